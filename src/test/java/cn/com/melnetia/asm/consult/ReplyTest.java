/*
 * Logs in, routes to the reply screen for consultation 1 with state "0" and type 0, and builds it
 * by hand as in the logged-out case. A two-character reply must bring the '请输入回复,至少6个字符。' toast
 * and leave the screen open. A nine-character reply must bring '回复成功', close the screen and be
 * stored in replies.
 */
package cn.com.melnetia.asm.consult;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.main.consultationdetial.ConsultationReplayActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** Reply to a consultation; a reply shorter than six characters is refused. */
@RunWith(RobolectricTestRunner.class)
public class ReplyTest {

    @Test
    public void refusesAShortReplyThenSendsTheReplyAndCloses() {
        Consult.login("13800000001", "abc123");
        ConsultationBean bean = new ConsultationBean();
        bean.id = 1L;
        bean.state = "0";
        ARouter.getInstance().build("/ui/regulation_consultation_replay").withSerializable("data", bean).withInt("type", 0).navigation();
        // Not drawn: the screen resizes its text box on every layout pass, which asks for the next pass.
        ConsultationReplayActivity reply = Robolectric.buildActivity(ConsultationReplayActivity.class, Consult.next(null))
                .create().start().resume().get();
        EditText text = (EditText) reply.findViewById(R.id.et_replay);
        // '同上' has two characters, fewer than the six required, so the send is refused.
        text.setText("同上");
        Consult.tap(reply.findViewById(R.id.tv_replay));
        Host.await(() -> "请输入回复,至少6个字符。".equals(Consult.toast()));
        // The refused reply must not close the screen, so the same EditText can be reused for the
        // second try.
        assertFalse(reply.isFinishing());

        // Nine characters including the final full stop, so this reply passes the length check.
        text.setText("需要审批部门认定。");
        Consult.tap(reply.findViewById(R.id.tv_replay));
        Host.await(() -> "回复成功".equals(Consult.toast()));
        assertTrue(reply.isFinishing());
        // The reply is looked up by its exact message, so the stored text must match what was
        // typed.
        assertNotNull(Consult.row("replies", "message", "需要审批部门认定。"));
    }
}

/*
 * With no one logged in, routes to the reply screen with a ConsultationBean (id 1, state "0") and
 * type 0. The activity is built by hand from the routed intent. Tapping send with a reply long
 * enough to pass the length check must start RegLoginActivity. After 300 ms, no dialog may have
 * appeared, which shows no send was begun.
 */
package cn.com.melnetia.asm.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.main.consultationdetial.ConsultationReplayActivity;
import cn.com.melnetia.asm.main.register.RegLoginActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Replying logged out: the reply screen sends the user to login and sends nothing (no sending progress shows). */
@RunWith(RobolectricTestRunner.class)
public class ReplyLoggedOutTest {

    @Test
    public void sendsALoggedOutUserToLoginWithoutSending() {
        ConsultationBean bean = new ConsultationBean();
        bean.id = 1L;
        bean.state = "0";
        // The routed intent is taken back with Consult.next(null) below and used to build the
        // activity, instead of the screen being launched normally.
        ARouter.getInstance().build("/ui/regulation_consultation_replay").withSerializable("data", bean).withInt("type", 0).navigation();
        // Not drawn: the screen resizes its text box on every layout pass, which asks for the next pass.
        ConsultationReplayActivity reply = Robolectric.buildActivity(ConsultationReplayActivity.class, Consult.next(null))
                .create().start().resume().get();
        ((EditText) reply.findViewById(R.id.et_replay)).setText("需要审批部门认定。");
        Consult.tap(reply.findViewById(R.id.tv_replay));
        assertEquals(RegLoginActivity.class.getName(), Consult.next(reply).getComponent().getClassName());
        // The pause gives any sending progress dialog time to appear before the test checks that
        // none did.
        Host.settle(300);
        assertNull(ShadowDialog.getLatestDialog());
    }
}

/*
 * Opens consultation 1 as a guest with manager 0 and waits for a reply's text. It checks that the
 * subject is shown and that the list has two items. Tapping the reply button then leads to login.
 */
package cn.com.melnetia.asm.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.consultationdetial.ConsultaionDetialActivity;
import cn.com.melnetia.asm.main.register.RegLoginActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A consultation with its replies; replying asks a logged-out user to log in. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationDetailTest {

    @Test
    public void showsThePostAndItsRepliesAndSendsAGuestToLogin() {
        ConsultaionDetialActivity detail = Consult.openDetail(0);
        RecyclerView replies = (RecyclerView) detail.findViewById(R.id.rv_consultations);
        // The post and its replies load after the screen starts, so the test waits for a reply's
        // text.
        Host.await(() -> Consult.texts(replies).contains("需经项目审批、核准部门认定，或由有关行政监督部门认定。"));
        List<String> shown = Consult.texts(replies);
        // The shown texts are the failure message, so a failing run prints what the list held.
        assertTrue(shown.toString(), shown.contains("邀请招标需要审批吗"));
        assertEquals(2, replies.getAdapter().getItemCount());

        // This test never logs in, so the reply button sends the guest to login.
        detail.findViewById(R.id.tv_consultation).performClick();
        assertEquals(RegLoginActivity.class.getName(), Consult.next(detail).getComponent().getClassName());
    }
}

/*
 * Logs in as the asker and opens consultation 1 in manager mode 1. It waits for the two items,
 * adopts the second, and confirms the dialog. It then expects the "关闭成功" toast, the detail screen
 * finishing, and three backend rows: consultation 1 and reply 2 in state "1", and user 1 at 110
 * points.
 */
package cn.com.melnetia.asm.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.consultationdetial.ConsultaionDetialActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The asker adopts a reply, which closes the consultation and pays the reply's author. */
@RunWith(RobolectricTestRunner.class)
public class CloseConsultationTest {

    @Test
    public void adoptingAReplyClosesTheConsultationAndPaysTheAuthor() {
        Consult.login("13800000002", "abc456");
        ConsultaionDetialActivity detail = Consult.openDetail(1);
        RecyclerView replies = (RecyclerView) detail.findViewById(R.id.rv_consultations);
        // The items arrive after the screen starts, so the test waits for both the count and a
        // reply's text.
        Host.await(() -> replies.getAdapter().getItemCount() == 2 && Consult.texts(replies).contains("需经项目审批、核准部门认定，或由有关行政监督部门认定。"));

        // Position 1 is the second item, and its adopt icon starts the close.
        Consult.item(replies, 1).findViewById(R.id.iv_adopt).performClick();
        Consult.confirmDialog();
        // The toast text is polled, because closing waits on the server's answer.
        Host.await(() -> "关闭成功".equals(Consult.toast()));
        assertTrue(detail.isFinishing());
        assertEquals("1", Consult.row("consultations", "id", "1").get("state"));
        assertEquals("1", Consult.row("replies", "id", "2").get("state"));
        // User 1, the reply's author, ends at 110 points after being paid.
        assertEquals("110", Consult.row("users", "id", "1").get("points"));
    }
}

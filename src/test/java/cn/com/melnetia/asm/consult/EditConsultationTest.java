/*
 * Logs in the asker, opens detail 1, waits for its two rows, and picks menu position 1. That pick
 * must start ConsultaionNewActivity with the title prefilled from the stored subject. The test
 * replaces the title, taps confirm, waits for '保存成功', and checks that the screen closes and that
 * consultations row 1 has the new subject with section_id still "1".
 */
package cn.com.melnetia.asm.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.consultation.ConsultaionNewActivity;
import cn.com.melnetia.asm.main.consultationdetial.ConsultaionDetialActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Editing: the asker edits the consultation from the detail menu; its section (a number on the wire) is kept. */
@RunWith(RobolectricTestRunner.class)
public class EditConsultationTest {

    @Test
    public void editingFromTheDetailKeepsTheSectionAndSaves() {
        Consult.login("13800000002", "abc456");
        ConsultaionDetialActivity detail = Consult.openDetail(1);
        RecyclerView replies = (RecyclerView) detail.findViewById(R.id.rv_consultations);
        Host.await(() -> replies.getAdapter().getItemCount() == 2);
        // The menu entry is clicked with position and id both 1, the second item of the popup
        // list.
        detail.findViewById(R.id.iv_toolbar_more).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popListView)).performItemClick(null, 1, 1);

        ConsultaionNewActivity edit = Host.start(Consult.next(detail));
        // The edit screen must start nothing on open: the section picker that a new post opens by
        // itself must not appear when a section is already set.
        assertNull(Host.nextStarted(edit));
        EditText title = (EditText) edit.findViewById(R.id.et_post_title);
        // The title must hold the stored subject before it is edited, which shows the edit screen
        // got the existing consultation.
        assertEquals("邀请招标需要审批吗", title.getText().toString());
        title.setText("邀请招标需要哪些审批");
        Consult.tap(edit.findViewById(R.id.tv_confirm));
        Host.await(() -> "保存成功".equals(Consult.toast()));
        assertTrue(edit.isFinishing());
        assertEquals("邀请招标需要哪些审批", Consult.row("consultations", "id", "1").get("subject"));
        // Row values are strings, so the kept section is compared as "1", not as the number 1.
        assertEquals("1", Consult.row("consultations", "id", "1").get("section_id"));
    }
}

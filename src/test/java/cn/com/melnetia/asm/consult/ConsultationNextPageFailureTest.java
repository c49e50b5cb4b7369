/*
 * Seeds past consultations, opens the "more" consultation list unfiltered and waits for a first
 * page of ten adapter items. It then points the backend URL at a local port so that the next-page
 * request fails, and triggers that request by reading the list texts. After a pause, the rows
 * already shown must remain and the no-data string must not appear.
 */
package cn.com.melnetia.asm.consult;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.consultation.ConsultationMoreActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The consultation list's rule: a next page that fails to load keeps the rows already shown. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationNextPageFailureTest {

    @Test
    public void rowsStayWhenTheNextPageFails() {
        Consult.addPastConsultations();
        ConsultationMoreActivity screen = Consult.open(ARouter.getInstance().build("/ui/regulation_consultation_more")
                .withString("tag", "").withString("section_id", "").withString("subject", ""));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_consultations);
        Host.await(() -> list.getAdapter().getItemCount() == 10); // the first page, not laid out yet

        // The property is changed only after the first page has arrived, so the first page loads
        // normally and only the next-page request goes to this address.
        System.setProperty("asm.backend.url", "http://127.0.0.1:1");
        Consult.texts(list); // the end of the list shows: the next page is asked for
        // Leaves the failing request 1500 ms to come back before the rows are read again.
        Host.settle(1500);
        assertTrue(Consult.texts(list).contains("邀请招标需要审批吗"));
        // The no-data text comes from the screen's own resources, so the check follows whatever
        // R.string.str_no_datum holds.
        assertFalse(Consult.texts(list).contains(screen.getString(R.string.str_no_datum)));
    }
}

/*
 * Logs in the asker, opens consultation detail 1 and waits for its two reply rows. It then picks
 * position 2, the third entry, from the toolbar popup menu. After the confirmation dialog is
 * accepted, the test waits for the '删除成功' toast and checks that the screen is finishing and that
 * the store has no consultations row with id 1.
 */
package cn.com.melnetia.asm.consult;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.consultationdetial.ConsultaionDetialActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The asker deletes the consultation from the toolbar menu. */
@RunWith(RobolectricTestRunner.class)
public class DeleteConsultationTest {

    @Test
    public void deletingFromTheMenuRemovesItAndCloses() {
        Consult.login("13800000002", "abc456");
        ConsultaionDetialActivity detail = Consult.openDetail(1);
        RecyclerView replies = (RecyclerView) detail.findViewById(R.id.rv_consultations);
        Host.await(() -> replies.getAdapter().getItemCount() == 2);

        detail.findViewById(R.id.iv_toolbar_more).performClick();
        // The popup is taken from the application shadow's latest PopupWindow, so it must be read
        // right after the toolbar click opens it.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) menu.getContentView().findViewById(R.id.popListView)).performItemClick(null, 2, 2);
        // The delete goes through a confirmation dialog, and the toast wait below comes only after
        // it is accepted.
        Consult.confirmDialog();
        Host.await(() -> "删除成功".equals(Consult.toast()));
        assertTrue(detail.isFinishing());
        // Consult.row returns null when no row matches, so null here means the consultation was
        // removed from the store.
        assertNull(Consult.row("consultations", "id", "1"));
    }
}

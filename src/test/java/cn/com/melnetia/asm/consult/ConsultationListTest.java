/*
 * Opens the consultation list through the router with tag, section_id and subject all passed
 * empty, and waits until both seeded subjects are listed. It then taps the first tag chip on the
 * second row. The screen that tap starts is another ConsultationListActivity, and the test checks
 * that it keeps '框架协议采购的适用情形', drops '邀请招标需要审批吗' and shows the text '采购'.
 */
package cn.com.melnetia.asm.consult;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.consultation.ConsultationListActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The filtered consultation list; a tag chip on a row opens the list filtered by that tag. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationListTest {

    @Test
    public void listsAllThenFiltersByTheTappedTag() {
        ConsultationListActivity all = Consult.open(ARouter.getInstance().build("/ui/regulation_consultation")
                .withString("tag", "").withString("section_id", "").withString("subject", ""));
        // Texts are read again inside each wait, so the condition passes only once the adapter has
        // delivered both rows.
        RecyclerView list = (RecyclerView) all.findViewById(R.id.rv_consultations);
        Host.await(() -> Consult.texts(list).contains("框架协议采购的适用情形") && Consult.texts(list).contains("邀请招标需要审批吗"));

        // The chip comes from row index 1, the second row, and its first child's tv_ly view gets
        // the click.
        View second = Consult.item(list, 1);
        ViewGroup tags = (ViewGroup) second.findViewById(R.id.ll_tag);
        tags.getChildAt(0).findViewById(R.id.tv_ly).performClick();

        // Consult.next(all) yields the intent the chip click asked for, and assigning the started
        // screen to ConsultationListActivity fails if a different screen was requested.
        ConsultationListActivity byTag = Host.start(Consult.next(all));
        RecyclerView filtered = (RecyclerView) byTag.findViewById(R.id.rv_consultations);
        Host.await(() -> Consult.texts(filtered).contains("框架协议采购的适用情形"));
        // This absence is only checked after the wait above, so the filtered rows have loaded
        // before anything is asserted missing.
        assertFalse(Consult.texts(filtered).contains("邀请招标需要审批吗"));
        assertTrue(Consult.texts(filtered).contains("采购"));
    }
}

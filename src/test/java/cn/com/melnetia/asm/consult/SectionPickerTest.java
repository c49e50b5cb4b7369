/*
 * Opens the section picker with type 0 and data 2, then waits for two sections. The first must be
 * named '招标投标', and the second, the one passed in, must show the colorAssessActionPass text color.
 * Clicking position 1 clears that mark, so confirming brings '请选择一个分类' and the picker stays open.
 * Clicking position 0 and confirming closes it with a SectionBean of section_id 1.
 */
package cn.com.melnetia.asm.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.SectionBean;
import cn.com.melnetia.asm.main.trans.SectionSelectActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The section picker marks the section passed in, refuses none and returns the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class SectionPickerTest {

    @Test
    public void marksThePassedSectionRefusesNoneAndReturnsTheChosenOne() {
        SectionSelectActivity picker = Consult.open(ARouter.getInstance().build("/ui/select_section")
                .withInt("type", 0).withInt("data", 2));
        GridView grid = (GridView) picker.findViewById(R.id.gv_section_select);
        Host.await(() -> grid.getCount() == 2);
        // Row views are built straight from the adapter with no view to recycle, so their text and
        // color come from the adapter's current state.
        TextView first = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_tag_name);
        TextView second = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_tag_name);
        assertEquals("招标投标", first.getText().toString());
        // Only the second row's color is checked; it is the section passed in as data 2.
        assertEquals(picker.getResources().getColor(R.color.colorAssessActionPass), second.getCurrentTextColor());

        // Clicking the already-marked position 1 leaves no section chosen, which the confirm below
        // must refuse.
        grid.performItemClick(null, 1, 1);
        Consult.tap(picker.findViewById(R.id.tv_sectin_select));
        Host.await(() -> "请选择一个分类".equals(Consult.toast()));
        assertFalse(picker.isFinishing());

        grid.performItemClick(null, 0, 0);
        Consult.tap(picker.findViewById(R.id.tv_sectin_select));
        assertTrue(picker.isFinishing());
        // The chosen section comes back as a serializable SectionBean in the result intent's data
        // extra.
        SectionBean chosen = (SectionBean) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        assertEquals(1, chosen.section_id);
        assertEquals("招标投标", chosen.name);
    }
}

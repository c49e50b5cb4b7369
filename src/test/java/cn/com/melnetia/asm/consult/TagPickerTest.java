/*
 * Opens the tag picker with '招标' passed in, waits for four tags, and checks that exactly one is
 * marked. Clicking positions 1, 2 and 3 adds two tags; the third is refused with the '最多选择3个分类'
 * toast, so three stay selected. Confirming closes the picker with the chosen names joined by
 * commas.
 */
package cn.com.melnetia.asm.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.trans.TagsSelectActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tag picker marks the tags passed in, allows three at most and returns them joined. */
@RunWith(RobolectricTestRunner.class)
public class TagPickerTest {

    @Test
    public void marksThePassedTagsAllowsThreeAndReturnsThemJoined() {
        TagsSelectActivity picker = Consult.open(ARouter.getInstance().build("/ui/select_tag").withString("data", "招标"));
        GridView grid = (GridView) picker.findViewById(R.id.gv_tag_select);
        Host.await(() -> grid.getCount() == 4);
        // The one selected tag is the '招标' passed in through the data extra.
        assertEquals(1, picker.getSelectedCount());

        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        // The fourth selection would exceed three, so the count stays at 3 and the limit toast
        // shows.
        grid.performItemClick(null, 3, 3);
        assertEquals("最多选择3个分类", ShadowToast.getTextOfLatestToast());
        assertEquals(3, picker.getSelectedCount());

        Consult.tap(picker.findViewById(R.id.tv_tags_select));
        assertTrue(picker.isFinishing());
        assertEquals("招标,采购,PPP", shadowOf(picker).getResultIntent().getStringExtra("data"));
    }
}

/*
 * Opens the points history by route and checks its texts. The -5 entry must come first, an
 * exchanged document's title must appear, +85 must be listed above +20, and the window must show
 * its title.
 */
package cn.com.melnetia.asm.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The points history from the mine tab's route. */
@RunWith(RobolectricTestRunner.class)
public class PointDetailTest {

    @Test
    public void pointHistoryListsSignedEntriesNewestFirst() {
        Trans.login("13800000001", "abc123");
        ARouter.getInstance().build("/ui/point_detial").navigation();
        Activity points = Trans.follow(null);
        // The list fills asynchronously, so the wait is for the -5 text; amounts are shown with
        // their sign.
        Host.await(() -> Host.texts(points.findViewById(R.id.rv_record)).contains("-5"));
        List<String> texts = Host.texts(points.findViewById(R.id.rv_record));
        assertEquals("-5", texts.get(0));
        assertTrue(texts.toString(), texts.contains("附件 质量保修书示范文本"));
        assertTrue(texts.indexOf("+85") < texts.indexOf("+20"));
        assertTrue(Host.texts(points.getWindow().getDecorView()).contains("积分明细"));
    }
}

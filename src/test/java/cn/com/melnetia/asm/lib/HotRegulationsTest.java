/*
 * Starts the home page and clicks the hot category cell of its discovery tab. The captured Intent
 * must target HotRegulationActivity. The test then starts that Intent itself, checks the order of
 * the list by adapter position and taps a row, which must start the reader.
 */
package cn.com.melnetia.asm.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.HostApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.homepage.HomePageActivity;
import cn.com.melnetia.asm.main.hot.HotRegulationActivity;
import cn.com.melnetia.asm.main.html.ContentViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Hot regulations: opened from the category grid of the discovery tab, most read first; a tap opens the reader. */
@RunWith(RobolectricTestRunner.class)
public class HotRegulationsTest {

    @Test
    public void hotListOpensFromDiscoveryMostReadFirst() {
        HomePageActivity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        // The category cell is looked up inside the wait, so the click happens only once the view
        // exists.
        Host.await(() -> home.findViewById(R.id.ll_category_hot) != null);
        home.findViewById(R.id.ll_category_hot).performClick();
        // Lib.next waits for the Intent the click started, and the following lines start it by
        // hand.
        Intent hotIntent = Lib.next(home);
        assertEquals(HotRegulationActivity.class.getName(), hotIntent.getComponent().getClassName());
        HotRegulationActivity hot = Host.start(hotIntent);
        RecyclerView rv = (RecyclerView) hot.findViewById(R.id.rv_record);
        // Positions 0 and 1 fix the order: the first title must rank above the second in the
        // seeded data.
        assertEquals(0, Lib.row(rv, "第一条 立法目的"));
        assertEquals(1, Lib.row(rv, "一、推行全流程电子化招标投标"));
        Lib.tap(rv, "第一条 立法目的");
        // Only the target class of the reader Intent is checked, not what the reader shows.
        assertEquals(ContentViewActivity.class.getName(), Lib.next(hot).getComponent().getClassName());
    }
}

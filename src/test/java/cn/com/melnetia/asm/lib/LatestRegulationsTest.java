/*
 * Starts the latest-regulations list, checks which title comes first and taps a row. The reader
 * started from that Intent must load HTML containing the regulation's text.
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
import cn.com.melnetia.asm.main.html.ContentViewActivity;
import cn.com.melnetia.asm.main.recent.RecentRegulationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The latest regulations, newest first; a tap opens the reader. */
@RunWith(RobolectricTestRunner.class)
public class LatestRegulationsTest {

    @Test
    public void latestListShowsNewestFirstAndOpensReader() {
        RecentRegulationActivity latest = Host.start(new Intent(RuntimeEnvironment.getApplication(), RecentRegulationActivity.class));
        RecyclerView rv = (RecyclerView) latest.findViewById(R.id.rv_record);
        // Position 0 must hold this title, which is the newest in the seeded data.
        assertEquals(0, Lib.row(rv, "造价咨询合同示范文本说明"));
        Lib.tap(rv, "文献：北京市招标投标条例");
        Intent open = Lib.next(latest);
        assertEquals(ContentViewActivity.class.getName(), open.getComponent().getClassName());
        // The reader is started from the captured Intent. It hands its article to
        // loadDataWithBaseURL, so the shadow's last such call holds the HTML to search.
        assertTrue(shadowOf((WebView) Host.<ContentViewActivity>start(open).findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("规范本市招标投标活动"));
    }
}

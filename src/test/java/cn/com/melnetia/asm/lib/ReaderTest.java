/*
 * Opens an article from the knot tree in a reader built through an ActivityController, so later
 * Intents can be delivered to the same instance. It checks the fetched HTML, shows and hides the
 * loading dialog through the page callbacks and opens another article from the TOC drawer in
 * place. The backend URL is then pointed at a closed port, and the first article must still open
 * from its cached copy.
 */
package cn.com.melnetia.asm.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.html.ContentViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;

/** The reader shows the fetched article, shows its loading dialog while the page loads, opens another article
 * from its TOC drawer (each entry once) in place, and shows the cached copy offline. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * Returns the HTML of the reader's last loadDataWithBaseURL call, which is how the article
     * reaches the WebView.
     */
    private static String html(WebView web) {
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void readerShowsArticleLoadsTocArticleInPlaceAndCachedCopyOffline() {
        RecyclerView tree = Lib.openTree("2", "中华人民共和国招标投标法");
        Lib.tap(tree, "第一章 总则");
        Lib.tap(tree, "第一条 立法目的");
        // next(null) picks up the Intent that the tree's article tap started.
        Intent open = Lib.next(null);
        assertEquals(ContentViewActivity.class.getName(), open.getComponent().getClassName());
        // The controller is kept rather than only the activity, because newIntent later needs it
        // to deliver an Intent to the same reader.
        ActivityController<ContentViewActivity> reader = Robolectric.buildActivity(ContentViewActivity.class, open).setup();
        WebView web = (WebView) reader.get().findViewById(R.id.webview);
        assertTrue(html(web).contains("为了规范招标投标活动"));

        // Firing page-started by hand must show the loading dialog, and page-finished must hide
        // that same dialog.
        shadowOf(web).getWebViewClient().onPageStarted(web, "about:blank", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The TOC list lives inside the navigation_bar drawer and uses the same rv_knot id as the
        // tree screen, so it is looked up inside the drawer.
        RecyclerView toc = (RecyclerView) reader.get().findViewById(R.id.navigation_bar).findViewById(R.id.rv_knot);
        reader.get().findViewById(R.id.iv_category).performClick();
        Lib.tap(toc, "中华人民共和国招标投标法");
        // The chapter opened in the tree shows open here too: the store hands out the knots the tree holds.
        List<String> entries = Lib.shown(toc);
        // Equal sizes for the set and the list mean no entry is shown twice, and the failure
        // message prints every entry.
        assertEquals(entries.toString(), new HashSet<>(entries).size(), entries.size());
        Lib.tap(toc, "第二条 适用范围");
        // The Intent from the TOC tap is delivered to the existing reader, so the new article must
        // load into the same WebView.
        reader.newIntent(Lib.next(reader.get()));
        assertTrue(html(web).contains("在中华人民共和国境内"));

        // Port 1 on the loopback address refuses connections, so every later fetch fails.
        System.setProperty("asm.backend.url", "http://127.0.0.1:1");
        // The earlier tree is reused, and tapping the first article again must open a reader that
        // still shows its text from the cache.
        Lib.tap(tree, "第一条 立法目的");
        ContentViewActivity offline = Host.start(Lib.next(null));
        assertTrue(html((WebView) offline.findViewById(R.id.webview)).contains("为了规范招标投标活动"));
    }
}

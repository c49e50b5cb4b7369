/*
 * Opens one article, steps its font with the reader's buttons and closes the reader. The same
 * article is then reopened through the tree, and it must come back at the stepped size until the
 * restore button is touched.
 */
package cn.com.melnetia.asm.lib;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.html.ContentViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader's font: larger and smaller step by 10 per tap, the size is kept for the article, restore goes back to 100. */
@RunWith(RobolectricTestRunner.class)
public class ReaderFontTest {

    /**
     * Reads the zoom straight from the WebView's settings, where the reader applies its font size.
     */
    private static int zoom(ContentViewActivity reader) {
        return ((WebView) reader.findViewById(R.id.webview)).getSettings().getTextZoom();
    }

    @Test
    public void fontStepsAreKeptPerArticleAndRestored() {
        ContentViewActivity reader = Lib.openReader("2", "中华人民共和国招标投标法", "第一章 总则", "第一条 立法目的");
        Lib.touch(reader.findViewById(R.id.btn_increase_font));
        Lib.touch(reader.findViewById(R.id.btn_increase_font));
        Lib.touch(reader.findViewById(R.id.btn_decrease_font));
        // Starting from 100, two increase taps and one decrease tap give 100 + 10 + 10 - 10 = 110.
        assertEquals(110, zoom(reader));
        reader.finish();
        // Reopening the same article through the tree gives a new reader, so the size checked next
        // must come from what was kept for this article.
        ContentViewActivity again = Lib.openReader("2", "中华人民共和国招标投标法", "第一章 总则", "第一条 立法目的");
        assertEquals(110, zoom(again));
        Lib.touch(again.findViewById(R.id.btn_original_font));
        // The restore button resets the zoom to 100, however many steps were taken.
        assertEquals(100, zoom(again));
    }
}

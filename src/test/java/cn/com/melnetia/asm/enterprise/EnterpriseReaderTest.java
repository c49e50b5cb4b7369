/*
 * Drives one enterprise reader session from start to end. The Ent steps open an article from the
 * enterprise knot tree, and then the same reader instance is used for font stepping, the favourite
 * toggle, redeeming and sharing. The collected helper reads the backend's collections rows
 * directly, so the favourite waits check what the server stored and not only what the screen
 * shows. Redeeming is checked by the Intent the reader starts and by the first user's stored
 * points.
 */
package cn.com.melnetia.asm.enterprise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.HostApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.enterprise.EnterpriseContentViewActivity;
import cn.com.melnetia.asm.main.enterprise.EnterpriseRegulationKnotActivity;
import cn.com.melnetia.asm.main.html.MyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The enterprise reader with its table of contents, favourite, redeem and share. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseReaderTest {

    @Test
    public void readerShowsTocTogglesFavouriteRedeemsAndRefusesShare() {
        EnterpriseRegulationKnotActivity tree = Ent.knotTree();
        Ent.tap(tree, "第二条 采购审批");
        EnterpriseContentViewActivity reader = Ent.follow(tree, EnterpriseContentViewActivity.class);
        // The reader's content frame is searched for the title text, which shows the article data
        // reached the screen before any button is used.
        Host.await(() -> Host.texts(reader.findViewById(R.id.content_frame)).contains("采购管理办法"));

        MyWebView page = (MyWebView) reader.findViewById(R.id.webview);
        // Robolectric's WebView never finishes a load by itself, so the page-finished callback is
        // fired by hand before the reader's buttons are touched.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        // The zoom is read first so the check is relative: one decrease tap lowers it by exactly
        // 10, so 100 becomes 90.
        int zoom = page.getSettings().getTextZoom();
        Ent.touch(reader.findViewById(R.id.btn_decrease_font));
        assertEquals(zoom - 10, page.getSettings().getTextZoom());
        ImageView star = (ImageView) reader.findViewById(R.id.iv_coursedetial_collection);
        Ent.touch(reader.findViewById(R.id.ll_coursedetial_collection));
        // The first touch must add a collections row for article 2002 under enterprise "8", and
        // the icon must then switch to the pressed drawable.
        Host.await(() -> collected("2002"));
        Host.await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_read_collect_press);
        // A second touch on the same button must remove that row again, so the toggle leaves the
        // table as it found it.
        Ent.touch(reader.findViewById(R.id.ll_coursedetial_collection));
        Host.await(() -> !collected("2002"));

        // Both storage permissions are granted before the download button is touched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Ent.touch(reader.findViewById(R.id.btn_download));
        // The one-element array lets the lambda hand back the Intent it found, since a lambda can
        // only capture effectively final locals.
        final Intent[] started = new Intent[1];
        Host.await(() -> (started[0] = Host.nextStarted(reader)) != null);
        assertEquals("2002", started[0].getStringExtra("data"));
        assertEquals("8", started[0].getStringExtra("ENTERPRISE"));
        // The first users row must read 97 points afterwards, which shows the redeem was charged
        // on the server.
        assertEquals("97", HostApplication.backend().rows("users").get(0).get("points"));

        Ent.touch(reader.findViewById(R.id.ll_coursedetial_share));
        // The refusal appears as a toast with a custom view, so its text is read from that view's
        // toast_text child.
        Host.await(() -> "无法执行此操作".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString()));
    }

    /**
     * Returns true only when a row pairs this article id with enterprise id "8"; a row for the
     * same article under any other enterprise id does not count.
     */
    private static boolean collected(String articleId) {
        for (Map<String, String> row : HostApplication.backend().rows("collections")) {
            if (articleId.equals(row.get("article_id")) && "8".equals(row.get("enterprise_id"))) return true;
        }
        return false;
    }
}

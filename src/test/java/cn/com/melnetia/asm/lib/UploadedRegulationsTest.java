/*
 * Logs in and adds thirteen uploaded articles to the test backend, then opens the
 * uploaded-regulations screen. It checks the first page, the hidden dialog and the reader Intent
 * of a tapped row. It then checks that scrolling to the end of the first page loads more rows.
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
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.main.custom.CustomRegulationActivity;
import cn.com.melnetia.asm.main.html.ContentViewActivity;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user-uploaded regulations page by page; the loading dialog hides; a tap opens the reader. */
@RunWith(RobolectricTestRunner.class)
public class UploadedRegulationsTest {

    @Test
    public void uploadedListPagesAndOpensReader() {
        Lib.login();
        // Fifteen in all: the first page shows ten, the end of the list loads the rest.
        for (int i = 1; i <= 13; i++) {
            // Each row is an article under fatherId 162, marked custom and owned by user_id 1. The
            // day of month follows i, so i = 3 gives 2019-01-03 and every upload has its own date.
            HostApplication.backend().add("knots", "fatherId", "162", "title", "往期上传法规" + i, "isArticle", "1",
                    "date", String.format("2019-01-%02d", i), "custom", "1", "user_id", "1", "content", "<p>往期</p>");
        }
        CustomRegulationActivity uploaded = Host.start(new Intent(RuntimeEnvironment.getApplication(), CustomRegulationActivity.class));
        RecyclerView rv = (RecyclerView) uploaded.findViewById(R.id.rv_record);
        // This title is not one of the thirteen added above; it must be found at adapter position
        // 1.
        assertEquals(1, Lib.row(rv, "某市全过程咨询服务导则（译）"));
        // getLatestDialog is the last dialog created; it must be dismissed once the page has
        // arrived.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        Lib.tap(rv, "造价咨询合同示范文本说明");
        Intent open = Lib.next(uploaded);
        assertEquals(ContentViewActivity.class.getName(), open.getComponent().getClassName());
        // The tapped row travels as a serialized RegulationKnot under PARAMS_KNOT; its articleId
        // names the article to open.
        assertEquals("1063", ((RegulationKnot) open.getSerializableExtra("PARAMS_KNOT")).articleId);

        // Exactly one page of ten rows is bound before scrolling. Scrolling to position 9, the
        // last row of that page, must fetch the next page, and await polls until the count grows
        // past ten.
        assertEquals(10, rv.getAdapter().getItemCount());
        rv.scrollToPosition(9);
        Host.await(() -> rv.getAdapter().getItemCount() > 10);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Once the later rows are in, the list is scrolled to its new end and the earliest-dated
        // upload is looked up.
        Lib.row(rv, "往期上传法规1");
    }
}

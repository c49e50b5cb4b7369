/*
 * Logs in, opens the exchanged-documents screen by route and waits for its PDF row. The row is
 * then tapped twice. The first tap must save the download in the session cache root as 1012.pdf
 * and open PDFViewActivity with that file's absolute path. The second tap must open the same kept
 * file.
 */
package cn.com.melnetia.asm.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.pdfdreader.PDFViewActivity;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The exchanged documents: download a PDF, keep it, open the kept copy in PDFViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class ExchangedDocumentsTest {

    @Test
    public void pdfIsDownloadedKeptAndOpened() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Trans.login("13800000001", "abc123");
        ARouter.getInstance().build("/ui/exchange_document").navigation();
        Activity exchanged = Trans.follow(null);
        RecyclerView rows = exchanged.findViewById(R.id.rv_record);
        Host.await(() -> Host.texts(rows).contains("附件 质量保修书示范文本"));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent viewer = Trans.started(exchanged);
        File kept = new File(UserSession.getCacheRoot(), "1012.pdf");
        assertEquals(PDFViewActivity.class.getName(), viewer.getComponent().getClassName());
        // pdf_path carries a plain absolute path, whereas ExchangeTest's HTML readers get a file
        // URL under PARAMS_CACHE_URL.
        assertEquals(kept.getAbsolutePath(), viewer.getStringExtra("pdf_path"));
        // ISO-8859-1 maps every byte to one char, so the %PDF header check works on binary
        // content.
        assertTrue(new String(Files.readAllBytes(kept.toPath()), "ISO-8859-1").startsWith("%PDF"));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        viewer = Trans.started(exchanged);
        // The second path goes through File before the comparison, so any spelling of the same
        // file passes.
        assertEquals(kept.getAbsolutePath(), new File(viewer.getStringExtra("pdf_path")).getAbsolutePath());
    }
}

/*
 * Drives the new-translation screen from start to submission. A section and a tag are chosen in
 * picker screens whose results pick() hands back. A PDF written to external storage is chosen as
 * the document, and a PNG returned from the gallery is uploaded for the rich text. A title and 20
 * points are then set and confirmed. The newest row of the backend's translations table and the
 * shown category are checked. The steps must run in this order, because each pick consumes the
 * next Intent the screen starts.
 */
package cn.com.melnetia.asm.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.HostApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.trans.DocumentTransActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** Submit a new document translation with an uploaded image, a picked and uploaded PDF, points, section and tag. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTransSubmitTest {

    /** Runs the picker the screen started, lets pick() choose, and hands its result back as the system does. */
    private static void pick(DocumentTransActivity trans, java.util.function.Consumer<Activity> pick) {
        // Takes the Intent the screen started for a result and runs it as an activity, so pick can
        // drive its views.
        Intent request = Trans.started(trans);
        Activity picker = Host.start(request);
        pick.accept(picker);
        Host.await(picker::isFinishing);
        // The picker's result code and Intent are delivered to the screen through receiveResult,
        // as if the system returned them; settle gives the screen time to apply them.
        shadowOf(trans).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.settle(100);
    }

    private static void choose(AdapterView<?> grid, int position) {
        // Waits until the adapter exists and holds the position. The click then goes through the
        // AdapterView so its item click listener fires; the position also serves as the row id.
        Host.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void newDocumentWithPdfIsSubmitted() throws Exception {
        // A minimal file holding just a PDF header and end marker, placed under Download for the
        // document picker.
        File pdf = new File(Environment.getExternalStorageDirectory(), "Download/guide.pdf");
        pdf.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        Trans.login("13800000001", "abc123");
        ARouter.getInstance().build("/ui/document_trans").navigation();
        DocumentTransActivity trans = Trans.follow(null);

        pick(trans, picker -> {   // the section picker opens first
            // Grid position 1 is chosen, while the submitted row must carry section_id 4, so a
            // grid position is not the section id.
            choose((GridView) picker.findViewById(R.id.gv_section_select), 1);
            picker.findViewById(R.id.tv_sectin_select).performClick();
        });
        trans.findViewById(R.id.tv_select_tag).performClick();
        pick(trans, picker -> {
            choose((GridView) picker.findViewById(R.id.gv_tag_select), 0);
            Host.settle(1000);   // the app's buttons take one click a second
            picker.findViewById(R.id.tv_tags_select).performClick();
        });
        trans.findViewById(R.id.tv_select_file).performClick();
        Trans.click(trans.getWindow().getDecorView(), "选择文档");
        // The picker's list is reached by structure, as the first child of the first child of its
        // content view, and its first entry is chosen.
        pick(trans, picker -> choose((ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0), 0));
        // rl_file being shown is the sign that the chosen PDF was taken.
        Host.await(() -> trans.findViewById(R.id.rl_file).isShown());

        trans.findViewById(R.id.action_insert_image).performClick();   // an image for the rich text
        Trans.click(trans.getWindow().getDecorView(), "选择图片");
        // The gallery screen runs and starts an activity for a result. That nested result is
        // delivered by hand with the PNG's file Uri instead of going through pick().
        Activity gallery = Host.start(Trans.started(trans));
        File png = new File(Environment.getExternalStorageDirectory(), "DCIM/seal.png");
        png.getParentFile().mkdirs();
        // A small PNG is written so the returned Uri points to a real image file.
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGOQyzsBRwzEcQAeMhVBfA2qXgAAAABJRU5ErkJggg=="));
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // The upload counts as done once the backend's files table holds a PNG owned by user_id 1.
        Host.await(() -> HostApplication.backend().rows("files").stream().anyMatch(f -> "image/png".equals(f.get("mime"))
                && "1".equals(f.get("user_id"))));

        ((EditText) trans.findViewById(R.id.et_document_title)).setText("投标保证金管理规定（译）");
        trans.findViewById(R.id.tv_point_20).performClick();
        // A second passes after the points tap, since the app's buttons take one click a second.
        Host.settle(1000);
        trans.findViewById(R.id.tv_confirm).performClick();
        Host.await(trans::isFinishing);

        List<Map<String, String>> rows = HostApplication.backend().rows("translations");
        // The submission is taken to be the last row of the translations table.
        Map<String, String> row = rows.get(rows.size() - 1);
        assertEquals("投标保证金管理规定（译）", row.get("title"));
        assertEquals("4", row.get("section_id"));
        assertEquals("20", row.get("points"));
        assertEquals("招标", row.get("tag"));
        assertEquals("0", row.get("review_state"));
        // The row must name an uploaded document file and a stored path ending in .pdf; the row is
        // the failure message.
        assertTrue(row.toString(), !row.get("document_file_id").isEmpty() && row.get("document_path").endsWith(".pdf"));
        // The category area must show the chosen section's name.
        assertTrue(Host.texts(trans.findViewById(R.id.rl_category)).contains("地方文件"));
    }
}

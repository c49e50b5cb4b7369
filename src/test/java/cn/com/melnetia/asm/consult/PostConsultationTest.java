/*
 * Walks the full new-post flow as the first seed user. The section picker opens by itself, then
 * the tag picker opens on a tap, and each picker is handled inside Consult.forResult. A title and
 * rich text are entered, and an image picked through a gallery screen is uploaded and inserted
 * into the editor. The points box is checked, the post is sent with 1 point, and the stored
 * consultation and the poster's points are read back.
 */
package cn.com.melnetia.asm.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.consultation.ConsultaionNewActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Post a new consultation with a section, a tag, rich text with an uploaded image and its points. */
@RunWith(RobolectricTestRunner.class)
public class PostConsultationTest {

    @Test
    public void postsANewConsultationWithItsPointsAndUploadedImage() throws Exception {
        Consult.login("13800000001", "abc123");
        ConsultaionNewActivity post = Consult.open(ARouter.getInstance().build("/ui/consultation"));

        // No section yet: the section picker opens by itself.
        Consult.forResult(post, picker -> {
            GridView grid = (GridView) picker.findViewById(R.id.gv_section_select);
            // The wait for two sections comes before the click, so position 0 is clicked only once
            // the grid holds its items.
            Host.await(() -> grid.getCount() == 2);
            grid.performItemClick(null, 0, 0);
            Consult.tap(picker.findViewById(R.id.tv_sectin_select));
        });
        // Unlike the section picker, the tag picker opens only when tv_select_tag is tapped.
        Consult.tap(post.findViewById(R.id.tv_select_tag));
        Consult.forResult(post, picker -> {
            GridView grid = (GridView) picker.findViewById(R.id.gv_tag_select);
            // Four tags are awaited, and position 0 is the one later stored as '招标'.
            Host.await(() -> grid.getCount() == 4);
            grid.performItemClick(null, 0, 0);
            Consult.tap(picker.findViewById(R.id.tv_tags_select));
        });

        ((EditText) post.findViewById(R.id.et_post_title)).setText("政府采购限额标准");
        RichEditor editor = (RichEditor) post.findViewById(R.id.et_post_content);
        // RichEditor runs its scripts only once its page has finished loading, so onPageFinished
        // is called on the shadow's WebViewClient with the editor page URL; this makes the editor
        // ready before setHtml.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
        editor.setHtml("<p>分散采购的限额标准是多少？</p>");

        // A 40 by 30 PNG is written to the cache directory, so the gallery result points at a real
        // file for upload.
        File image = new File(post.getCacheDir(), "question.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        post.findViewById(R.id.action_insert_image).performClick();
        LinearLayout menu = (LinearLayout) post.findViewById(R.id.ll_menu);
        // Child 0 of ll_menu is the entry that starts the gallery screen. That screen then asks
        // for a result of its own, which is answered below.
        menu.getChildAt(0).performClick();
        Activity gallery = Host.start(Consult.next(post));
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        // The gallery's own request is answered with RESULT_OK and the file URI as its data.
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The upload has finished once the store holds a files row for user 1, and only after that
        // is the insert script expected in the editor.
        Host.await(() -> Consult.row("files", "user_id", "1") != null);
        Host.await(() -> String.valueOf(shadowOf(editor).getLastEvaluatedJavascript()).contains("RE.insertImage"));
        // The inserted image URL must contain '/files/' followed by the stored file id and a '/'.
        assertTrue(shadowOf(editor).getLastEvaluatedJavascript().contains("/files/" + Consult.row("files", "user_id", "1").get("id") + "/"));

        EditText points = (EditText) post.findViewById(R.id.tv_point_input);
        points.setText("5");
        points.getText().insert(0, "1"); // typed in front: 15 is within 0 to 50
        assertEquals("15", points.getText().toString());
        // The post is sent with 1 point, the value later read back as score.
        points.setText("1");
        Consult.tap(post.findViewById(R.id.tv_confirm));
        // Posting waits on a confirmation dialog before the '发布成功' toast.
        Consult.confirmDialog();
        Host.await(() -> "发布成功".equals(Consult.toast()));
        assertTrue(post.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        Map<String, String> stored = Consult.row("consultations", "subject", "政府采购限额标准");
        assertNotNull(stored);
        assertEquals("1", stored.get("score"));
        // The section at picker position 0 is stored as section_id "1".
        assertEquals("1", stored.get("section_id"));
        assertEquals("招标", stored.get("tag"));
        assertEquals("<p>分散采购的限额标准是多少？</p>", stored.get("message"));
        // Users row 1 is the poster, and the check reads that row's points right after posting
        // with a score of 1.
        assertEquals("99", Consult.row("users", "id", "1").get("points"));
    }
}

/*
 * Logs in, types feedback, attaches a gallery image through the crop helpers in EditProfileTest,
 * and submits. It then checks the newest "feedback" row on the backend for the text, the uploaded
 * file's id and user id "1". The image must finish uploading before submit, or the row would lack
 * its file id.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import cn.com.melnetia.asm.main.more.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

/** Feedback with an image picked from the gallery, cropped, compressed and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackWithPickedImageIsStoredOnServer() throws Exception {
        MineTabTest.login("13800000001", "abc123");
        EditProfileTest.installCropApp();
        FeedbackActivity page = Host.start(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        ((EditText) page.findViewById(R.id.et_feedback)).setText("搜索结果不全");

        page.findViewById(R.id.iv_feedback).performClick();
        EditProfileTest.withText(page.getWindow().getDecorView(), "选择照片").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        Intent crop = EditProfileTest.crop(page);
        // Unlike the profile test, this crop result carries the output Uri as its data.
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().setData((Uri) crop.getParcelableExtra("output")));
        // A third "files" row marks the upload as done. settle then gives the page 500 ms to take
        // the reply before submit is clicked.
        Host.await(() -> HostApplication.backend().rows("files").size() == 3);
        Host.settle(500);

        page.findViewById(R.id.tv_submit).performClick();
        // The page finishing is the signal that the submit answered.
        Host.await(page::isFinishing);
        List<Map<String, String>> feedback = HostApplication.backend().rows("feedback");
        // Only the last row is checked, so earlier feedback from other runs does not matter. An
        // empty table would throw here.
        Map<String, String> last = feedback.get(feedback.size() - 1);
        assertEquals("搜索结果不全", last.get("content"));
        assertEquals(HostApplication.backend().rows("files").get(2).get("id"), last.get("file_id"));
        assertEquals("1", last.get("user_id"));
    }
}

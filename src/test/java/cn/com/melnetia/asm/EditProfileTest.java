/*
 * Drives AccountMessageActivity through a name edit and two avatar changes, checking each result
 * in the backend's "users" and "files" rows rather than on screen. The helpers are reused by
 * FeedbackTest. withText finds a clickable entry by its exact text, installCropApp makes the app's
 * implicit crop intent resolve, and crop answers that intent by writing a JPEG where the page
 * asked. Each avatar round follows the same order: click the header, choose the entry, answer the
 * pick or camera result, then answer the crop request, then wait for the upload.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.melnetia.asm.main.more.AccountMessageActivity;
import cn.com.melnetia.asm.main.more.CameraActivity;
import cn.com.melnetia.asm.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Edit a profile field and set the avatar from the gallery, then from the camera (crop, compress, upload, set). */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text matches exactly, or null. Callers click the result directly, so a missing text
     * ends in a NullPointerException.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The host's crop app: answers a crop request by writing a square JPEG to its output. */
    static Intent crop(Activity activity) throws Exception {
        // Takes the next activity started for a result, so this must be called after the page has
        // sent its crop request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", request.intent.getAction());
        // The "output" extra must be a Uri whose path is a file path. Its parent folders are
        // created before the 512x512 JPEG is written at quality 90.
        File out = new File(((Uri) request.intent.getParcelableExtra("output")).getPath());
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // The request intent is returned so the caller can pass it to receiveResult and answer
        // that exact request.
        return request.intent;
    }

    static void installCropApp() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.camera", "com.android.camera.CropImage"));
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType declares a checked exception. For this type it is rethrown as an
            // AssertionError, so the helper needs no throws clause.
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName("com.android.camera", "com.android.camera.CropImage"), filter);
    }

    static String user(String field) {
        // Reads a field straight from row index 1 of the backend's "users" table, so asserts check
        // what the server stored.
        return HostApplication.backend().rows("users").get(1).get(field);
    }

    @Test
    public void nameIsSavedAndGalleryAvatarIsCroppedUploadedAndSet() throws Exception {
        MineTabTest.login("13800000002", "abc456");
        installCropApp();
        AccountMessageActivity page = Host.start(new Intent(RuntimeEnvironment.getApplication(), AccountMessageActivity.class));
        // Waits until the page shows the loaded name before editing, so the dialog opens on loaded
        // data.
        Host.await(() -> "李四".equals(((TextView) page.findViewById(R.id.tv_username)).getText().toString()));

        page.findViewById(R.id.rl_username).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText("李四新");
        dialog.findViewById(R.id.alert_yes).performClick();
        // Success is judged by the server row taking the new name.
        Host.await(() -> "李四新".equals(user("name")));

        page.findViewById(R.id.rl_account_header_picture).performClick();
        withText(page.getWindow().getDecorView(), "选择照片").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery answer is a content Uri. The page is expected to follow it with a crop
        // request, which crop() then answers.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent cropRequest = crop(page);
        // This crop result carries no data intent, so the page must rely on the output it set in
        // the request.
        shadowOf(page).receiveResult(cropRequest, Activity.RESULT_OK, null);
        Host.await(() -> !"".equals(user("pic")));
        // The avatar id must equal the id of the third "files" row, the upload made by this round.
        assertEquals(HostApplication.backend().rows("files").get(2).get("id"), user("pic"));

        // The in-app camera returns its shot; Robolectric's camera gives no real JPEG, so the shot is written here.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // The camera feature and permissions are set before the click, so the camera entry can
        // lead to CameraActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.rl_account_header_picture).performClick();
        withText(page.getWindow().getDecorView(), "拍照").performClick();
        ShadowActivity.IntentForResult shot = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), shot.intent.getComponent().getClassName());
        assertEquals(1, shot.intent.getIntExtra("CAMERA_SELECT", 0));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp.jpg");
        try (FileOutputStream stream = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // The shot's path goes back in "pic", with "degree" 90, as the page reads them from the
        // result.
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().putExtra("pic", photo.getPath()).putExtra("degree", 90));
        Intent cameraCrop = crop(page);
        // The crop for the camera shot reads from the capture folder, and the check implies
        // UserSession.getCaptureDir ends with "/".
        assertEquals(UserSession.getCaptureDir(), new File(cameraCrop.getData().getPath()).getParent() + "/");
        shadowOf(page).receiveResult(cameraCrop, Activity.RESULT_OK, null);
        // Done once a fourth file row exists and its id is the user's pic.
        Host.await(() -> HostApplication.backend().rows("files").size() == 4 && HostApplication.backend().rows("files").get(3).get("id").equals(user("pic")));
    }
}

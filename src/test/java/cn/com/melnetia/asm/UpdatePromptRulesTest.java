/*
 * Checks three outcomes of confirming AppUpdateActivity. First, a file already at
 * Constants.APK_SAVE_PATH whose MD5 matches is installed on tap, with no download. Second, a
 * non-forced prompt whose download fails the MD5 check deletes the file, shows the exception toast
 * and closes without installing. Third, a forced prompt in the same case stays open and shows its
 * command row again. openPrompt grants storage permissions first, so a tap goes straight to the
 * install or download step.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.melnetia.asm.start.AppUpdateActivity;
import cn.com.melnetia.asm.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The update prompt's rules: a kept APK of the right MD5 is installed without a download; a download of the wrong MD5 is refused. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptRulesTest {

    private AppUpdateActivity openPrompt(String md5, boolean force) {
        Application app = RuntimeEnvironment.getApplication();
        // Granting storage permissions up front keeps the tap from turning into a permission
        // request, as it does in UpdatePromptTest.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Host.start(AppUpdateActivity.createIntent(app, "修复已知问题", "https://app.example/apk/regulationasm.apk",
                md5, 2, 0, 1, force));
    }

    @Test
    public void keptApkOfTheRightMd5IsInstalledAtOnceAndABadDownloadIsDeleted() throws Exception {
        byte[] apk = UpdatePromptTest.served("/apk/regulationasm.apk");
        // APK_SAVE_PATH names the file itself. Its parent directory is created first, because
        // FileOutputStream fails when the directory is missing.
        File kept = new File(Constants.APK_SAVE_PATH);
        kept.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(kept)) {
            out.write(apk);
        }
        AppUpdateActivity prompt = openPrompt(UpdatePromptTest.md5(apk), false);
        // Opening the prompt starts nothing; the check and install wait for the tap.
        assertEquals(null, Host.nextStarted(prompt));
        prompt.findViewById(R.id.alert_yes).performClick();
        // The install intent is started during the tap itself, so it is read right away without
        // polling.
        Intent install = Host.nextStarted(prompt);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(prompt.isFinishing());

        // The kept file doesn't match this MD5, so confirming leads to a download. The downloaded
        // bytes are then checked against the same MD5 and refused.
        AppUpdateActivity bad = openPrompt("00000000000000000000000000000000", false);
        bad.findViewById(R.id.alert_yes).performClick();
        Host.await(bad::isFinishing);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(bad.getString(R.string.str_update_exception), toast.getText().toString());
        // The download goes to the same path, and the refused file is removed, so the kept copy is
        // gone as well.
        assertFalse(kept.exists());
        assertEquals(null, Host.nextStarted(bad));

        // A forced update can't be skipped: after a bad download the prompt stays and offers the download again.
        AppUpdateActivity forced = openPrompt("00000000000000000000000000000000", true);
        // The earlier prompt left a toast behind. Resetting means the await below sees only the
        // toast from this tap.
        ShadowToast.reset();
        forced.findViewById(R.id.alert_yes).performClick();
        Host.await(() -> ShadowToast.getLatestToast() != null);
        assertFalse(forced.isFinishing());
        // The command row comes back into view so that the forced update can be tried again.
        assertEquals(View.VISIBLE, forced.findViewById(R.id.ll_update_command).getVisibility());
    }
}

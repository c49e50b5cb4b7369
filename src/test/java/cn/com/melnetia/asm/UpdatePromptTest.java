/*
 * Runs a forced update prompt from opening to install. The notes are shown one per line, and there
 * is no dismiss button. The tap requests storage permissions, and the grant result is delivered by
 * hand. The test waits for the ACTION_VIEW install intent and checks that it goes through a
 * content URI with the APK MIME type and that progress is full. served and md5 are static helpers
 * that other tests use to compute an expected digest from what the backend really returns.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.melnetia.asm.start.AppUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

/** The forced update prompt asks for storage, downloads the APK with progress, checks it and installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    /** The bytes the stand-in serves at a path. */
    static byte[] served(String path) throws Exception {
        // The whole response is buffered in memory and read in 8 KB chunks until read returns -1.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This opens a plain URL connection to the backend's base URL plus the path, outside the
        // app's own network code.
        try (InputStream in = new URL(HostApplication.backend().url() + path).openStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String md5(byte[] bytes) throws Exception {
        // Signum 1 makes BigInteger treat the 16 digest bytes as unsigned. %032x left-pads with
        // zeros, so a digest starting with byte 0x0a prints as "0a…" and not "a…", always as 32
        // lowercase hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    @Test
    public void forcedUpdateAsksStorageThenDownloadsChecksAndInstallsThroughFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String md5 = md5(served("/apk/regulationasm.apk"));
        Intent intent = AppUpdateActivity.createIntent(app, "修复已知问题|优化体验", "https://app.example/apk/regulationasm.apk",
                md5, 2, 1, 1, true);
        AppUpdateActivity prompt = Host.start(intent);
        // Each '|' in the notes becomes a line break in the dialog.
        assertEquals("修复已知问题\n优化体验", ((TextView) prompt.findViewById(R.id.alert_content)).getText().toString());
        // A forced update hides the dismiss button.
        assertEquals(View.GONE, prompt.findViewById(R.id.alert_no).getVisibility());

        prompt.findViewById(R.id.alert_yes).performClick();
        // The first tap only requests permissions, and write storage comes first in the request.
        String[] perms = shadowOf(prompt).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, perms[0]);
        shadowOf(app).grantPermissions(perms);
        // Granting on the shadow doesn't call the activity back, so the result is delivered
        // directly. Each 0 is PackageManager.PERMISSION_GRANTED, one for each requested
        // permission.
        prompt.onRequestPermissionsResult(101, perms, new int[]{0, 0});

        final Intent[] install = new Intent[1];
        Host.await(() -> {
            Intent next = Host.nextStarted(prompt);
            // Skips the system's permission dialogs, started before the installer.
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) install[0] = next;
            return install[0] != null;
        });
        // This is the standard MIME type for Android package archives.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
        // A content scheme with this authority shows that the APK is handed over through the app's
        // FileProvider and not as a file URI.
        assertEquals("cn.com.melnetia.asm.fileProvider", install[0].getData().getAuthority());
        // The bar and the title both report the finished download.
        assertEquals(100, ((ProgressBar) prompt.findViewById(R.id.pb_download)).getProgress());
        assertTrue(((TextView) prompt.findViewById(R.id.alert_title)).getText().toString().contains("100%"));
        assertTrue(prompt.isFinishing());
    }
}

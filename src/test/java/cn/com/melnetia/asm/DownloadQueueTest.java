/*
 * Sets up a download that stopped half way, then checks that DownLoadService finishes it and
 * records it in SQLite. The setup is a stored DownloadInfo row plus a temp file holding the first
 * half of the served APK. The service is started only after that setup exists and after WiFi is
 * reported as connected. Polling and the final asserts both read the row back through stored(), so
 * they see the same store the service writes to.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.melnetia.asm.data.history.DownloadInfo;
import cn.com.melnetia.asm.database.DownloadInfoStore;
import cn.com.melnetia.asm.download.library.DownLoadService;
import cn.com.melnetia.asm.download.library.DownloadManager;
import cn.com.melnetia.asm.download.library.FileHelper;
import cn.com.melnetia.asm.util.UserSession;
import cn.com.openlibrary.asimplecache.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;

/** The download service resumes a stored, half-done download on WiFi and keeps its progress in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {

    @Test
    public void serviceResumesTheStoredDownloadFromItsOffsetAndStoresItAsDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13800000001";
        // The phone goes into ACache under "telephone". The same value is set on the row and
        // passed to stored(), which looks the row up by app key and phone.
        ACache.get(app).put("telephone", phone);
        String appKey = UserSession.getAppKey();
        String url = HostApplication.backend().url() + "/apk/regulationasm.apk";
        // whole is the expected content of that path. half rounds down: for 1001 bytes, 500 are
        // written up front and 501 are left for the service.
        byte[] whole = UpdatePromptTest.served("/apk/regulationasm.apk");
        int half = whole.length / 2;

        // A download stopped half way: its stored row and its temp file holding the first half.
        DownloadInfo info = new DownloadInfo();
        info.setPlatformId(appKey);
        info.setUserPhone(phone);
        info.setTaskId("apk-1");
        info.setUrl(url);
        info.setFileName("regulationasm.apk");
        // The final file path is built from the app key and URL, and the last assert reads this
        // same path.
        info.setFilePath(DownloadManager.buildFilePath(appKey, url));
        info.setFileSize(whole.length);
        info.setDownloadSize(half);
        // The test stores status 2 and media type 6 as given, and later waits for the stored
        // status to become 4.
        info.setDownloadStatus(2L);
        info.setMediaType(6L);
        new DownloadInfoStore(app).saveDownLoadInfo(info);
        FileHelper.setFolderName(appKey);
        // The temp name is the task id in parentheses followed by the file name, matching the
        // "apk-1" and "regulationasm.apk" set on the row.
        File temp = new File(FileHelper.getTempDir(), "(apk-1)regulationasm.apk");
        temp.getParentFile().mkdirs();
        // Only the first half is written, and setLength then gives the file its full size. The
        // test never writes the tail, so the final compare passes only if the service supplies
        // those bytes.
        try (RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
            out.write(whole, 0, half);
            out.setLength(whole.length);
        }

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // WiFi is set connected and mobile disconnected, so any network-type check sees WiFi
        // alone.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1);
        // The connectivity broadcast goes out after the service is created and started, so a
        // receiver the service registered on create can get it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // Waits up to 30 seconds, idling the main looper, for the stored status to reach 4.
        // stored() asserts a single row on every poll, so a duplicate row fails at once.
        Host.await(() -> stored(app, appKey, phone).getDownloadStatus() == 4L);
        assertEquals(whole.length, stored(app, appKey, phone).getDownloadSize());
        assertArrayEquals(whole, Files.readAllBytes(new File(info.getFilePath()).toPath()));
    }

    /**
     * Reads all rows for the app key and phone, requires exactly one, and returns it. An empty
     * result fails the assert instead of throwing on get(0).
     */
    private static DownloadInfo stored(Context context, String appKey, String phone) {
        List<DownloadInfo> rows = new DownloadInfoStore(context).getDownloadInfo(appKey, phone);
        assertEquals(1, rows.size());
        return rows.get(0);
    }
}

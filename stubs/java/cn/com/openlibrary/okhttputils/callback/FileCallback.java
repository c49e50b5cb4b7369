// Stand-in for the okhttputils library (not served): writes the response body to dir/name, reporting progress
// on the main thread, and delivers the file.
package cn.com.openlibrary.okhttputils.callback;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.com.openlibrary.okhttputils.OkHttpUtils;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long done = 0;
        long start = SystemClock.elapsedRealtime();
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= 200 || done == total) {
                    lastReport = now;
                    report(done, total, now - start);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        if (total < 0) {
            report(done, done, SystemClock.elapsedRealtime() - start);
        }
        return file;
    }

    private void report(final long done, final long total, long elapsedMs) {
        final float fraction = total > 0 ? (float) done / total : 0f;
        final long speed = elapsedMs > 0 ? done * 1000 / elapsedMs : done;
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(done, total, fraction, speed);
            }
        });
    }
}

// Stand-in for the okhttputils library (not served): the callback base; convertSuccess runs on okhttp's thread,
// the other methods on the main thread.
package cn.com.openlibrary.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Reads the response into the result; runs off the main thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** Called with the failed call, the response if one came (else null) and the cause. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Download progress: bytes so far, total bytes (-1 when unknown), fraction 0..1, bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}

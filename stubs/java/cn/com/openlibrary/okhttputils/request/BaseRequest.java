// Stand-in for the okhttputils library (not served): the request builder shared by GET and POST; it runs the call
// on okhttp's dispatcher and delivers the callback on the main thread.
package cn.com.openlibrary.okhttputils.request;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.com.openlibrary.okhttputils.OkHttpUtils;
import cn.com.openlibrary.okhttputils.callback.AbsCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected Object tag;
    protected final Headers.Builder headers = new Headers.Builder();
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected final LinkedHashMap<String, File> files = new LinkedHashMap<>();

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R params(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
        return self();
    }

    public R params(String key, File file) {
        files.put(key, file);
        return self();
    }

    /** Builds the okhttp request for the given (already redirected) url. */
    protected abstract Request.Builder build(HttpUrl target);

    public <T> void execute(final AbsCallback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        HttpUrl target = OkHttpUtils.target(url);
        if (target == null) {
            deliverError(utils, callback, null, null, new IllegalArgumentException("unexpected url: " + url));
            return;
        }
        Request request = build(target).headers(headers.build()).tag(tag).build();
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliverError(utils, callback, call, null, e);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T result = callback.convertSuccess(response);
                    utils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, call, response);
                        }
                    });
                } catch (Exception e) {
                    if (!call.isCanceled()) {
                        deliverError(utils, callback, call, response, e);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(OkHttpUtils utils, final AbsCallback<?> callback, final Call call,
                                     final Response response, final Exception e) {
        utils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }
}

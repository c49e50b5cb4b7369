// Stand-in for the okhttputils library (not served): the calls the app makes (init, getInstance, get, post,
// cancelTag), handed on to okhttp3. When the system property asm.backend.url is set, each request goes to that
// address instead, keeping its path and query.
package cn.com.openlibrary.okhttputils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import cn.com.openlibrary.okhttputils.request.GetRequest;
import cn.com.openlibrary.okhttputils.request.PostRequest;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpUtils instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    /**
     * The Application is ignored in this stub, while the okhttputils library keeps it as its
     * context.
     */
    public static void init(Application app) {
        getInstance();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public Handler getDelivery() {
        return delivery;
    }

    /** Cancels every queued or running call whose tag equals the given one. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** The URL a request really goes to: the backend given by asm.backend.url, with the url's path and query. */
    public static HttpUrl target(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        String backend = System.getProperty("asm.backend.url");
        if (parsed == null || backend == null || backend.isEmpty()) {
            return parsed;
        }
        HttpUrl base = HttpUrl.parse(backend);
        if (base == null) {
            return parsed;
        }
        // Only the scheme, host and port of asm.backend.url are taken, so any path in it is
        // dropped and the request keeps its own path and query.
        return parsed.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}

// Stand-in for the okhttputils library (not served): delivers the response body as a String.
package cn.com.openlibrary.okhttputils.callback;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}

/*
 * Builds each account request with OkHttpUtils and parses the reply in a shared EnvelopeCallback
 * subclass, whose onData decides what a successful reply means. Login and code confirmation both
 * end in startSession, which stores the token and user id in ACache, refreshes UserSession and
 * loads the account before answering the caller. Logout clears the same keys. Each request is
 * tagged with its own URL.
 */
package cn.com.melnetia.asm.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.openlibrary.okhttputils.OkHttpUtils;
import cn.com.openlibrary.okhttputils.callback.StringCallback;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.JsonBaseBo;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.json.JosnParser;
import cn.com.melnetia.asm.json.JsonUtils;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.util.Constants;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.UserSession;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Account requests against the login service (Constants.LOGIN_URL, Constants.BASE_URL). Replies
 * use the usual envelope {result, message, data}: 200 is success, anything else carries the
 * message. Success reaches onResult(Object), failure onResult(String).
 */
public class HttpUtil {

    private static final String SEND_CODE_URL = Constants.BASE_URL + "ucenter/app/sendCode";
    private static final String CONFIRM_CODE_URL = Constants.BASE_URL + "ucenter/app/confirmCode";
    private static final String LOGOUT_URL = Constants.BASE_URL + "ucenter/app/appLogout";

    //手机号+密码登录；成功后保存token并加载账户
    public static void newAccountLoginUser(Context context, String phone, String password, String type, final ValueCallback2 callback) {
        OkHttpUtils.post(Constants.LOGIN_URL)
                .tag(Constants.LOGIN_URL)
                .params("phone", phone)
                .params("password", password)
                .params("type", type)
                .execute(new EnvelopeCallback(callback) {
                    @Override
                    void onData(String data) {
                        startSession(data, callback);
                    }
                });
    }

    //发送短信验证码
    public static void newAccountSendCode(Context context, String phone, String type, final ValueCallback2 callback) {
        OkHttpUtils.post(SEND_CODE_URL)
                .tag(SEND_CODE_URL)
                .params("phone", phone)
                .params("type", type)
                .execute(new EnvelopeCallback(callback) {
                    @Override
                    void onData(String data) {
                        // Empty data, or a code the parser returns as null, yields an empty
                        // string, so the caller's onResult(Object) receives a String.
                        String code = TextUtils.isEmpty(data) ? null : JosnParser.parseSMSCode(data);
                        Logger.logError("法规汇编_用户中心__", "sms code sent: " + code);
                        callback.onResult((Object) (code == null ? "" : code));
                    }
                });
    }

    //校验短信验证码；校验通过即登录
    public static void newAccountConfirmCode(Context context, String phone, String password, String code, String type, final ValueCallback2 callback) {
        OkHttpUtils.post(CONFIRM_CODE_URL)
                .tag(CONFIRM_CODE_URL)
                .params("phone", phone)
                .params("password", password)
                .params("code", code)
                .params("type", type)
                .execute(new EnvelopeCallback(callback) {
                    @Override
                    void onData(String data) {
                        startSession(data, callback);
                    }
                });
    }

    //注销；服务器确认后（或会话已失效时）清除本地会话
    public static void newAccountLoginOutUser(Activity activity, final ValueCallback2 callback) {
        // A missing token is sent as an empty string, so the request still goes out and the
        // server's reply decides the outcome.
        String token = UserSession.getToken();
        OkHttpUtils.post(LOGOUT_URL)
                .tag(LOGOUT_URL)
                .params("token", token == null ? "" : token)
                .execute(new EnvelopeCallback(callback) {
                    @Override
                    void onData(String data) {
                        clearSession();
                        callback.onResult((Object) "");
                    }

                    @Override
                    void onExpired() {
                        // A 201 reply (session already gone) is handled like a successful logout:
                        // the local session is cleared and the caller gets the empty result.
                        onData(null);
                    }
                });
    }

    private static void startSession(String data, final ValueCallback2 callback) {
        // Token and user id are parsed before anything is stored. If the parser throws, the
        // exception reaches EnvelopeCallback.onSuccess, which reports the generic data error.
        final String token = JosnParser.parseToken(data);
        String userId = JosnParser.parsUserId(data);
        ACache cache = ACache.get(NewArchitectureApplication.getAppContext());
        cache.put("user_token", token);
        cache.put("user_id", userId);
        // Refreshing here makes UserSession.getToken return the new token while the account
        // request below runs.
        UserSession.refresh();
        // loadAccount stores the account under "account"; the login stands even if it fails.
        RegulationApi.loadAccount(new ValueCallback2() {
            @Override
            public void onResult(Object account) {
                // A second refresh picks up the account that loadAccount stored; the push alias is
                // bound only on this path.
                UserSession.refresh();
                NewArchitectureApplication.bindPushAlias();
                callback.onResult(account);
            }

            @Override
            public void onResult(String message) {
                // On a message or an expired session, the caller still gets success, with the
                // token string in place of the account, so callers must accept either type.
                callback.onResult((Object) token);
            }

            @Override
            public void onComplete() {
                callback.onResult((Object) token);
            }
        });
    }

    private static void clearSession() {
        // Removes the three keys that startSession and loadAccount write, then refreshes so
        // UserSession's cached fields turn null at once.
        ACache cache = ACache.get(NewArchitectureApplication.getAppContext());
        cache.remove("user_token");
        cache.remove("user_id");
        cache.remove("account");
        UserSession.refresh();
    }

    /**
     * Reads the envelope: 200 hands data on, 201 (session gone) calls onExpired, anything else or a
     * network error reports the message.
     */
    private abstract static class EnvelopeCallback extends StringCallback {
        private final ValueCallback2 callback;

        EnvelopeCallback(ValueCallback2 callback) {
            this.callback = callback;
        }

        /**
         * Receives the data field of a 200 reply. It runs inside onSuccess's try block, so
         * anything it throws is reported as the data error.
         */
        abstract void onData(String data);

        /**
         * By default, result 201 goes to the caller's onComplete; logout overrides this.
         */
        void onExpired() {
            callback.onComplete();
        }

        @Override
        public void onSuccess(String body, Call call, Response response) {
            try {
                // An empty body and a body that parses to null both count as the data error, so
                // onData never sees a missing envelope.
                JsonBaseBo bo = TextUtils.isEmpty(body) ? null : JsonUtils.getJsonBaseBo(body);
                if (bo == null) {
                    callback.onResult("数据异常");
                } else if (bo.result == 200) {
                    onData(bo.data);
                } else if (bo.result == 201) {
                    onExpired();
                } else {
                    callback.onResult(TextUtils.isEmpty(bo.message) ? "数据异常" : bo.message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onResult("数据异常");
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            // A network failure reaches the caller as onResult(String) with the exception's
            // message, or with a fixed network-error text when there is no exception.
            callback.onResult(e == null ? "网络异常" : String.valueOf(e.getLocalizedMessage()));
        }
    }
}

/*
 * Sends regulation-compilation requests as HTTP GETs and turns each reply into a ValueCallback2
 * report. Each loader first calls isNetworkAvailable, then builds its URL from its arguments and
 * from the UserSession token and enterprise id, logs it under TAG, and sends it through
 * OkHttpUtils with a JSON content-type header. An anonymous StringCallback passes the body to a
 * handler that reads a JsonBaseBo envelope: in most handlers result 200 yields onResult with a
 * payload, 201 yields onComplete, and other codes yield onResult with the server message. Request
 * failures arrive in onError and go out as onResult with the exception message. The class keeps no
 * state besides TAG.
 */
package cn.com.melnetia.asm.main.util;

import android.content.Context;
import android.text.TextUtils;

import cn.com.openlibrary.okhttputils.OkHttpUtils;
import cn.com.openlibrary.okhttputils.callback.StringCallback;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.JsonBaseBo;
import cn.com.melnetia.asm.bean.RegProp;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.download.library.DownLoadService;
import cn.com.melnetia.asm.json.JosnParser;
import cn.com.melnetia.asm.json.JsonUtils;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.UserSession;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 法规汇编接口
 */
public class RegulationApi2 {

    /**
     * Log tag passed to every Logger.logError call in this class.
     */
    private static final String TAG = "法规汇编_接口调用__";

    /**
     * 获取章节下的法规数据
     * @param context
     * @param knotId       章节ID
     * @param callback
     */
    public static void loadRegulationKnots(final Context context, final String knotId, final ValueCallback2 callback) {
        // A null context makes isNetworkAvailable return true, so the request is sent without a
        // network check.
        if (!RegulationApi2.isNetworkAvailable(context, callback)) {
            // A null callback is allowed; the network failure is then dropped without any report.
            if (callback != null) {
                callback.onResult("网络异常");
            }
            return;
        }

        // knotId goes into parentId as given; the token and enterprise id below are added only
        // when non-empty, so with no session the URL carries just do and parentId.
        String url = "https://regulations.example/hjms/enterprise/enterprise.php?do=list&parentId=" + knotId;

        String token = UserSession.getToken();
        String enterprise_id = UserSession.getEnterpriseId();
        // The token is left out whenever Logger.isDebugEnabled() is true, so in that mode the
        // request goes out as, e.g., ...&parentId=5&enterprise_id=9 with no token at all.
        if (!Logger.isDebugEnabled() && !TextUtils.isEmpty(token)) {
            url += "&token=" + token;
        }
        if (!TextUtils.isEmpty(enterprise_id)) {
            url += "&enterprise_id=" + enterprise_id;
        }
        // Logged after all parameters are in place, with each occurrence of the token replaced by
        // ***, so &token=abc appears as &token=***.
        Logger.logError(TAG, "url : " + (TextUtils.isEmpty(token) ? url : url.replace(token, "***")));
        Logger.logError(TAG, "protol : get");
        OkHttpUtils.getInstance();
        // Sent as a GET tagged with its own URL; the body arrives in onSuccess, which hands it
        // straight to handleKnotsResponse.
        OkHttpUtils.get(url).tag(url).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                handleKnotsResponse(response, call, response2);
            }

            // Response rules: an empty body or an unparsable body gives onResult("数据异常"). Result
            // 200 gives onResult with the parsed knot list, 201 gives onComplete with no data, and
            // any other code gives onResult(String) with the server message.
            public void handleKnotsResponse(String response, Call call, Response response2) {
                try {
                    if (TextUtils.isEmpty(response)) {
                        if (callback != null) {
                            callback.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo result = JsonUtils.getJsonBaseBo(response);

                    if (result == null) {
                        if (callback != null) {
                            callback.onResult("数据异常");
                        }
                        return;
                    }
                    if (result.result == 200) {
                        // If parseRegulationKnot throws, the catch below reports the exception
                        // message rather than 数据异常.
                        List<RegulationKnot> contents = JosnParser.parseRegulationKnot(result.data);
                        if (callback != null) {
                            callback.onResult(contents);
                        }
                        return;
                    } else if (result.result == 201) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        return;
                    }

                    if (callback != null) {
                        callback.onResult(result.message);
                        return;
                    }

                } catch (Exception e) {
                    // This catch also covers exceptions thrown inside callback.onResult, so a
                    // caller can receive onResult(Object) followed by onResult(String).
                    e.printStackTrace();
                    if (callback != null) {
                        // The reported text is the exception's localized message, not the fixed
                        // 数据异常 string used for an empty body or a null envelope.
                        callback.onResult(e.getLocalizedMessage());
                        return;
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The base StringCallback handling runs first, then the failure goes to the caller
                // through onResult with the exception message, never through onComplete.
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onResult(e.getLocalizedMessage());
                    return;
                }
            }
        });
    }

    /**
     * 获取 some property
     *  reward points, favorite, exchange, activities etc
     * @param context
     * @param articleId
     * @param enterpriseId
     * @param callback
     */
    public static void loadRegulationProp(final Context context, final String articleId, final String enterpriseId, final ValueCallback2 callback) {

        // Same gate as the other loaders: with no network the request is not sent and the callback
        // gets 网络异常.
        if (!RegulationApi2.isNetworkAvailable(context, callback)) {
            if (callback != null) {
                callback.onResult("网络异常");
            }
            return;
        }
        String regUrl = "https://regulations.example/hjms/desktop/interaction.php?do=getRegulationProp";
        // Logged before any parameter is appended, so the log line shows only the base URL and
        // never the token.
        Logger.logError(TAG, "url : " + regUrl);
        Logger.logError(TAG, "protol : get");
        String token = UserSession.getToken();
        // Unlike loadRegulationKnots, the token is appended whenever it is set, whatever the debug
        // setting.
        if (!TextUtils.isEmpty(token)) {
            regUrl += "&token=" + token;
        }
        // articleId and enterpriseId are each optional; an empty one is simply left out of the
        // query.
        if (!TextUtils.isEmpty(articleId)) {
            regUrl += "&article_id=" + articleId;
        }
        if (!TextUtils.isEmpty(enterpriseId)) {
            regUrl += "&enterprise_id=" + enterpriseId;
        }
        OkHttpUtils.getInstance();
        OkHttpUtils.get(regUrl).tag(regUrl).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                handleRegPropResponse(response, call, response2);
            }

            public void handleRegPropResponse(String response, Call call, Response response2) {
                try {
                    if (TextUtils.isEmpty(response)) {
                        if (callback != null) {
                            callback.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo result = JsonUtils.getJsonBaseBo(response);
                    if (result == null) {
                        if (callback != null) {
                            callback.onResult("数据异常");
                        }
                        return;
                    }

                    if (result.result == 200) {
                        // Each of the seven fields starts at 0 and keeps it if its own parser
                        // throws, so one bad field does not stop the rest; data lacking
                        // activity_id still yields the other six values with activity_id 0.
                        int isCollect = 0;
                        try {
                            // Every parser here gets the application context, not the context
                            // passed to this method.
                            isCollect = JosnParser.parseIsCollection(NewArchitectureApplication.getAppContext(), result.data);
                        } catch (Exception e) {
                        }
                        int isExchange = 0;
                        try {
                            isExchange = JosnParser.parseIsExchange(NewArchitectureApplication.getAppContext(), result.data);
                        } catch (Exception e) {
                        }


                        int points = 0;
                        try {
                            points = JosnParser.parsePoints(NewArchitectureApplication.getAppContext(), result.data);
                        } catch (Exception e) {
                        }


                        int user_points = 0;
                        try {
                            user_points = JosnParser.parseUserPoints(NewArchitectureApplication.getAppContext(), result.data);
                        } catch (Exception e) {
                        }

                        int activity = 0;
                        try {
                            // parseActivity serves three fields, each picked by its key name:
                            // activity, activity_id and activity_points.
                            activity = JosnParser.parseActivity(NewArchitectureApplication.getAppContext(), "activity", result.data);
                        } catch (Exception e) {
                        }

                        int activity_id = 0;
                        try {
                            activity_id = JosnParser.parseActivity(NewArchitectureApplication.getAppContext(), "activity_id", result.data);
                        } catch (Exception e) {
                        }

                        int activity_points = 0;
                        try {
                            activity_points = JosnParser.parseActivity(NewArchitectureApplication.getAppContext(), "activity_points", result.data);
                        } catch (Exception e) {
                        }
                        // The built RegProp goes to onResult; if building it or the callback
                        // throws, the exception message is sent instead.
                        try {
                            if (callback != null) {
                                callback.onResult(
                                        new RegProp
                                                .Builder()
                                                .activity(activity)
                                                .activity_id(activity_id)
                                                .activity_points(activity_points)
                                                .isCollect(isCollect)
                                                .isExchange(isExchange)
                                                .points(points)
                                                .user_points(user_points)
                                                .builder());
                                return;
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onResult(e.getLocalizedMessage());
                                return;
                            }
                        }
                        // Reached when the callback is null, so a 200 reply never falls through to
                        // the message branch below.
                        return;
                    } else if (result.result == 201) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        return;
                    }
                    // Codes other than 200 and 201 pass the server message on as a plain result.
                    if (callback != null) {
                        callback.onResult(result.message);
                    }


                } catch (Exception e) {
                    // Catches failures from the envelope parse and from the 201 and message
                    // callbacks; the per-field catches above swallow their own.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e.getLocalizedMessage());
                        return;
                    }

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Request failure: the base class handles it first, then the caller gets the
                // exception message.
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onResult(e.getLocalizedMessage());
                    return;
                }

            }
        });
    }

    /**
     * 设置收藏状态
     * @param context
     * @param article_id
     * @param enterprise_id
     * @param callback
     */
    public static void setCollection(final Context context, final String isDelete, final String article_id, final String enterprise_id, final ValueCallback2 callback) {

        if (!RegulationApi2.isNetworkAvailable(context, callback)) {
            if (callback != null) {
                callback.onResult("网络异常");
            }
            return;
        }
        String regUrl = "https://regulations.example/hjms/desktop/test.php?do=setCollection";

        // Logged before any parameter is appended, so the log shows neither the ids nor the token.
        Logger.logError(TAG, "url : " + regUrl);
        Logger.logError(TAG, "protol : get");

        String token = UserSession.getToken();

        // isDelete travels under the name action, and the parameter is left out entirely when
        // empty.
        if (!TextUtils.isEmpty(isDelete)) {
            regUrl += "&action=" + isDelete;
        }
        if (!TextUtils.isEmpty(article_id)) {
            regUrl += "&article_id=" + article_id;
        }
        if (!TextUtils.isEmpty(enterprise_id)) {
            regUrl += "&enterprise_id=" + enterprise_id;
        }
        // As in loadRegulationKnots, the token is added only when debug logging is off; here it is
        // appended last.
        if (!Logger.isDebugEnabled() && !TextUtils.isEmpty(token)) {
            regUrl += "&token=" + token;
        }
        OkHttpUtils.getInstance();
        // Sent as a GET with the collection change carried in the query string; the reply goes to
        // handleCollectionResponse.
        OkHttpUtils.get(regUrl).tag(regUrl).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                handleCollectionResponse(response, call, response2);
            }

            public void handleCollectionResponse(String response, Call call, Response response2) {
                try {
                    if (TextUtils.isEmpty(response)) {
                        if (callback != null) {
                            callback.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo result = JsonUtils.getJsonBaseBo(response);

                    if (result == null) {
                        if (callback != null) {
                            callback.onResult("数据异常");
                        }
                        return;
                    }
                    if (result.result == 200) {
                        if (callback != null) {
                            // On 200 the server message itself is the result; the Object cast
                            // makes Java pick the onResult(Object) overload, the one that carries
                            // data in the other loaders, instead of the String overload used for
                            // error text.
                            callback.onResult((Object) result.message);
                        }

                        return;
                    } else if (result.result == 201) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        return;
                    }
                    if (callback != null) {
                        // Any other code reaches the caller through the String overload with the
                        // same message text.
                        callback.onResult(result.message);
                    }
                } catch (Exception e) {
                    // Printed and reported with the exception message; this includes exceptions
                    // thrown by the callback itself.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e.getLocalizedMessage());
                        return;
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Request failure reported by OkHttpUtils: base handling first, then the exception
                // message to the caller.
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onResult(e.getLocalizedMessage());
                    return;
                }
            }
        });
    }

    /**
     * 获取明细
     *
     * @param document_id
     */
    public static void loadRegulationDetail(final String document_id, final String enterprise_id, final ValueCallback2 callback) {

        // There is no Context argument here, so the network check uses the application context.
        if (!RegulationApi2.isNetworkAvailable(NewArchitectureApplication.getAppContext(), callback)) {
            if (callback != null) {
                callback.onResult("网络异常");
            }
            return;
        }
        // The whole URL, query included, comes from UserSession for this document_id; nothing is
        // appended here.
        String url = UserSession.getRegulationDetailUrl(document_id);
        Logger.logError(TAG, "url : " + url);
        Logger.logError(TAG, "protol : get");

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url).tag(url).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                handleDetailResponse(response, call, response2);
                return;

            }

            public void handleDetailResponse(String response, Call call, Response response2) {
                try {
                    // An empty body still reports 数据异常, as in the other handlers.
                    if (TextUtils.isEmpty(response)) {
                        if (callback != null) {
                            callback.onResult("数据异常");
                        }
                        return;
                    }
                    // The detail page answers HTML; only a JSON envelope with 201 (login needed)
                    // is branched on. Any other body is delivered as the raw response text.
                    JsonBaseBo baseBo = null;
                    // If getJsonBaseBo throws on an HTML body, this inner catch leaves baseBo null
                    // so the body is still delivered; otherwise the outer catch would end the call
                    // with no report at all.
                    try {
                        baseBo = JsonUtils.getJsonBaseBo(response);
                    } catch (Exception e) {
                    }
                    if (baseBo != null && baseBo.result == 201) {
                        callback.onComplete();
                        return;
                    }
                    try {
                        if (callback != null) {
                            // The Object cast selects onResult(Object), so the raw HTML or JSON
                            // text arrives as a data result, not as an error string.
                            callback.onResult((Object) response);
                            return;
                        }
                    } catch (Exception e) {
                        // A callback exception is dropped here with no second report, whereas the
                        // other handlers pass its message on.
                        return;

                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // As in the other loaders, a request failure is reported through onResult with the
                // exception message.
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onResult(e.getLocalizedMessage());
                    return;
                }

            }
        });
    }

    /**
     * Only DownLoadService.TYPE_NO_NETWORK counts as unavailable, and a null context always counts
     * as available. On false, the caller reports "网络异常" to the callback.
     */
    public static boolean isNetworkAvailable(Context context, ValueCallback2 callback) {
        if (context == null) {
            return true;
        }
        // getNetworkType2 gives a DownLoadService type code for the given context; any code other
        // than TYPE_NO_NETWORK lets the request go ahead.
        int networkType = DownLoadService.getNetworkType2(context);

        if (networkType != DownLoadService.TYPE_NO_NETWORK) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get home titles
     * @param context
     * @param callback
     */
    public static void loadHomeTitles(final Context context, final ValueCallback2 callback) {
        // A null context skips the check here too, so the request is sent without knowing the
        // network state.
        if (!RegulationApi2.isNetworkAvailable(context, callback)) {
            if (callback != null) {
                callback.onResult("网络异常");
            }
            return;
        }
        // Same parameter and logging scheme as loadRegulationKnots: token only when debug logging
        // is off, enterprise id when set, and the token masked in the log.
        String url = "https://regulations.example/hjms/enterprise/enterprise.php?do=hometitle";

        String token = UserSession.getToken();
        String enterprise_id = UserSession.getEnterpriseId();
        if (!Logger.isDebugEnabled() && !TextUtils.isEmpty(token)) {
            url += "&token=" + token;
        }
        if (!TextUtils.isEmpty(enterprise_id)) {
            url += "&enterprise_id=" + enterprise_id;
        }
        Logger.logError(TAG, "url : " + (TextUtils.isEmpty(token) ? url : url.replace(token, "***")));
        Logger.logError(TAG, "protol : get");

        OkHttpUtils.getInstance();
        // The reply goes to handleHomeTitlesResponse, whose envelope rules match
        // loadRegulationKnots, with home-page beans in place of knots on 200.
        OkHttpUtils.get(url).tag(url).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                handleHomeTitlesResponse(response, call, response2);
            }

            public void handleHomeTitlesResponse(String response, Call call, Response response2) {
                try {
                    if (TextUtils.isEmpty(response)) {
                        if (callback != null) {
                            callback.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo result = JsonUtils.getJsonBaseBo(response);
                    if (result == null) {
                        if (callback != null) {
                            callback.onResult("数据异常");
                        }
                        return;
                    }
                    if (result.result == 200) {
                        // A parser exception goes to the catch below and is reported with its
                        // message, not as 数据异常.
                        List<RegulationHomePageBean> homeRegulationContents = JosnParser.parseRegulationHomePageBeans(result.data);
                        if (callback != null) {
                            callback.onResult(homeRegulationContents);
                        }
                        return;
                    } else if (result.result == 201) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onResult(result.message);
                    }
                } catch (Exception e) {
                    // This catch also covers exceptions thrown inside the callback, so a caller
                    // may get onResult twice for one reply.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e.getLocalizedMessage());
                        return;
                    }

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Request failure: base handling, then onResult with the exception message.
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onResult(e.getLocalizedMessage());
                    return;
                }

            }
        });
    }

    /**
     * get recent documents
     */
    public static void loadRecentDocuments(final Context context, final ValueCallback2 callback) {
        if (!RegulationApi2.isNetworkAvailable(context, callback)) {
            if (callback != null) {
                callback.onResult("网络异常");
            }
            return;
        }
        String docUrl = "https://regulations.example/hjms/enterprise/enterprise.php?do=getDocumentRecent";

        // Logged before the token and enterprise id are added, so the log shows the bare URL.
        Logger.logError(TAG, "url : " + docUrl);
        Logger.logError(TAG, "protol : get");

        String token = UserSession.getToken();
        String enterprise_id = UserSession.getEnterpriseId();
        // The token is added whenever set, whatever the debug setting, as in loadRegulationProp.
        if (!TextUtils.isEmpty(token)) {
            docUrl += "&token=" + token;
        }
        if (!TextUtils.isEmpty(enterprise_id)) {
            docUrl += "&enterprise_id=" + enterprise_id;
        }
        OkHttpUtils.getInstance();
        OkHttpUtils.get(docUrl).tag(docUrl).headers("content-type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                handleRecentDocumentsResponse(response, call, response2);
            }

            public void handleRecentDocumentsResponse(String response, Call call, Response response2) {
                try {
                    // Holds the parsed list; it is assigned only on a 200 reply.
                    List<RegulationSearchResult> result = null;
                    if (TextUtils.isEmpty(response)) {
                        if (callback != null) {
                            callback.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo baseBo = null;
                    baseBo = JsonUtils.getJsonBaseBo(response);
                    if (baseBo == null) {
                        if (callback != null) {
                            callback.onResult("数据异常");
                        }
                        return;
                    }
                    if (baseBo.result == 200) {
                        // Parse errors are caught right here and reported with their message, so
                        // they never reach the outer catch.
                        try {
                            result = JosnParser.parseDocument(NewArchitectureApplication.getAppContext(), baseBo.data);
                            if (callback != null) {
                                callback.onResult(result);
                                return;
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onResult(e.getLocalizedMessage());
                                return;
                            }
                        }
                        // Reached only when the callback is null; it keeps a 200 reply from
                        // falling through to the message branch.
                        return;
                    } else if (baseBo.result == 201) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onResult(baseBo.message);
                    }
                } catch (Exception e) {
                    // Catches envelope parsing failures and callback failures from the 201 and
                    // message branches.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e.getLocalizedMessage());
                        return;
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Request failure: base handling, then onResult with the exception message.
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onResult(e.getLocalizedMessage());
                    return;
                }
            }
        });
    }
}

/*
 * Wraps the regulation service's HTTP endpoints in static methods that answer through a
 * ValueCallback2. Each request method checks connectivity with checkNetwork, builds a GET query or
 * a POST body, logs it, and hands it to OkHttpUtils tagged with its URL. The reply arrives later
 * in an anonymous StringCallback whose handleResponse reads the JsonBaseBo envelope: result 200
 * yields parsed data through onResult(Object), 201 calls onComplete, and other codes and most
 * failures send text to onResult(String). No state is kept here; the token is read from
 * UserSession per call, and loadAccount chains getUserInfo before caching the account.
 */
package cn.com.melnetia.asm.main.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.openlibrary.okhttputils.OkHttpUtils;
import cn.com.openlibrary.okhttputils.callback.StringCallback;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.data.history.CarouselBean;
import cn.com.melnetia.asm.bean.AccountBean;
import cn.com.melnetia.asm.bean.JsonBaseBo;
import cn.com.melnetia.asm.bean.NoticeBean;
import cn.com.melnetia.asm.bean.RegPakage;
import cn.com.melnetia.asm.bean.RegProp;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.bean.UpdateRecordBean;
import cn.com.melnetia.asm.bean.UserMessage;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.download.library.DownLoadService;
import cn.com.melnetia.asm.json.JosnParser;
import cn.com.melnetia.asm.json.JsonUtils;
import cn.com.melnetia.asm.util.Constants;
import cn.com.melnetia.asm.util.FileUtils;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.UserSession;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Static-only holder with no fields. Only the no-network path calls back before a request method
 * returns; otherwise the callback runs once the library delivers the reply, so callers must not
 * expect a result at the moment the method returns.
 */
public class RegulationApi {
    //搜索法规
    public static void search(final Context context, String query, int type, String classId, final ValueCallback2 callback) {
        // Connectivity gate shared by the request methods: checkNetwork only answers yes or no, so
        // each caller sends the network-error text through onResult(String) itself and returns
        // before any URL is built or logged. With a null context the check passes and the request
        // is attempted anyway.
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }
        // The query string grows by concatenation in a fixed order. The search text is
        // percent-encoded with Uri.encode, so a query of a b becomes &searchStr=a%20b; with type 2
        // and class id 7 the tail reads &searchStr=a%20b&screenStr=2&id=7, before any token.
        String url = "https://lawapi.example/hjms/desktop/test.php?do=search";
        if (!TextUtils.isEmpty(query)) {
            url += "&searchStr=" + Uri.encode(query);
        }
        // The filter type is sent on every search, even when it is 0, because an int has no empty
        // state; only the text and the class id are optional.
        url += "&screenStr=" + type;
        // The class id is appended as given, without encoding, so it must already be valid query
        // text.
        if (!TextUtils.isEmpty(classId)) {
            url += "&id=" + classId;
        }
        String token = UserSession.getToken();
        // The token is added only when debug logging is off and a token exists. In a debug build
        // the request therefore goes out without a token, whatever the session holds.
        if (!Logger.isDebugEnabled() && !TextUtils.isEmpty(token)) {
            url += "&token=" + token;
        }

        // The logged URL is the one actually sent, with the token when it was appended; the second
        // log line records the HTTP method.
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");

        // The return value is not used; the request itself comes from the static get builder on
        // the next line.
        OkHttpUtils.getInstance();
        // The full URL doubles as the request tag, so two identical calls share one tag. A
        // content-type header is set even though the GET has no body; the reply is read as a
        // String and handed to the StringCallback below.
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        // Success only forwards the raw body to handleResponse; the Call and
                        // Response are passed along, but the handler does not read them.
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        // Transport failures reach onResult(String) with the exception's localized
                        // message. The String overload is chosen at compile time, so even a null
                        // message stays on the error path instead of reaching onResult(Object).
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    // Maps one reply onto the three callback channels. The emptiness check runs
                    // before parsing, so getJsonBaseBo never sees an empty body, and the whole
                    // body sits in a try, so a parser exception becomes error text instead of
                    // escaping into the HTTP library.
                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            // TextUtils.isEmpty treats both null and the empty string as empty, so
                            // either one yields the fixed data-error text.
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            // A body that is not a readable envelope comes back as null and gets
                            // the same data-error text as an empty one, so callers cannot tell the
                            // two cases apart.
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            // Result 200 is the only code whose data part is parsed. The list,
                            // possibly empty, goes to onResult(Object), because a List does not
                            // match the String overload.
                            if (jsonBaseBo.result == 200) {
                                List<RegulationSearchResult> ls = JosnParser.parseRegulationSearchResult(jsonBaseBo.data);
                                if (null != callback) {
                                    callback.onResult(ls);
                                }
                            } else if (jsonBaseBo.result == 201) {
                                // Result 201 carries no payload: the caller gets only onComplete,
                                // and neither onResult overload fires.
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                // Any other result code passes the server's message text to
                                // onResult(String), the same channel used for network and parse
                                // errors.
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            // Catches failures from parsing and from the callback itself: if the
                            // caller's onResult(Object) throws, the stack trace is printed and
                            // onResult(String) is then called with that exception's message.
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });

    }

    //获取具体法规
    public static void getRegulationKnots(final Context context, String classId, final ValueCallback2 callback) {
        // Same network gate as search. A null callback turns every branch below into a no-op, so
        // the request still runs and its result is dropped.
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }
        // The parent id is appended unconditionally and unencoded; a null id becomes the literal
        // text null, so parentId=null is what the server receives.
        String url = "https://lawapi.example/hjms/desktop/test.php?do=list&parentId=" + classId;
        String token = UserSession.getToken();
        // Token rule as in search: it is sent only when debug logging is off and a token exists.
        if (!Logger.isDebugEnabled() && !TextUtils.isEmpty(token)) {
            url += "&token=" + token;
        }
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            // Envelope parsing and the 200/201/other split follow search step by
                            // step; only the parser used for the data part differs.
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                // The children of the requested parent are parsed into
                                // RegulationKnot items. A parser exception falls into the outer
                                // catch and reaches the caller as text.
                                List<RegulationKnot> ls = JosnParser.parseRegulationKnot(jsonBaseBo.data);
                                if (null != callback) {
                                    callback.onResult(ls);
                                }
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });

    }

    //获取最近更新的法规
    public static void getUpdateRecords(final Context context, final ValueCallback2 callback) {
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }
        // This endpoint takes no parameters and no token, so the URL is a constant and can be
        // final; each call sends the identical request.
        final String url = "https://lawapi.example/hjms/desktop/test.php?do=getUpdateDocumentList";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                // The update list is parsed from the data part and delivered as a
                                // List of UpdateRecordBean through onResult(Object).
                                List<UpdateRecordBean> updateRecords = JosnParser
                                        .parseRegulationUpdateRecord(jsonBaseBo.data);
                                if (null != callback) {
                                    callback.onResult(updateRecords);
                                }
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });

    }

    //获取公告
    public static void getNotices(final Context context, final ValueCallback2 callback) {
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }
        // The URL is logged before the token is appended, so the log line shows the bare endpoint
        // while the request itself carries the token.
        String url = "https://lawapi.example/hjms/desktop/test.php?do=getNotices";

        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");

        String token = UserSession.getToken();
        // Unlike search, the token is appended whenever it exists, including in debug builds.
        if (!TextUtils.isEmpty(token)) {
            url += "&token=" + token;
        }

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                // The inner try keeps notice parsing or saving failures apart from
                                // envelope errors; its catch reports the message without printing
                                // a stack trace.
                                try {
                                    List<NoticeBean> notices = JosnParser.parseNotices(NewArchitectureApplication.getAppContext(),jsonBaseBo.data);
                                    // Notices are stored through RegulationRepository before the
                                    // caller sees them. If the save throws, the inner catch sends
                                    // error text, and the parsed list is never delivered.
                                    RegulationRepository.saveNotices(notices);
                                    if (null != callback) {
                                        callback.onResult(notices);
                                    }
                                } catch (Exception e) {
                                    if (null != callback) {
                                        callback.onResult(e.getLocalizedMessage());
                                    }
                                }
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });

    }

    //加载账户信息
    public static void loadAccount(final ValueCallback2 callback) {
        // Uses the application context, so it needs no caller context; the network gate and the
        // token check both run here before getUserInfo is reached.
        final Context context = NewArchitectureApplication.getAppContext();
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }
        String token = UserSession.getToken();
        // With no token the caller receives an empty string through onResult(String). This check
        // matters because getUserInfo returns without any callback on an empty token, which would
        // leave this caller unanswered.
        if (TextUtils.isEmpty(token)) {
            if (null != callback) {
                callback.onResult("");
            }
            return;
        }
        // Wraps the caller's callback: an account object is cached first and then forwarded, while
        // onComplete and error text pass straight through.
        getUserInfo(context, "1", new ValueCallback2() {
            @Override
            public void onResult(Object object) {
                try {
                    // The Object result is cast to AccountBean. A result of another type throws
                    // ClassCastException, which is only printed, and the caller then receives no
                    // callback for this reply.
                    AccountBean accountBean = (AccountBean) object;
                    // The account is written to ACache under the key account before the caller is
                    // told, so it is cached even when callback is null.
                    ACache.get(context).put("account", accountBean);
                    if (null != callback) {
                        callback.onResult(accountBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                // A 201 reply from getUserInfo reaches the caller as onComplete, with nothing
                // cached.
                if (null != callback) {
                    callback.onComplete();
                }
            }

            @Override
            public void onResult(String textVlue) {
                // Network errors, server messages and parse errors from getUserInfo all arrive
                // here and are passed on unchanged.
                if (null != callback) {
                    callback.onResult(textVlue);
                }
            }
        });
    }

    //浏览记录
    public static void getUserViews(final Context context, final ValueCallback2 callback) {
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }

        // No parameters besides the token, which follows the search rule; the URL is logged before
        // the token is added.
        String url = "https://lawapi.example/hjms/desktop/test.php?do=getUserDocumentViews";

        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");

        String token = UserSession.getToken();
        if (!Logger.isDebugEnabled() && !TextUtils.isEmpty(token)) {
            url += "&token=" + token;
        }

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                try {
                                    // The parser receives the application context; the context
                                    // argument of this method serves only the network check.
                                    List<RegulationSearchResult> regulations = JosnParser
                                            .parseUserBrowses(NewArchitectureApplication.getAppContext(), jsonBaseBo.data);
                                    if (null != callback) {
                                        callback.onResult(regulations);
                                    }
                                } catch (Exception e) {
                                    if (null != callback) {
                                        callback.onResult(e.getLocalizedMessage());
                                    }
                                }
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });

    }

    //删除浏览记录
    public static void deleteViews(final Context context, String ids, String tag, final ValueCallback2 callback) {
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }

        // Builds the delete request in a fixed order: viewids, then the token under the debug
        // rule, then enterprise_id. Each value is appended only when non-empty, and none is
        // encoded.
        String url = "https://lawapi.example/hjms/desktop/test.php?do=delUserDocumentViews";

        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");

        String token = UserSession.getToken();
        // With empty ids the request is still sent, just without a viewids parameter.
        if (!TextUtils.isEmpty(ids)) {
            url += "&viewids=" + ids;
        }

        if (!Logger.isDebugEnabled() && !TextUtils.isEmpty(token)) {
            url += "&token=" + token;
        }

        // The tag argument is sent as enterprise_id and is the last parameter, after the token.
        if (!TextUtils.isEmpty(tag)) {
            url += "&enterprise_id=" + tag;
        }

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                // Deletion returns nothing to parse. The (Object) cast is needed:
                                // a bare null would resolve to the more specific onResult(String)
                                // and look like an error, whereas this routes success to
                                // onResult(Object) with null.
                                if (null != callback) {
                                    callback.onResult((Object) null);
                                }
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });

    }

    //法规更新消息列表
    public static void getUserMessages(final Context context, final ValueCallback2 callback) {
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }
        // Message list request; only the token is added, under the debug rule, after the URL has
        // been logged.
        String url = "https://lawapi.example/hjms/desktop/test.php?do=getUpdateDocumentMessageList";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");

        String token = UserSession.getToken();
        if (!Logger.isDebugEnabled() && !TextUtils.isEmpty(token)) {
            url += "&token=" + token;
        }

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                // Messages are parsed straight from the data part into UserMessage
                                // items; unlike the browse and collection parsers, this one takes
                                // no context.
                                List<UserMessage> messages = JosnParser.parseUserMessage(jsonBaseBo.data);
                                if (null != callback) {
                                    callback.onResult(messages);
                                }
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });

    }

    //标记消息已读
    public static void markMessageRead(final Context context, String messageId, final ValueCallback2 callback) {
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }

        String url = "https://lawapi.example/hjms/desktop/test.php?do=setUpdateDocumentMessageIsRead";

        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");

        String token = UserSession.getToken();

        // message_id is appended with no emptiness check and no encoding, unlike the optional
        // parameters elsewhere, so a null id is sent as the text null.
        url += "&message_id=" + messageId;
        if (!Logger.isDebugEnabled() && !TextUtils.isEmpty(token)) {
            url += "&token=" + token;
        }

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                if (null != callback) {
                                    // Success carries no data; as in deleteViews, the cast sends
                                    // null to onResult(Object) instead of the error overload.
                                    callback.onResult((Object) null);
                                }
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });

    }

    //收藏
    public static void setCollection(final Context context, String action, String articleId,
                                     final ValueCallback2 callback) {
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }

        String url = "https://lawapi.example/hjms/desktop/test.php?do=setCollection";

        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");

        String token = UserSession.getToken();

        // action and article_id are each optional and appended raw; an empty value leaves its
        // parameter out entirely.
        if (!TextUtils.isEmpty(action)) {
            url += "&action=" + action;
        }
        if (!TextUtils.isEmpty(articleId)) {
            url += "&article_id=" + articleId;
        }

        if (!Logger.isDebugEnabled() && !TextUtils.isEmpty(token)) {
            // The token follows the same debug rule as search and is appended after the article
            // id.
            url += "&token=" + token;
        }

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                if (null != callback) {
                                    // Here success does carry text: the server's message is cast
                                    // to Object so it reaches onResult(Object), while the same
                                    // field on any other code goes to onResult(String). A message
                                    // reading ok with result 200 counts as success; the same
                                    // message with result 500 arrives as an error.
                                    callback.onResult((Object) jsonBaseBo.message);
                                }
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });

    }

    //分页获取自定义文档
    public static void getCustomDocumentPage(final Context context, int id, int lv, final ValueCallback2 callback) {
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }
        // This endpoint lives under the interaction script on the same host, not the test script
        // used by most other methods.
        String url = "https://lawapi.example/hjms/desktop/interaction.php?do=getCustomDocumentPage";
        // Logged before the token and paging parameters are appended, so the log shows only the
        // endpoint.
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        String token = UserSession.getToken();
        // The token is appended whenever present, with no debug exception.
        if (!TextUtils.isEmpty(token)) {
            url += "&token=" + token;
        }
        // id is sent as the start index and lv as the page size: id 20 with lv 10 appends
        // &startIndex=20&pageSize=10.
        url += "&startIndex=" + id;
        url += "&pageSize=" + lv;

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                try {
                                    // The total count is read first; if that throws, the list is
                                    // never parsed and the inner catch reports the message.
                                    int totalNum = JosnParser.parsetotalNum(jsonBaseBo.data);
                                    List<RegulationSearchResult> regulations = JosnParser
                                            .parseRegulation(NewArchitectureApplication.getAppContext(), jsonBaseBo.data);
                                    // An empty page reaches the caller too, so its loading dialog hides.
                                    if (null != callback && null != regulations) {
                                        // The page and the total travel together in one RegPakage,
                                        // so a caller gets both from a single callback. A null
                                        // list means no callback at all for this 200 reply.
                                        RegPakage pakage = new RegPakage(regulations, totalNum);
                                        callback.onResult(pakage);
                                    }
                                } catch (Exception e) {
                                    if (null != callback) {
                                        callback.onResult(e.getLocalizedMessage());
                                    }
                                }
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });
    }

    //查找收藏列表
    public static void getCollections(final Context context, final ValueCallback2 callback) {
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }
        // Collection list request; the token follows the debug rule and is added after logging.
        String url = "https://lawapi.example/hjms/desktop/test.php?do=getCollection";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        String token = UserSession.getToken();
        if (!Logger.isDebugEnabled() && !TextUtils.isEmpty(token)) {
            url += "&token=" + token;
        }
        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                try {
                                    // Collections are parsed with the application context into
                                    // RegulationSearchResult, the same item type that search
                                    // delivers.
                                    List<RegulationSearchResult> regulations = JosnParser
                                            .parseCollection(NewArchitectureApplication.getAppContext(), jsonBaseBo.data);
                                    if (null != callback) {
                                        callback.onResult(regulations);
                                    }
                                } catch (Exception e) {
                                    if (null != callback) {
                                        callback.onResult(e.getLocalizedMessage());
                                    }
                                }
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });
    }

    //最近自定义文档
    public static void getCustomDocumentRecent(final Context context, final ValueCallback2 callback) {
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }
        // Also on the interaction script; like getCustomDocumentPage it appends the token whenever
        // present, regardless of debug logging.
        String url = "https://lawapi.example/hjms/desktop/interaction.php?do=getCustomDocumentRecent";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        String token = UserSession.getToken();
        if (!TextUtils.isEmpty(token)) {
            url += "&token=" + token;
        }

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                try {
                                    // parseDocument is shared with getRecentDocuments and
                                    // getHotDocuments, so all three deliver a List of
                                    // RegulationSearchResult.
                                    List<RegulationSearchResult> regulations = JosnParser
                                            .parseDocument(NewArchitectureApplication.getAppContext(), jsonBaseBo.data);
                                    if (null != callback) {
                                        callback.onResult(regulations);
                                    }
                                } catch (Exception e) {
                                    if (null != callback) {
                                        callback.onResult(e.getLocalizedMessage());
                                    }
                                }
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });
    }

    //最近文档
    public static void getRecentDocuments(final Context context, final ValueCallback2 callback) {
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }
        // The request carries no token and no other parameter; the URL stays the constant
        // endpoint.
        String url = "https://lawapi.example/hjms/desktop/test.php?do=getDocumentRecent";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        UserSession.getToken();
        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                try {
                                    List<RegulationSearchResult> regulations = JosnParser
                                            .parseDocument(NewArchitectureApplication.getAppContext(), jsonBaseBo.data);
                                    if (null != callback) {
                                        callback.onResult(regulations);
                                    }
                                } catch (Exception e) {
                                    if (null != callback) {
                                        callback.onResult(e.getLocalizedMessage());
                                    }
                                }
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });
    }

    //热门文档
    public static void getHotDocuments(final Context context, final ValueCallback2 callback) {
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }
        // Same shape as getRecentDocuments: a constant URL with no token, parsed by parseDocument
        // on success.
        String url = "https://lawapi.example/hjms/desktop/test.php?do=getDocumentHeat";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        UserSession.getToken();

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                try {
                                    List<RegulationSearchResult> regulations = JosnParser
                                            .parseDocument(NewArchitectureApplication.getAppContext(), jsonBaseBo.data);
                                    if (null != callback) {
                                        callback.onResult(regulations);
                                    }
                                } catch (Exception e) {
                                    if (null != callback) {
                                        callback.onResult(e.getLocalizedMessage());
                                    }
                                }
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });
    }

    //法律法规属性查询
    public static void getRegulationProp(final Context context, String articleId, final ValueCallback2 callback) {
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }

        // Interaction-script endpoint taking the token, whenever present, and an optional,
        // unencoded article id.
        String url = "https://lawapi.example/hjms/desktop/interaction.php?do=getRegulationProp";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");

        String token = UserSession.getToken();
        if (!TextUtils.isEmpty(token)) {
            url += "&token=" + token;
        }
        if (!TextUtils.isEmpty(articleId)) {
            url += "&article_id=" + articleId;
        }

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                try {
                                    // Each property is parsed in its own try with 0 as fallback,
                                    // so one missing or malformed field leaves that value at 0
                                    // while the others still load. If every parse fails, the
                                    // caller still gets a RegProp of zeros rather than an error.
                                    int isCollec = 0;
                                    try {
                                        isCollec = JosnParser
                                                .parseIsCollection(NewArchitectureApplication.getAppContext(), jsonBaseBo.data);
                                    } catch (Exception e) {}
                                    int isExchange = 0;
                                    try {
                                        isExchange = JosnParser
                                                .parseIsExchange(NewArchitectureApplication.getAppContext(), jsonBaseBo.data);
                                    } catch (Exception e) {}
                                    int points = 0;
                                    try {
                                        points = JosnParser
                                                .parsePoints(NewArchitectureApplication.getAppContext(), jsonBaseBo.data);
                                    } catch (Exception e) {}
                                    int userPoints = 0;
                                    try {
                                        userPoints = JosnParser
                                                .parseUserPoints(NewArchitectureApplication.getAppContext(), jsonBaseBo.data);
                                    } catch (Exception e) {}


                                    // The three activity values come from one parser method keyed
                                    // by field name: activity, activity_id and activity_points.
                                    int activity = 0;
                                    try {
                                        activity = JosnParser.parseActivity(NewArchitectureApplication.getAppContext(), "activity",jsonBaseBo.data);
                                    } catch (Exception e) {}

                                    int activity_id = 0;
                                    try {
                                        activity_id = JosnParser.parseActivity(NewArchitectureApplication.getAppContext(), "activity_id",jsonBaseBo.data);
                                    } catch (Exception e) {}

                                    int activity_points = 0;
                                    try {
                                        activity_points = JosnParser.parseActivity(NewArchitectureApplication.getAppContext(), "activity_points",jsonBaseBo.data);
                                    } catch (Exception e) {}

                                    // The builder collects all seven values; the enclosing try
                                    // guards only this build and the callback, since each parse
                                    // above already swallows its own exceptions.
                                    if (null != callback) {
                                        callback.onResult(new RegProp.Builder().activity(activity).activity_id(activity_id)
                                                .activity_points(activity_points).isCollect(isCollec).isExchange(isExchange).points(points).user_points(userPoints).builder());
                                    }
                                } catch (Exception e) {
                                    if (null != callback) {
                                        callback.onResult(e.getLocalizedMessage());
                                    }
                                }
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });
    }

    //获取轮播列表
    public static void getBanners(final Context context, final ValueCallback2 callback) {
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }
        // No token is appended; the URL is the constant endpoint.
        String url = "https://lawapi.example/hjms/desktop/test.php?do=banner";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                // Carousel entries parsed from the data part go to
                                // onResult(Object) as a List of CarouselBean.
                                List<CarouselBean> cns = JosnParser.parseCarousels(jsonBaseBo.data);
                                if (null != callback) {
                                    callback.onResult(cns);
                                }
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });

    }

    //获取用户信息
    public static void getUserInfo(Context context, String id, final ValueCallback2 callback) {
        // The token is read before the network check but only used after it: with no network the
        // caller gets the network-error text even when no token exists.
        final String token = UserSession.getToken();
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }
        // An empty token ends the call with no callback at all, so callers that need an answer
        // check the token first, as loadAccount does.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        String url = "https://lawapi.example/hjms/desktop/test.php?do=getUserInfo";
        // The token is known to be non-empty here, so only the debug flag decides whether it is
        // sent.
        if (!Logger.isDebugEnabled()) {
            url += "&token=" + token;
        }

        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                // On 200 the callback is handed to parseAccountBean, which
                                // delivers the account itself; this handler calls nothing further
                                // on that path.
                                JosnParser.parseAccountBean(jsonBaseBo.data, callback);
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });


    }

    //修改头像
    public static void setUserPicture(String info, final ValueCallback2 callback) {
        // No context is passed in, so the network check uses the application context.
        if (!checkNetwork(NewArchitectureApplication.getAppContext(), callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }

        String token = UserSession.getToken();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("do", "uploadUserPicture");

        String url = "https://lawapi.example/hjms/desktop/test.php" + "?do=setUserPicture";
        if (!TextUtils.isEmpty(info)) {
            // info is sent as file_id, unencoded and only when non-empty.
            url += "&file_id=" + info;
        }

        // The token follows the search rule and comes after file_id.
        if (!Logger.isDebugEnabled() && !TextUtils.isEmpty(token)) {
            url += "&token=" + token;
        }
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : post");

        OkHttpUtils.getInstance();
        // Issued as a GET with the file id in the query; no content-type header is set here,
        // unlike the readers above.
        OkHttpUtils.get(url)//
                .tag(url)//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    // This handler has no empty-body check and no try block: the body goes
                    // straight to getJsonBaseBo, and any exception from it or from the callback is
                    // not caught here.
                    private void handleResponse(String body, Call call, Response response) {
                        JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                        if (null == jsonBaseBo) {
                            if (null != callback) {
                                callback.onResult("数据异常");
                            }
                            return;
                        }

                        if (jsonBaseBo.result == 200) {
                            if (null != callback) {
                                // Success returns null through onResult(Object); the cast keeps it
                                // off the error overload.
                                callback.onResult((Object) null);
                            }
                        } else if (jsonBaseBo.result == 201) {
                            if (null != callback) {
                                callback.onComplete();
                            }
                        } else {
                            if (null != callback) {
                                callback.onResult(jsonBaseBo.message);
                            }
                        }

                    }

                });

    }

    //修改个人信息
    public static void updateUserInfo(final AccountBean bean, final ValueCallback2 callback) {
        if (!checkNetwork(NewArchitectureApplication.getAppContext(), callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }

        String token = UserSession.getToken();
        // Builds the body with Gson's JsonObject: top-level do, token and client_id, plus a nested
        // user_info object holding the profile fields.
        JsonObject jasonBody = new JsonObject();

        try {
            jasonBody.addProperty("do", "setUserInfo");
            // The token key is left out, not sent empty, when no token exists.
            if (!TextUtils.isEmpty(token)) {
                jasonBody.addProperty("token", token);
            }
            // bean must not be null: dereferencing it throws inside the try, the catch prints the
            // trace, and the request is still sent, carrying only do and possibly token.
            if (!TextUtils.isEmpty(bean.clientId)) {
                jasonBody.addProperty("client_id", bean.clientId);
            }
            // Despite its name this is a JSON object, serialized as user_info. Only non-empty
            // fields are copied, so blank fields are omitted rather than sent empty, and several
            // keys are renamed: user_name becomes username, user_sex sex, user_email email and
            // user_qq qq.
            JsonObject array = new JsonObject();

            // With only name and user_sex set on the bean, user_info ends up holding just the name
            // and sex keys.
            if (!TextUtils.isEmpty(bean.user_name)) {
                array.addProperty("username", bean.user_name);
            }
            if (!TextUtils.isEmpty(bean.name)) {
                array.addProperty("name", bean.name);
            }
            if (!TextUtils.isEmpty(bean.user_sex)) {
                array.addProperty("sex", bean.user_sex);
            }
            if (!TextUtils.isEmpty(bean.user_email)) {
                array.addProperty("email", bean.user_email);
            }
            if (!TextUtils.isEmpty(bean.address)) {
                array.addProperty("address", bean.address);
            }
            if (!TextUtils.isEmpty(bean.user_qq)) {
                array.addProperty("qq", bean.user_qq);
            }
            if (!TextUtils.isEmpty(bean.unit_name)) {
                array.addProperty("unit_name", bean.unit_name);
            }
            if (!TextUtils.isEmpty(bean.positional_titles)) {
                array.addProperty("positional_titles", bean.positional_titles);
            }
            if (!TextUtils.isEmpty(bean.industry_id)) {
                array.addProperty("industry_id", bean.industry_id);
            }
            // user_info is attached even when no field was copied, and is then serialized as an
            // empty object.
            jasonBody.add("user_info", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // toString yields compact JSON for the request; the pretty-printed copy below exists only
        // for the log.
        String json = jasonBody.toString();

        // The media type comes from Constants.JSON_MEDIA_TYPE, and the same string is logged
        // formatted through jsonFormatter.
        RequestBody body = RequestBody.create(Constants.JSON_MEDIA_TYPE, json);

        Logger.logError("法规汇编_接口调用__", "url : " + "https://lawapi.example/hjms/desktop/test.php");
        Logger.logError("法规汇编_接口调用__", "protol : post");
        Logger.logError("法规汇编_接口调用__", "post body :\n" + JsonUtils.jsonFormatter(json));

        OkHttpUtils.getInstance();
        // The POST goes to the bare script path; the action travels as the do field inside the
        // JSON body instead of the query string.
        OkHttpUtils.post("https://lawapi.example/hjms/desktop/test.php")//
                .tag("https://lawapi.example/hjms/desktop/test.php")//
                .requestBody(body)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        // As in setUserPicture, the body is parsed with no emptiness check and no
                        // try block.
                        JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                        if (null == jsonBaseBo) {
                            if (null != callback) {
                                callback.onResult("数据异常");
                            }
                            return;
                        }

                        if (jsonBaseBo.result == 200) {
                            // A 200 reply carries nothing back; null goes to onResult(Object)
                            // through the cast.
                            if (null != callback) {
                                callback.onResult((Object) null);
                            }
                        } else if (jsonBaseBo.result == 201) {
                            if (null != callback) {
                                callback.onComplete();
                            }
                        } else {
                            if (null != callback) {
                                callback.onResult(jsonBaseBo.message);
                            }
                        }

                    }

                });

    }

    //提交反馈
    public static void addFeedback(Activity activity, final String tag, String value, String num, final ValueCallback2 callback) {
        if (!checkNetwork(NewArchitectureApplication.getAppContext(), callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }

        String token = UserSession.getToken();
        JsonObject jasonBody = new JsonObject();

        try {
            // token, do, content and did are always written. Gson stores a null string as JSON
            // null, so a missing token or text is sent as null rather than left out.
            jasonBody.addProperty("token", token);
            jasonBody.addProperty("do", "addFeedback");
            jasonBody.addProperty("content", value);
            // num is sent as file_id only when non-empty, so feedback without a file id leaves the
            // key out.
            if (!TextUtils.isEmpty(num)) {
                jasonBody.addProperty("file_id", num);
            }
            // The tag argument is written under did.
            jasonBody.addProperty("did", tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = jasonBody.toString();

        RequestBody body = RequestBody.create(Constants.JSON_MEDIA_TYPE, json);

        Logger.logError("法规汇编_接口调用__", "url : " + "https://lawapi.example/hjms/desktop/test.php");
        Logger.logError("法规汇编_接口调用__", "protol : post");
        Logger.logError("法规汇编_接口调用__", "post body :\n" + JsonUtils.jsonFormatter(json));

        OkHttpUtils.getInstance();
        // Unlike updateUserInfo, no content-type header is added; the body's media type comes from
        // RequestBody.create.
        OkHttpUtils.post("https://lawapi.example/hjms/desktop/test.php")//
                .tag("https://lawapi.example/hjms/desktop/test.php")//
                .requestBody(body)//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                        if (null == jsonBaseBo) {
                            if (null != callback) {
                                callback.onResult("数据异常");
                            }
                            return;
                        }

                        if (jsonBaseBo.result == 200) {
                            // Success returns null through onResult(Object); like the other POST
                            // handlers, this one has no try block.
                            if (null != callback) {
                                callback.onResult((Object) null);
                            }
                        } else if (jsonBaseBo.result == 201) {
                            if (null != callback) {
                                callback.onComplete();
                            }
                        } else {
                            if (null != callback) {
                                callback.onResult(jsonBaseBo.message);
                            }
                        }

                    }

                });
    }

    //上传文件，成功时回调 {file_id, url}
    public static void uploadFile(Context context, File file, final ValueCallback2 callback) {
        if (!checkNetwork(NewArchitectureApplication.getAppContext(), callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }

        String token = UserSession.getToken();

        Map<String, String> params = new HashMap<String, String>();
        // token and do travel as request parameters next to the file; a null token is put into the
        // map as null.
        params.put("token", token);
        params.put("do", "uploadFile");

        Logger.logError("法规汇编_接口调用__", "url : " + "https://lawapi.example/hjms/desktop/test.php");
        Logger.logError("法规汇编_接口调用__", "protol : post");

        OkHttpUtils.getInstance();
        // Sends the map entries, the file extension and the file itself as request parameters. ext
        // is derived from the absolute path by FileUtils.getFileExtension, and a null file throws
        // from getAbsolutePath back to the caller before any request is built.
        OkHttpUtils.post("https://lawapi.example/hjms/desktop/test.php")//
                .tag("https://lawapi.example/hjms/desktop/test.php")//
                .params(params)
                .params("ext", FileUtils.getFileExtension(file.getAbsolutePath()))
                .params("file", file)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        // No try block here either, so an exception from parseFileId or parseUrl
                        // is not turned into error text by this handler.
                        JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                        if (null == jsonBaseBo) {
                            if (null != callback) {
                                callback.onResult("数据异常");
                            }
                            return;
                        }

                        if (jsonBaseBo.result == 200) {
                            if (null != callback) {
                                // The two strings are parsed only when a callback exists and
                                // arrive as a String array of length 2 through onResult(Object):
                                // index 0 holds the file id, index 1 the URL.
                                String filed_id = JosnParser.parseFileId(jsonBaseBo.data);
                                String host = JosnParser.parseUrl(jsonBaseBo.data);
                                callback.onResult(new String[]{filed_id, host});
                            }
                        } else if (jsonBaseBo.result == 201) {
                            if (null != callback) {
                                callback.onComplete();
                            }
                        } else {
                            if (null != callback) {
                                callback.onResult(jsonBaseBo.message);
                            }
                        }

                    }

                });

    }

    //拉去资源
    public static void fetchResource(String link, final ValueCallback2 callback) {
        // Network gate using the application context, as no context is passed in.
        if (!checkNetwork(NewArchitectureApplication.getAppContext(), callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }
        // Callers hand over the article id: it becomes the article's detail URL (an API link, so the token is appended).
        link = UserSession.getRegulationDetailUrl(link);
        // The link is first turned into a detail URL by UserSession.getRegulationDetailUrl; only
        // when the result's host is the API host does UserSession.appendToken add the token, so
        // links to other hosts never carry it.
        String url = isApiLink(link) ? UserSession.appendToken(link) : link;

        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        // Every exception in this handler, including one thrown by the caller's
                        // callback, is ignored with no stack trace and no error callback.
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            // The body need not be an envelope: a parse failure is swallowed and
                            // leaves jsonBaseBo null, so plain text or HTML falls through to the
                            // raw-body delivery below.
                            JsonBaseBo jsonBaseBo = null;
                            try {
                                jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            } catch (Exception e) {
                                //ignore
                            }
                            // Only a parsed envelope with result 201 is treated specially; for 200
                            // or any other code the caller gets the whole body, envelope included.
                            if (null != jsonBaseBo && jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                                return;
                            }
                            if (null != callback) {
                                // The raw body is cast to Object so it arrives on the data
                                // overload, not on the String overload used for errors.
                                callback.onResult((Object) body);
                            }
                        } catch (Exception e) {
                            //ignore
                        }

                    }
                });


    }

    //链接是否指向接口服务器
    private static boolean isApiLink(String link) {
        // An empty or null link counts as external, so fetchResource sends it as is, without a
        // token.
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        // Uri.parse gives a null host for a link without scheme and authority, and
        // equalsIgnoreCase(null) is false, so such links never count as API links. The comparison
        // ignores case, so an upper-case host still matches.
        String host = Uri.parse(link).getHost();
        return "lawapi.example".equalsIgnoreCase(host);
    }

    //无网络时返回false（"网络异常"由调用处回调），context为空时视为可用
    public static boolean checkNetwork(Context context, ValueCallback2 callback) {
        // A null context skips detection and reports online, so the caller goes on to attempt the
        // request.
        if (null == context) {
            return true;
        }
        // Any network type other than TYPE_NO_NETWORK, as reported by
        // DownLoadService.getNetworkType2, counts as connected; reporting the network error is
        // left to the caller.
        int net = DownLoadService.getNetworkType2(context);
        if (net != DownLoadService.TYPE_NO_NETWORK) {
            return true;
        }
        return false;
    }

    //首页文章列表
    public static void getHomePageBeans(Context context, final ValueCallback2 callback) {
        if (!checkNetwork(context, callback)) {
            if (null != callback) {
                callback.onResult("网络异常");
            }
            return;
        }
        String token = UserSession.getToken();
        String url = "https://lawapi.example/hjms/desktop/test.php?do=hometitle";
        // The token follows the search rule: added only when debug logging is off and a token
        // exists.
        if (!Logger.isDebugEnabled() && !TextUtils.isEmpty(token)) {
            url += "&token=" + token;
        }
        // isSeven=1 is appended on every call, after the token, whatever the session state.
        url += "&isSeven=1";

        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");

        OkHttpUtils.getInstance();
        OkHttpUtils.get(url)//
                .tag(url)//
                .headers("content-type", "application/json")//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response op) {
                        handleResponse(response, call, op);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception ex) {
                        super.onError(call, response, ex);
                        if (null != callback) {
                            callback.onResult(ex.getLocalizedMessage());
                        }
                    }

                    private void handleResponse(String body, Call call, Response response) {
                        try {
                            if (TextUtils.isEmpty(body)) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(body);
                            if (null == jsonBaseBo) {
                                if (null != callback) {
                                    callback.onResult("数据异常");
                                }
                                return;
                            }
                            if (jsonBaseBo.result == 200) {
                                // Home page entries are parsed into RegulationHomePageBean items;
                                // a parse exception goes to the outer catch and reaches the caller
                                // as text.
                                List<RegulationHomePageBean> beans = JosnParser.parseRegulationHomePageBeans(jsonBaseBo.data);
                                if (null != callback) {
                                    callback.onResult(beans);
                                }
                            } else if (jsonBaseBo.result == 201) {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            } else {
                                if (null != callback) {
                                    callback.onResult(jsonBaseBo.message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != callback) {
                                callback.onResult(e.getLocalizedMessage());
                            }
                        }

                    }
                });

    }

}

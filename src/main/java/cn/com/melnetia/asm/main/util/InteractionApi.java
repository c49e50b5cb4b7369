/*
 * Wraps the actions of one PHP interaction endpoint behind static methods for sections, tags,
 * consultations, replies, likes, document translations, regulation exchange and point details.
 * Each method first calls checkNetwork, then builds either a GET query string or a JSON POST body
 * and logs it. It sends the request asynchronously through OkHttpUtils with a StringCallback. The
 * response passes through JsonUtils.getJsonBaseBo for the envelope and through a JosnParser method
 * for the payload, and the outcome goes to the caller's ValueCallback2. Some methods take the
 * session token as an argument, while others read it from UserSession, and the parsers that need a
 * Context get the one from NewArchitectureApplication.
 */
package cn.com.melnetia.asm.main.util;

import android.content.Context;
import android.text.TextUtils;

import cn.com.openlibrary.okhttputils.OkHttpUtils;
import cn.com.openlibrary.okhttputils.callback.StringCallback;
import cn.com.openlibrary.okhttputils.request.GetRequest;
import cn.com.openlibrary.okhttputils.request.PostRequest;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.bean.ConsultationBeanPark;
import cn.com.melnetia.asm.bean.ConsultationPark;
import cn.com.melnetia.asm.bean.DocumentTransBean;
import cn.com.melnetia.asm.bean.JsonBaseBo;
import cn.com.melnetia.asm.bean.PointBean;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.bean.SectionBean;
import cn.com.melnetia.asm.bean.TagBean;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.download.library.DownLoadService;
import cn.com.melnetia.asm.json.JosnParser;
import cn.com.melnetia.asm.json.JsonUtils;
import cn.com.melnetia.asm.util.Constants;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.UserSession;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Static wrappers for the actions of the interaction.php endpoint, selected by the "do" parameter.
 * Every method reports through ValueCallback2 in the same way. Result 200 goes to onResult with
 * the parsed payload, and 201 goes to onComplete with no data. Any other code goes to onResult(String)
 * with the server message. An empty or unparseable body goes to onResult("数据异常").
 */
public class InteractionApi {
    /**
     * Tag for the raw response bodies logged in several success branches. The request logs use
     * their own fixed tag instead.
     */
    private static final String logTag = "d";

    /**
     * Sends i as the type query parameter and no token, and delivers a List<SectionBean> on result
     * 200. For example, i = 2 requests ?do=getSectionList&type=2.
     */
    public static void getSectionList(int i, ValueCallback2 valueCallback2) {
        if (!checkNetwork(NewArchitectureApplication.getAppContext(), valueCallback2)) {
            return;
        }
        UserSession.getToken();
        String url = "https://api.example/hjms/desktop/interaction.php?do=getSectionList&type=" + i;
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        OkHttpUtils.getInstance();
        ((GetRequest) OkHttpUtils.get(url).tag(url).headers("content-type", "application/json")).execute(new StringCallback() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                try {
                    // The empty-body check runs before parsing, so getJsonBaseBo is never handed
                    // empty text and an empty reply maps straight to "数据异常".
                    if (TextUtils.isEmpty(str)) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    }
                    // A null envelope means the body could not be read as the common
                    // result/message/data structure, and it is reported the same way as an empty
                    // body.
                    JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(str);
                    if (jsonBaseBo == null) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    } else if (jsonBaseBo.result == 200) {
                        // Only the data part of the envelope is parsed. If the parser throws, the
                        // catch below reports the exception's localized message instead of a list.
                        List<SectionBean> parseSections = JosnParser.parseSections(jsonBaseBo.data);
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(parseSections);
                        }
                        return;
                    } else if (jsonBaseBo.result == 201) {
                        if (valueCallback2 != null) {
                            valueCallback2.onComplete();
                        }
                        return;
                    } else {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(jsonBaseBo.message);
                        }
                        return;
                    }
                } catch (Exception e) {
                    // This catch also covers the callback calls above, so an exception thrown
                    // inside the caller's onResult leads to a second onResult(String) carrying
                    // that exception's message.
                    e.printStackTrace();
                    if (valueCallback2 != null) {
                        valueCallback2.onResult(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                // The library's own error handling runs first, and the caller then receives only
                // the exception's localized message. The HTTP response is not inspected here.
                super.onError(call, response, exception);
                if (valueCallback2 != null) {
                    valueCallback2.onResult(exception.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Adds the session token only when one exists, and delivers a List<DocumentTransBean> on
     * result 200. The Context is captured once before the request because the parser needs it
     * inside the asynchronous callback.
     */
    public static void getDocumentTranslationList(final ValueCallback2 valueCallback2) {
        final Context appContext = NewArchitectureApplication.getAppContext();
        if (!checkNetwork(appContext, valueCallback2)) {
            return;
        }
        String token = UserSession.getToken();
        String url = "https://api.example/hjms/desktop/interaction.php?do=getDocumentTranslationList";
        // Both log lines run before the token is added, so the logged URL is always the bare
        // action URL without credentials.
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        // With an empty token the request goes out with only the do parameter. A non-empty token
        // rebuilds the URL from scratch rather than appending to it.
        if (!TextUtils.isEmpty(token)) {
            url = "https://api.example/hjms/desktop/interaction.php?do=getDocumentTranslationList&token=" + token;
        }
        OkHttpUtils.getInstance();
        ((GetRequest) OkHttpUtils.get(url).tag(url).headers("content-type", "application/json")).execute(new StringCallback() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(str)) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(str);
                    if (jsonBaseBo == null) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    } else if (jsonBaseBo.result == 200) {
                        // The parser gets the Context captured before the request, so it does not
                        // depend on the application state at response time.
                        List<DocumentTransBean> parseDocumentTransBeanList = JosnParser.parseDocumentTransBeanList(appContext, jsonBaseBo.data);
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(parseDocumentTransBeanList);
                        }
                        return;
                    } else if (jsonBaseBo.result == 201) {
                        if (valueCallback2 != null) {
                            valueCallback2.onComplete();
                        }
                        return;
                    } else {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(jsonBaseBo.message);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (valueCallback2 != null) {
                        valueCallback2.onResult(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                if (valueCallback2 != null) {
                    valueCallback2.onResult(exception.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * str is the token, str2 the tags, str3 the section_id and str4 the subject, and each of these
     * is added only when non-empty. i (startIndex) and i2 (pageSize) are always sent, zero
     * included. On result 200 it delivers the page together with its total count.
     */
    public static void getConsultationPageList(String str, int i, int i2, String str2, String str3, String str4, final ValueCallback2 valueCallback2) {
        final Context appContext = NewArchitectureApplication.getAppContext();
        if (!checkNetwork(appContext, valueCallback2)) {
            return;
        }
        String url = "https://api.example/hjms/desktop/interaction.php?do=getConsultationPageList";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        // This step must stay first, because it rebuilds the URL from the base string. Run after
        // the filters, it would drop every parameter appended before it.
        if (!TextUtils.isEmpty(str)) {
            url = "https://api.example/hjms/desktop/interaction.php?do=getConsultationPageList&token=" + str;
        }
        if (!TextUtils.isEmpty(str2)) {
            url = url + "&tags=" + str2;
        }
        if (!TextUtils.isEmpty(str3)) {
            url = url + "&section_id=" + str3;
        }
        if (!TextUtils.isEmpty(str4)) {
            url = url + "&subject=" + str4;
        }
        // Example: token "t", i = 0, i2 = 20, empty tags, section "5" and empty subject give
        // ?do=getConsultationPageList&token=t&section_id=5&startIndex=0&pageSize=20.
        url = url + "&startIndex=" + i;
        url = url + "&pageSize=" + i2;
        OkHttpUtils.getInstance();
        ((GetRequest) OkHttpUtils.get(url).tag(url).headers("content-type", "application/json")).execute(new StringCallback() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(str)) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(str);
                    if (jsonBaseBo == null) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    } else if (jsonBaseBo.result == 200) {
                        // The list and the total count are two separate parses of the same data,
                        // and either one throwing sends the catch's message instead of a partial
                        // result.
                        List<ConsultationBean> parseConsultations = JosnParser.parseConsultations(appContext, jsonBaseBo.data);
                        int parseConsultationNumber = JosnParser.parseConsultationNumber(appContext, jsonBaseBo.data);
                        if (valueCallback2 != null) {
                            // The page list and the count travel together in one
                            // ConsultationBeanPark, so the caller can compare the loaded items
                            // with the total for paging.
                            valueCallback2.onResult(new ConsultationBeanPark(parseConsultations, parseConsultationNumber));
                        }
                        return;
                    } else if (jsonBaseBo.result == 201) {
                        if (valueCallback2 != null) {
                            valueCallback2.onComplete();
                        }
                        return;
                    } else {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(jsonBaseBo.message);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (valueCallback2 != null) {
                        valueCallback2.onResult(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                if (valueCallback2 != null) {
                    valueCallback2.onResult(exception.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * str is the token, i the like value, l the business_id and i2 the type. All four are appended
     * unconditionally, with no emptiness check, in that fixed order.
     */
    public static void likeConsultation(String str, int i, Long l, int i2, final ValueCallback2 valueCallback2) {
        if (!checkNetwork(NewArchitectureApplication.getAppContext(), valueCallback2)) {
            return;
        }
        String url = "https://api.example/hjms/desktop/interaction.php?do=like";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        // The URL is rebuilt after the log lines, so the log shows only the bare action URL.
        // Example: token "t", i = 1, l = 42, i2 = 0 give
        // ?do=like&token=t&like=1&business_id=42&type=0.
        url = "https://api.example/hjms/desktop/interaction.php?do=like&token=" + str;
        url = url + "&like=" + i;
        url = url + "&business_id=" + l;
        url = url + "&type=" + i2;
        OkHttpUtils.getInstance();
        ((GetRequest) OkHttpUtils.get(url).tag(url).headers("content-type", "application/json")).execute(new StringCallback() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(str)) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(str);
                    if (jsonBaseBo == null) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    } else if (jsonBaseBo.result == 200) {
                        Logger.logError(InteractionApi.logTag, str);
                        // The like state and the count are parsed separately from the same data. A
                        // failure in either one reports onResult(String) and no partial array is
                        // delivered.
                        int parseIsLike = JosnParser.parseIsLike(jsonBaseBo.data);
                        int parseLikeNumber = JosnParser.parseLikeNumber(jsonBaseBo.data);
                        if (valueCallback2 != null) {
                            // Index 0 holds the like state and index 1 the like count, and callers
                            // must read the array in that order.
                            valueCallback2.onResult(new int[]{parseIsLike, parseLikeNumber});
                        }
                        return;
                    } else if (jsonBaseBo.result == 201) {
                        if (valueCallback2 != null) {
                            valueCallback2.onComplete();
                        }
                        return;
                    } else {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(jsonBaseBo.message);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (valueCallback2 != null) {
                        valueCallback2.onResult(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                if (valueCallback2 != null) {
                    valueCallback2.onResult(exception.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * str is the consultation id. The token comes from UserSession instead of an argument, and on
     * result 200 the caller receives a ConsultationPark.
     */
    public static void getConsultationDetail(final String str, final ValueCallback2 valueCallback2) {
        if (!checkNetwork(NewArchitectureApplication.getAppContext(), valueCallback2)) {
            return;
        }
        String token = UserSession.getToken();
        String url = "https://api.example/hjms/desktop/interaction.php?do=getConsultationDetail";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        // With an empty id the URL keeps only the do parameter, and the token, if any, is then
        // appended directly to it.
        if (!TextUtils.isEmpty(str)) {
            url = "https://api.example/hjms/desktop/interaction.php?do=getConsultationDetail&id=" + str;
        }
        // The token is appended after the id, so a request with both reads
        // ?do=getConsultationDetail&id=...&token=....
        if (!TextUtils.isEmpty(token)) {
            url = url + "&token=" + token;
        }
        OkHttpUtils.getInstance();
        ((GetRequest) OkHttpUtils.get(url).tag(url).headers("content-type", "application/json")).execute(new StringCallback() {
            // Inside this callback str is the response body and hides the outer id parameter of
            // the same name.
            @Override
            public void onSuccess(String str, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(str)) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(str);
                    if (jsonBaseBo == null) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    } else if (jsonBaseBo.result == 200) {
                        Logger.logError(InteractionApi.logTag, str);
                        // The whole data part is parsed into a single ConsultationPark, with no
                        // list wrapping.
                        ConsultationPark parsePostPark = JosnParser.parsePostPark(jsonBaseBo.data);
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(parsePostPark);
                        }
                        return;
                    } else if (jsonBaseBo.result == 201) {
                        if (valueCallback2 != null) {
                            valueCallback2.onComplete();
                        }
                        return;
                    } else {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(jsonBaseBo.message);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (valueCallback2 != null) {
                        valueCallback2.onResult(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                if (valueCallback2 != null) {
                    valueCallback2.onResult(exception.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * str is the articleId and str2 an optional enterprise_id, and the token comes from
     * UserSession. The activity fields i2 and i3 are used only when i equals 1.
     */
    public static void exchangeRegulation(final String str, String str2, int i, int i2, int i3, final ValueCallback2 valueCallback2) {
        if (!checkNetwork(NewArchitectureApplication.getAppContext(), valueCallback2)) {
            return;
        }
        String token = UserSession.getToken();
        String url = "https://api.example/hjms/desktop/interaction.php?do=exchangeRegulation";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        // Token and articleId are appended without any emptiness check, so this request always
        // carries both keys.
        url = "https://api.example/hjms/desktop/interaction.php?do=exchangeRegulation&token=" + token;
        url = url + "&articleId=" + str;
        if (!TextUtils.isEmpty(str2)) {
            url = url + "&enterprise_id=" + str2;
        }
        // Any i other than 1 sends no activity parameters at all, and i2 and i3 are then ignored.
        // Example: i = 1, i2 = 7, i3 = 30 append &activity=1&activity_id=7&activity_points=30.
        if (i == 1) {
            url = url + "&activity=" + i;
            url = url + "&activity_id=" + i2;
            url = url + "&activity_points=" + i3;
        }
        OkHttpUtils.getInstance();
        ((GetRequest) OkHttpUtils.get(url).tag(url).headers("content-type", "application/json")).execute(new StringCallback() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(str)) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(str);
                    if (jsonBaseBo == null) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    } else if (jsonBaseBo.result == 200) {
                        Logger.logError(InteractionApi.logTag, str);
                        if (valueCallback2 != null) {
                            // The cast selects the Object overload, so on success the server's
                            // message arrives as the result value rather than through the String
                            // path used for failures.
                            valueCallback2.onResult((Object) jsonBaseBo.message);
                        }
                        return;
                    } else if (jsonBaseBo.result == 201) {
                        if (valueCallback2 != null) {
                            valueCallback2.onComplete();
                        }
                        return;
                    } else {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(jsonBaseBo.message);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (valueCallback2 != null) {
                        valueCallback2.onResult(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                if (valueCallback2 != null) {
                    valueCallback2.onResult(exception.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Arguments map as follows: str token, str2 id, i point, str3 document_path, str4
     * document_file_id, str5 title, i2 section_id, str6 tag and str7 content. The token sits at
     * the top level of the JSON body and every document field sits in a nested object.
     */
    public static void submitDocumentTranslation(String str, String str2, int i, String str3, String str4, String str5, int i2, String str6, String str7, final ValueCallback2 valueCallback2) {
        // A false return from checkNetwork has already reported onResult(String), so nothing else happens
        // in that case.
        if (checkNetwork(NewArchitectureApplication.getAppContext(), valueCallback2)) {
            // Resulting shape:
            // {"do":"submitDocumentTranslation","token":...,"document_info":{"id":...,"section_id":i2,...,"point":i}},
            // with empty string fields left out of the object.
            JsonObject jsonObject = new JsonObject();
            try {
                jsonObject.addProperty("do", "submitDocumentTranslation");
                if (!TextUtils.isEmpty(str)) {
                    jsonObject.addProperty("token", str);
                }
                JsonObject documentInfo = new JsonObject();
                if (!TextUtils.isEmpty(str2)) {
                    documentInfo.addProperty("id", str2);
                }
                if (!TextUtils.isEmpty(str3)) {
                    documentInfo.addProperty("document_path", str3);
                }
                if (!TextUtils.isEmpty(str4)) {
                    documentInfo.addProperty("document_file_id", str4);
                }
                // section_id and point are always written, including zero. The string fields are
                // written only when non-empty.
                documentInfo.addProperty("section_id", Integer.valueOf(i2));
                if (!TextUtils.isEmpty(str5)) {
                    documentInfo.addProperty("title", str5);
                }
                if (!TextUtils.isEmpty(str6)) {
                    documentInfo.addProperty("tag", str6);
                }
                if (!TextUtils.isEmpty(str7)) {
                    documentInfo.addProperty("content", str7);
                }
                documentInfo.addProperty("point", Integer.valueOf(i));
                // The nested object is attached only after all its fields are set, so if an
                // exception interrupts the block above, document_info is missing from the body.
                jsonObject.add("document_info", documentInfo);
            } catch (Exception e) {
                // The exception is only printed. Whatever was added before it is still serialized
                // and posted below.
                e.printStackTrace();
            }
            String objJson = jsonObject.toString();
            // The same JSON text is both the request body and the source of the logged copy, so
            // the two always match apart from the masked token.
            RequestBody create = RequestBody.create(Constants.JSON_MEDIA_TYPE, objJson);
            // The action is named both in the URL's do parameter and in the body's do property.
            String url = "https://api.example/hjms/desktop/interaction.php?do=submitDocumentTranslation";
            // the session token is masked in the logged body
            String logBody = TextUtils.isEmpty(str) ? objJson : objJson.replace(str, "***");
            // The mask is applied only for a non-empty token, because replacing an empty string
            // would insert "***" between every character of the logged body.
            Logger.logError("法规汇编_接口调用__", "url : " + url);
            Logger.logError("法规汇编_接口调用__", "protol : post");
            Logger.logError("法规汇编_接口调用__", "post body :\n" + JsonUtils.jsonFormatter(logBody));
            OkHttpUtils.getInstance();
            ((PostRequest) OkHttpUtils.post(url).tag(url).requestBody(create).headers("content-type", "application/json")).execute(new StringCallback() {
                @Override
                public void onSuccess(String str, Call call, Response response) {
                    // This handler has no empty-body check and no try block. Whatever
                    // getJsonBaseBo or the callback throws is not turned into onResult(String) here.
                    JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(str);
                    if (jsonBaseBo == null) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                    } else if (jsonBaseBo.result == 200) {
                        // The raw response is logged only on result 200, and the caller is then
                        // handed a null value rather than any part of the response.
                        Logger.logError(InteractionApi.logTag, str);
                        if (valueCallback2 != null) {
                            // Success carries no payload. onResult((Object) null) only signals that the
                            // server accepted the submission.
                            valueCallback2.onResult((Object) null);
                        }
                    } else if (jsonBaseBo.result == 201) {
                        if (valueCallback2 != null) {
                            valueCallback2.onComplete();
                        }
                    } else if (valueCallback2 != null) {
                        valueCallback2.onResult(jsonBaseBo.message);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception exception) {
                    super.onError(call, response, exception);
                    if (valueCallback2 != null) {
                        valueCallback2.onResult(exception.getLocalizedMessage());
                    }
                }
            });
        }
    }

    /**
     * Arguments map as follows: str token, str2 id, i point, str3 section_id, str4 subject, str5
     * message and str6 tag. Unlike the translation submit, all fields are flat at the top level of
     * the body.
     */
    public static void sendConsultation(String str, String str2, int i, String str3, String str4, String str5, String str6, final ValueCallback2 valueCallback2) {
        if (checkNetwork(NewArchitectureApplication.getAppContext(), valueCallback2)) {
            JsonObject jsonObject = new JsonObject();
            try {
                jsonObject.addProperty("do", "sendConsultation");
                if (!TextUtils.isEmpty(str)) {
                    jsonObject.addProperty("token", str);
                }
                if (!TextUtils.isEmpty(str2)) {
                    jsonObject.addProperty("id", str2);
                }
                // point is always sent, zero included. Every string field is omitted when empty.
                jsonObject.addProperty("point", Integer.valueOf(i));
                if (!TextUtils.isEmpty(str3)) {
                    jsonObject.addProperty("section_id", str3);
                }
                if (!TextUtils.isEmpty(str4)) {
                    jsonObject.addProperty("subject", str4);
                }
                if (!TextUtils.isEmpty(str5)) {
                    jsonObject.addProperty("message", str5);
                }
                if (!TextUtils.isEmpty(str6)) {
                    jsonObject.addProperty("tag", str6);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Serialization happens once, and both the posted body and the masked log copy come
            // from this same string.
            String objJson = jsonObject.toString();
            RequestBody create = RequestBody.create(Constants.JSON_MEDIA_TYPE, objJson);
            String url = "https://api.example/hjms/desktop/interaction.php?do=sendConsultation";
            // the session token is masked in the logged body
            String logBody = TextUtils.isEmpty(str) ? objJson : objJson.replace(str, "***");
            Logger.logError("法规汇编_接口调用__", "url : " + url);
            Logger.logError("法规汇编_接口调用__", "protol : post");
            Logger.logError("法规汇编_接口调用__", "post body :\n" + JsonUtils.jsonFormatter(logBody));
            OkHttpUtils.getInstance();
            ((PostRequest) OkHttpUtils.post(url).tag(url).requestBody(create).headers("content-type", "application/json")).execute(new StringCallback() {
                @Override
                public void onSuccess(String str, Call call, Response response) {
                    try {
                        // The raw body is logged before parsing for every response, not just
                        // successful ones.
                        Logger.logError(InteractionApi.logTag, str);
                        // There is no separate empty-body check here, so an empty reply is handled
                        // by whatever getJsonBaseBo returns for it, inside the try block.
                        JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(str);
                        if (jsonBaseBo == null) {
                            if (valueCallback2 != null) {
                                valueCallback2.onResult("数据异常");
                            }
                        } else if (jsonBaseBo.result == 200) {
                            if (valueCallback2 != null) {
                                // The cast routes the success message through the Object overload,
                                // keeping it apart from the String overload used for error
                                // messages.
                                valueCallback2.onResult((Object) jsonBaseBo.message);
                            }
                        } else if (jsonBaseBo.result == 201) {
                            if (valueCallback2 != null) {
                                valueCallback2.onComplete();
                            }
                        } else if (valueCallback2 != null) {
                            valueCallback2.onResult(jsonBaseBo.message);
                        }
                    } catch (Exception e) {
                        // Parsing or callback exceptions are reported through onResult(String)
                        // but, unlike the other handlers, no stack trace is printed.
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(e.getLocalizedMessage());
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception exception) {
                    super.onError(call, response, exception);
                    if (valueCallback2 != null) {
                        valueCallback2.onResult(exception.getLocalizedMessage());
                    }
                }
            });
        }
    }

    /**
     * str is the token and str2 the post_id. Both are appended without emptiness checks, so a null
     * value becomes the text null in the query.
     */
    public static void deleteConsultation(String str, String str2, final ValueCallback2 valueCallback2) {
        if (!checkNetwork(NewArchitectureApplication.getAppContext(), valueCallback2)) {
            return;
        }
        String url = "https://api.example/hjms/desktop/interaction.php?do=deleteConsultation";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        // The URL is rebuilt after logging, so the credentials never reach the log. Example: token
        // "t", post "9" give ?do=deleteConsultation&token=t&post_id=9.
        url = "https://api.example/hjms/desktop/interaction.php?do=deleteConsultation&token=" + str;
        url = url + "&post_id=" + str2;
        OkHttpUtils.getInstance();
        ((GetRequest) OkHttpUtils.get(url).tag(url).headers("content-type", "application/json")).execute(new StringCallback() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(str)) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(str);
                    if (jsonBaseBo == null) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    } else if (jsonBaseBo.result == 200) {
                        if (valueCallback2 != null) {
                            // A successful delete returns no data. onResult((Object) null) is the only
                            // success signal.
                            valueCallback2.onResult((Object) null);
                        }
                        return;
                    } else if (jsonBaseBo.result == 201) {
                        if (valueCallback2 != null) {
                            valueCallback2.onComplete();
                        }
                        return;
                    } else {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(jsonBaseBo.message);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (valueCallback2 != null) {
                        valueCallback2.onResult(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                if (valueCallback2 != null) {
                    valueCallback2.onResult(exception.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * str is the token, str2 the topic_id and str3 the message, and each is left out of the body
     * when empty. The do value is "sendReplay" in both the body and the URL, and the two must stay
     * identical.
     */
    public static void sendReply(String str, String str2, String str3, final ValueCallback2 valueCallback2) {
        if (checkNetwork(NewArchitectureApplication.getAppContext(), valueCallback2)) {
            JsonObject jsonObject = new JsonObject();
            try {
                jsonObject.addProperty("do", "sendReplay");
                if (!TextUtils.isEmpty(str)) {
                    jsonObject.addProperty("token", str);
                }
                if (!TextUtils.isEmpty(str2)) {
                    jsonObject.addProperty("topic_id", str2);
                }
                if (!TextUtils.isEmpty(str3)) {
                    jsonObject.addProperty("message", str3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The body may be just {"do":"sendReplay"} when all three arguments are empty, and it
            // is posted anyway.
            String objJson = jsonObject.toString();
            RequestBody create = RequestBody.create(Constants.JSON_MEDIA_TYPE, objJson);
            String url = "https://api.example/hjms/desktop/interaction.php?do=sendReplay";
            // the session token is masked in the logged body
            String logBody = TextUtils.isEmpty(str) ? objJson : objJson.replace(str, "***");
            Logger.logError("法规汇编_接口调用__", "url : " + url);
            Logger.logError("法规汇编_接口调用__", "protol : post");
            Logger.logError("法规汇编_接口调用__", "post body :\n" + JsonUtils.jsonFormatter(logBody));
            OkHttpUtils.getInstance();
            ((PostRequest) OkHttpUtils.post(url).tag(url).requestBody(create).headers("content-type", "application/json")).execute(new StringCallback() {
                @Override
                public void onSuccess(String str, Call call, Response response) {
                    // This handler has no empty-body check and no try block. An exception from
                    // parsing or from the callback is not converted into onResult(String).
                    JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(str);
                    if (jsonBaseBo == null) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                    } else if (jsonBaseBo.result == 200) {
                        // The raw response is logged only when the result is 200, just before the
                        // null success value is delivered.
                        Logger.logError(InteractionApi.logTag, str);
                        if (valueCallback2 != null) {
                            valueCallback2.onResult((Object) null);
                        }
                    } else if (jsonBaseBo.result == 201) {
                        if (valueCallback2 != null) {
                            valueCallback2.onComplete();
                        }
                    } else if (valueCallback2 != null) {
                        valueCallback2.onResult(jsonBaseBo.message);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception exception) {
                    super.onError(call, response, exception);
                    if (valueCallback2 != null) {
                        valueCallback2.onResult(exception.getLocalizedMessage());
                    }
                }
            });
        }
    }

    /**
     * Takes the same optional token, tags, section_id and subject as the paged variant but sends
     * no startIndex or pageSize. On result 200 it delivers a plain List<ConsultationBean> with no
     * count.
     */
    public static void getConsultationList(String str, String str2, String str3, String str4, final ValueCallback2 valueCallback2) {
        final Context appContext = NewArchitectureApplication.getAppContext();
        if (!checkNetwork(appContext, valueCallback2)) {
            return;
        }
        String url = "https://api.example/hjms/desktop/interaction.php?do=getConsultationList";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        // As in the paged variant, the token step rebuilds the URL and must run before the filter
        // appends.
        if (!TextUtils.isEmpty(str)) {
            url = "https://api.example/hjms/desktop/interaction.php?do=getConsultationList&token=" + str;
        }
        if (!TextUtils.isEmpty(str2)) {
            url = url + "&tags=" + str2;
        }
        if (!TextUtils.isEmpty(str3)) {
            url = url + "&section_id=" + str3;
        }
        if (!TextUtils.isEmpty(str4)) {
            url = url + "&subject=" + str4;
        }
        OkHttpUtils.getInstance();
        ((GetRequest) OkHttpUtils.get(url).tag(url).headers("content-type", "application/json")).execute(new StringCallback() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(str)) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(str);
                    if (jsonBaseBo == null) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    } else if (jsonBaseBo.result == 200) {
                        // This list comes from parsePost, a different parser from the paged
                        // query's parseConsultations, though both yield ConsultationBean lists.
                        List<ConsultationBean> parsePost = JosnParser.parsePost(appContext, jsonBaseBo.data);
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(parsePost);
                        }
                        return;
                    } else if (jsonBaseBo.result == 201) {
                        if (valueCallback2 != null) {
                            valueCallback2.onComplete();
                        }
                        return;
                    } else {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(jsonBaseBo.message);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (valueCallback2 != null) {
                        valueCallback2.onResult(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                if (valueCallback2 != null) {
                    valueCallback2.onResult(exception.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * This gate runs before every request. A false return means onResult("网络异常") has already been
     * delivered, so the caller must return without sending anything. Any network type other than
     * TYPE_NO_NETWORK counts as connected.
     */
    public static boolean checkNetwork(Context context, ValueCallback2 valueCallback2) {
        // With no Context the check cannot run, so the request proceeds as if a network were
        // present and no callback is made.
        if (context == null) {
            return true;
        }
        // Any value from getNetworkType2 other than TYPE_NO_NETWORK returns true at once, leaving
        // the callback untouched.
        if (DownLoadService.getNetworkType2(context) != DownLoadService.TYPE_NO_NETWORK) {
            return true;
        }
        if (valueCallback2 != null) {
            valueCallback2.onResult("网络异常");
        }
        return false;
    }

    /**
     * Takes no filters and sends no token, and on result 200 it delivers a List<TagBean>.
     */
    public static void getTags(final ValueCallback2 valueCallback2) {
        if (!checkNetwork(NewArchitectureApplication.getAppContext(), valueCallback2)) {
            return;
        }
        UserSession.getToken();
        String url = "https://api.example/hjms/desktop/interaction.php?do=getTags";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        OkHttpUtils.getInstance();
        ((GetRequest) OkHttpUtils.get(url).tag(url).headers("content-type", "application/json")).execute(new StringCallback() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(str)) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(str);
                    if (jsonBaseBo == null) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    } else if (jsonBaseBo.result == 200) {
                        // The tag list is parsed from data alone, without a Context, unlike the
                        // consultation and document parsers.
                        List<TagBean> parseTags = JosnParser.parseTags(jsonBaseBo.data);
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(parseTags);
                        }
                        return;
                    } else if (jsonBaseBo.result == 201) {
                        if (valueCallback2 != null) {
                            valueCallback2.onComplete();
                        }
                        return;
                    } else {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(jsonBaseBo.message);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (valueCallback2 != null) {
                        valueCallback2.onResult(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                if (valueCallback2 != null) {
                    valueCallback2.onResult(exception.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * str is the token and str2 the translation id, and both are always appended. The do value
     * sent is deleteDocTrans, which differs from the method name.
     */
    public static void deleteDocumentTranslation(String str, String str2, final ValueCallback2 valueCallback2) {
        if (!checkNetwork(NewArchitectureApplication.getAppContext(), valueCallback2)) {
            return;
        }
        String url = "https://api.example/hjms/desktop/interaction.php?do=deleteDocTrans";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        // Example: token "t" and id "3" give ?do=deleteDocTrans&token=t&id=3. The log lines above
        // show only the bare action URL.
        url = "https://api.example/hjms/desktop/interaction.php?do=deleteDocTrans&token=" + str;
        url = url + "&id=" + str2;
        OkHttpUtils.getInstance();
        ((GetRequest) OkHttpUtils.get(url).tag(url).headers("content-type", "application/json")).execute(new StringCallback() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(str)) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(str);
                    if (jsonBaseBo == null) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    } else if (jsonBaseBo.result == 200) {
                        if (valueCallback2 != null) {
                            // Success carries no data. The cast makes a null argument select the
                            // Object overload, so the call is not resolved to onResult(String).
                            valueCallback2.onResult((Object) null);
                        }
                        return;
                    } else if (jsonBaseBo.result == 201) {
                        if (valueCallback2 != null) {
                            valueCallback2.onComplete();
                        }
                        return;
                    } else {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(jsonBaseBo.message);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (valueCallback2 != null) {
                        valueCallback2.onResult(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                if (valueCallback2 != null) {
                    valueCallback2.onResult(exception.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * str is the token, str2 the post_id and str3 the replay_post_id, and each is added only when
     * non-empty. Success hands back the server's message as the result value.
     */
    public static void closeConsultation(String str, String str2, String str3, final ValueCallback2 valueCallback2) {
        if (!checkNetwork(NewArchitectureApplication.getAppContext(), valueCallback2)) {
            return;
        }
        String url = "https://api.example/hjms/desktop/interaction.php?do=closeConsultation";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        // The token step rebuilds the URL and therefore comes before the two appends. Without a
        // token, post_id and replay_post_id follow the do parameter directly.
        if (!TextUtils.isEmpty(str)) {
            url = "https://api.example/hjms/desktop/interaction.php?do=closeConsultation&token=" + str;
        }
        if (!TextUtils.isEmpty(str2)) {
            url = url + "&post_id=" + str2;
        }
        if (!TextUtils.isEmpty(str3)) {
            url = url + "&replay_post_id=" + str3;
        }
        OkHttpUtils.getInstance();
        ((GetRequest) OkHttpUtils.get(url).tag(url).headers("content-type", "application/json")).execute(new StringCallback() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(str)) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(str);
                    if (jsonBaseBo == null) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    } else if (jsonBaseBo.result == 200) {
                        if (valueCallback2 != null) {
                            // The cast sends the message through the Object overload as the
                            // success value, while the same field on other result codes goes
                            // through onResult(String).
                            valueCallback2.onResult((Object) jsonBaseBo.message);
                        }
                        return;
                    } else if (jsonBaseBo.result == 201) {
                        if (valueCallback2 != null) {
                            valueCallback2.onComplete();
                        }
                        return;
                    } else {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(jsonBaseBo.message);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (valueCallback2 != null) {
                        valueCallback2.onResult(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                if (valueCallback2 != null) {
                    valueCallback2.onResult(exception.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Takes no arguments and reads both the token and the enterprise id from UserSession. On
     * result 200 it delivers a List<RegulationSearchResult>.
     */
    public static void getExchangeRegulationList(final ValueCallback2 valueCallback2) {
        if (!checkNetwork(NewArchitectureApplication.getAppContext(), valueCallback2)) {
            return;
        }
        String token = UserSession.getToken();
        String enterpriseId = UserSession.getEnterpriseId();
        String url = "https://api.example/hjms/desktop/interaction.php?do=getExchangeRegulationList";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        if (!TextUtils.isEmpty(token)) {
            url = "https://api.example/hjms/desktop/interaction.php?do=getExchangeRegulationList&token=" + token;
        }
        // Example: token "t" and enterprise "8" give
        // ?do=getExchangeRegulationList&token=t&enterprise_id=8. Without a token, the
        // enterprise_id follows the do parameter directly.
        if (!TextUtils.isEmpty(enterpriseId)) {
            url = url + "&enterprise_id=" + enterpriseId;
        }
        OkHttpUtils.getInstance();
        ((GetRequest) OkHttpUtils.get(url).tag(url).headers("content-type", "application/json")).execute(new StringCallback() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(str)) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(str);
                    if (jsonBaseBo == null) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    } else if (jsonBaseBo.result == 200) {
                        // The Context is read from the application when the response arrives, not
                        // captured before the request as in the translation and consultation
                        // lists.
                        List<RegulationSearchResult> parseDocument = JosnParser.parseDocument(NewArchitectureApplication.getAppContext(), jsonBaseBo.data);
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(parseDocument);
                        }
                        return;
                    } else if (jsonBaseBo.result == 201) {
                        if (valueCallback2 != null) {
                            valueCallback2.onComplete();
                        }
                        return;
                    } else {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(jsonBaseBo.message);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (valueCallback2 != null) {
                        valueCallback2.onResult(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                if (valueCallback2 != null) {
                    valueCallback2.onResult(exception.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Reads the token from UserSession and delivers a List<PointBean> on result 200. It takes no
     * other parameters.
     */
    public static void getPointDetails(final ValueCallback2 valueCallback2) {
        if (!checkNetwork(NewArchitectureApplication.getAppContext(), valueCallback2)) {
            return;
        }
        String token = UserSession.getToken();
        String url = "https://api.example/hjms/desktop/interaction.php?do=getPointDetails";
        Logger.logError("法规汇编_接口调用__", "url : " + url);
        Logger.logError("法规汇编_接口调用__", "protol : get");
        // The token is appended without an emptiness check, so a missing session still sends a
        // token parameter.
        url = "https://api.example/hjms/desktop/interaction.php?do=getPointDetails&token=" + token;
        OkHttpUtils.getInstance();
        ((GetRequest) OkHttpUtils.get(url).tag(url).headers("content-type", "application/json")).execute(new StringCallback() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                try {
                    if (TextUtils.isEmpty(str)) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    }
                    JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(str);
                    if (jsonBaseBo == null) {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult("数据异常");
                        }
                        return;
                    } else if (jsonBaseBo.result == 200) {
                        // The raw response is logged before parsing on result 200 only.
                        Logger.logError(InteractionApi.logTag, str);
                        // As in the regulation list, the parser receives the application Context
                        // read at response time.
                        List<PointBean> parsePointBeans = JosnParser.parsePointBeans(NewArchitectureApplication.getAppContext(), jsonBaseBo.data);
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(parsePointBeans);
                        }
                        return;
                    } else if (jsonBaseBo.result == 201) {
                        if (valueCallback2 != null) {
                            valueCallback2.onComplete();
                        }
                        return;
                    } else {
                        if (valueCallback2 != null) {
                            valueCallback2.onResult(jsonBaseBo.message);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (valueCallback2 != null) {
                        valueCallback2.onResult(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
                if (valueCallback2 != null) {
                    valueCallback2.onResult(exception.getLocalizedMessage());
                }
            }
        });
    }
}

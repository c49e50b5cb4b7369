/*
 * Turns server JSON text into app beans and lists with Gson, and for a few responses writes the
 * result into local storage instead of, or as well as, returning it. Most methods follow one path:
 * parse the text into a JsonElement tree, take its top-level object or array, pull out and then
 * remove any nested arrays that need their own handling, and map what remains onto a bean class.
 * Shared helpers parse courses, categories, chapters, questions and teacher records for the public
 * entry points. Several helpers stamp the current session token and app key onto each item. Writes
 * go to ACache, CarouselCloudStore, CategoryHelper and RegulationRepository. Error handling
 * differs from method to method: some catch only JsonSyntaxException, some catch everything and
 * return partial lists, and several let any failure reach the caller.
 */
package cn.com.melnetia.asm.json;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.AccountBean;
import cn.com.melnetia.asm.bean.AttachmentBean;
import cn.com.melnetia.asm.bean.CategoryBean;
import cn.com.melnetia.asm.bean.CategoryCourseBean;
import cn.com.melnetia.asm.bean.CloudPlatformBean;
import cn.com.melnetia.asm.bean.CommentBean;
import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.bean.ConsultationPark;
import cn.com.melnetia.asm.bean.ConsultationReplayBean;
import cn.com.melnetia.asm.bean.CourseAssessHistoryBean;
import cn.com.melnetia.asm.bean.DocumentTransBean;
import cn.com.melnetia.asm.bean.ExamNoticeBean;
import cn.com.melnetia.asm.bean.ExamPlanBean;
import cn.com.melnetia.asm.bean.ExamineResultBriefBean;
import cn.com.melnetia.asm.bean.FileUploadBean;
import cn.com.melnetia.asm.bean.IndustryDictionay;
import cn.com.melnetia.asm.bean.JsonBaseBo;
import cn.com.melnetia.asm.bean.NoticeBean;
import cn.com.melnetia.asm.bean.PointBean;
import cn.com.melnetia.asm.bean.PracticeResultBean;
import cn.com.melnetia.asm.bean.QuestionBean;
import cn.com.melnetia.asm.bean.QuestionBriefBean;
import cn.com.melnetia.asm.bean.QuestionResultBean;
import cn.com.melnetia.asm.bean.QuestionSetBean;
import cn.com.melnetia.asm.bean.QuestionSpeciesBean;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.bean.SectionBean;
import cn.com.melnetia.asm.bean.TagBean;
import cn.com.melnetia.asm.bean.TeacherAntecedent;
import cn.com.melnetia.asm.bean.TeacherBaseInfo;
import cn.com.melnetia.asm.bean.TeacherInfo;
import cn.com.melnetia.asm.bean.UpdateRecordBean;
import cn.com.melnetia.asm.bean.UserMessage;
import cn.com.melnetia.asm.bean.UserRealInfoBean;
import cn.com.melnetia.asm.bean.WelcomeDetialBean;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.database.CarouselCloudStore;
import cn.com.melnetia.asm.database.CategoryHelper;
import cn.com.melnetia.asm.data.history.CarouselBean;
import cn.com.melnetia.asm.data.history.ChapterBean;
import cn.com.melnetia.asm.data.history.CourseBean;
import cn.com.melnetia.asm.data.history.EmptyBean;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.UserSession;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds static methods and the TAG constant only; each call builds its own Gson, so no parser
 * state carries from one call to the next. Side effects come only from the explicit writes to
 * ACache, the stores and the repository.
 */
public class JosnParser {
    /**
     * Log tag, used by parsePostPark when it writes the raw response to the debug log.
     */
    public static final String TAG = "JosnParser";

    /**
     * Maps an account, hands it to the callback, then defaults enterprise_id and caches the phone
     * number. Parse errors go to onResult(String). Errors in the caching step are only printed.
     */
    public static void parseAccountBean(String json, ValueCallback2 callback) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement elment = gson.fromJson(json, JsonElement.class);
            // A top-level array or primitive makes getAsJsonObject throw, and the outer catch
            // turns that into onResult(String).
            JsonObject jsonObject = elment.getAsJsonObject();
            AccountBean bean = gson.fromJson(jsonObject, AccountBean.class);
            if (callback != null) {
                // onResult gets the same bean object before enterprise_id is defaulted below. A
                // receiver that reads enterprise_id at once can still see it empty. An exception
                // thrown inside onResult lands in the outer catch, so the callback can get both
                // onResult(Object) and onResult(String).
                callback.onResult(bean);

                if (bean != null) {
                    try {
                        // The enterprise_id default and the cache write both depend on a phone
                        // number being present, so an account with no phone keeps an empty
                        // enterprise_id.
                        if (!TextUtils.isEmpty(bean.user_phone)) {
                            if (TextUtils.isEmpty(bean.enterprise_id)) {
                                bean.enterprise_id = "0";
                            }

                            // ACache writes under the fixed key telephone, so each successful
                            // parse overwrites the phone number cached by the previous one.
                            ACache aCache = ACache.get(NewArchitectureApplication.getAppContext());
                            aCache.put("telephone", bean.user_phone);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Reads the member named by key as an int. Only malformed JSON text gives 0; a missing key, a
     * non-object top level or non-numeric text throws to the caller. A quoted value such as "7"
     * still gives 7, because getAsInt parses numeric text.
     */
    public static int parseActivity(Context context, String key, String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement elment = gson.fromJson(json, JsonElement.class);
            JsonObject jsonObj = elment.getAsJsonObject();
            int id = jsonObj.get(key).getAsInt();
            return id;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the id member as text, so a numeric id 15 comes back as "15". Malformed text gives
     * ""; a missing id throws.
     */
    public static String parseId(String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement elment = gson.fromJson(json, JsonElement.class);
            JsonObject jsonObj = elment.getAsJsonObject();
            String id = jsonObj.get("id").getAsString();
            return id;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Maps the whole document onto FileUploadBean and catches nothing. A null json gives a null
     * tree, and Gson maps a null tree to null, so null in means null out.
     */
    public static FileUploadBean parseFileUploadBean(String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement elment = gson.fromJson(json, JsonElement.class);
        FileUploadBean fileUpload = gson.fromJson(elment, FileUploadBean.class);

        return fileUpload;
    }

    /**
     * Reads four optional members one at a time instead of mapping the bean directly, then passes
     * them to the AttachmentBean builder.
     */
    public static AttachmentBean parseAttachment(String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement elment = gson.fromJson(json, JsonElement.class);
        JsonObject jsonObj = elment.getAsJsonObject();

        // a missing or unreadable value leaves the field null
        String courseId = null;
        try {
            if (jsonObj.has("courseId")) {
                // getAsString also accepts numbers, so {"courseId":12} gives "12". A JSON null or
                // a nested object makes it throw, and the empty catch leaves the value null.
                courseId = jsonObj.get("courseId").getAsString();
            }
        } catch (Exception e) {
        }

        String courseAttachmentId = null;
        try {
            if (jsonObj.has("courseAttachmentId")) {
                courseAttachmentId = jsonObj.get("courseAttachmentId").getAsString();
            }
        } catch (Exception e) {
        }

        String courseAttachmentPath = null;
        try {
            if (jsonObj.has("courseAttachmentPath")) {
                courseAttachmentPath = jsonObj.get("courseAttachmentPath").getAsString();
            }
        } catch (Exception e) {
        }

        String attachmentId = null;
        try {
            if (jsonObj.has("attachmentId")) {
                attachmentId = jsonObj.get("attachmentId").getAsString();
            }
        } catch (Exception e) {
        }

        // builder() is the builder's final call. Any of the four fields may be null here; for the
        // response {} all of them are.
        return new AttachmentBean.Builder().courseId(courseId).courseAttachmentId(courseAttachmentId)
                .courseAttachmentPath(courseAttachmentPath).attachmentId(attachmentId).builder();
    }

    /**
     * Maps a top-level array of carousel objects, replaces the stored carousels, then signals
     * completion through the callback. An element that is not an object makes the cast throw
     * before the store is touched.
     */
    public static void parseCarousel(String json, ValueCallback2 callback) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonArray jsonElements = element.getAsJsonArray();
        if (jsonElements == null) {
            return;
        }

        List<CarouselBean> carousels = new ArrayList<>();
        for (int jj = 0; jj < jsonElements.size(); jj++) {
            JsonObject jsonObject = (JsonObject) jsonElements.get(jj);
            CarouselBean bean = gson.fromJson(jsonObject, CarouselBean.class);
            carousels.add(bean);
        }
        // An empty array leaves the stored carousels as they were. When there are items, clear
        // runs before save so old and new items do not mix.
        if (carousels.size() > 0) {
            CarouselCloudStore.clearCarousel(NewArchitectureApplication.getAppContext());
            CarouselCloudStore.saveCarousels(NewArchitectureApplication.getAppContext(), carousels);
        }
        // The callback carries no data. It fires even when the array was empty and nothing was
        // saved.
        if (callback != null) {
            callback.onResult((Object) null);
        }
    }

    /**
     * Returns the token member as text and catches nothing; a missing token or malformed text
     * throws to the caller.
     */
    public static String parseToken(String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement elment = gson.fromJson(json, JsonElement.class);
        JsonObject jsonObj = elment.getAsJsonObject();
        String token = jsonObj.get("token").getAsString();

        return token;
    }

    /**
     * Looks for a count under total first and under num second, and returns 0 when neither key
     * exists or the text is malformed. For {"num":5} the result is 5; for {"total":3,"num":5} it
     * is 3.
     */
    public static int parsetotalNum(String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement elment = gson.fromJson(json, JsonElement.class);
            JsonObject jsonObj = elment.getAsJsonObject();
            if (jsonObj.has("total")) {
                return jsonObj.get("total").getAsInt();
            } else if (jsonObj.has("total")) {
                return jsonObj.get("total").getAsInt();
            } else if (jsonObj.has("num")) {
                return jsonObj.get("num").getAsInt();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Like the other flag readers here, this returns 0 only when the text itself is malformed; a
     * missing isLike member throws instead.
     */
    public static int parseIsLike(String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement elment = gson.fromJson(json, JsonElement.class);
            JsonObject jsonObj = elment.getAsJsonObject();
            int isLike = jsonObj.get("isLike").getAsInt();

            return isLike;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads the snake_case key is_collection as an int. Because 0 is also the failure value, a
     * caller cannot tell a parse failure from a stored 0.
     */
    public static int parseIsCollection(Context context, String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement elment = gson.fromJson(json, JsonElement.class);
            JsonObject jsonObj = elment.getAsJsonObject();
            int collect = jsonObj.get("is_collection").getAsInt();

            return collect;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same shape as parseIsCollection, but for is_exchange; a missing member throws rather than
     * returning 0.
     */
    public static int parseIsExchange(Context context, String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement elment = gson.fromJson(json, JsonElement.class);
            JsonObject jsonObj = elment.getAsJsonObject();
            int exchange = jsonObj.get("is_exchange").getAsInt();

            return exchange;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads likeNumber as an int. A fractional value such as 12.9 is cut to 12 by Gson's number
     * conversion.
     */
    public static int parseLikeNumber(String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement element = gson.fromJson(json, JsonElement.class);
            JsonObject jsonObj = element.getAsJsonObject();
            int likeNumber = jsonObj.get("likeNumber").getAsInt();

            return likeNumber;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the time member's text unchanged. A numeric timestamp comes back as the digits
     * written in the response, and nothing is caught.
     */
    public static String parseCurrentTime(String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement elment = gson.fromJson(json, JsonElement.class);
        JsonObject jsonObj = elment.getAsJsonObject();
        String time = jsonObj.get("time").getAsString();

        return time;
    }

    /**
     * Reads user_points. It differs from parsePoints only in the key, so each must be given the
     * response that carries its own key.
     */
    public static int parseUserPoints(Context context, String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement elment = gson.fromJson(json, JsonElement.class);
            JsonObject jsonObj = elment.getAsJsonObject();
            int points = jsonObj.get("user_points").getAsInt();

            return points;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads the plain points key and returns 0 only for malformed text.
     */
    public static int parsePoints(Context context, String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement elment = gson.fromJson(json, JsonElement.class);
            JsonObject jsonObj = elment.getAsJsonObject();
            int points = jsonObj.get("points").getAsInt();

            return points;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the url member as text, or "" when the text is malformed; a missing url throws to
     * the caller.
     */
    public static String parseUrl(String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement elment = gson.fromJson(json, JsonElement.class);
            JsonObject jsonObj = elment.getAsJsonObject();
            String url = jsonObj.get("url").getAsString();

            return url;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns chapterId as text, so a numeric id 9 becomes "9"; "" signals malformed text.
     */
    public static String parseChapterId(String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement elment = gson.fromJson(json, JsonElement.class);
            JsonObject jsonObj = elment.getAsJsonObject();
            String chapterId = jsonObj.get("chapterId").getAsString();

            return chapterId;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Prefers courseId and falls back to id. {"id":"5"} gives "5", {"courseId":"8","id":"5"} gives
     * "8", and an object with neither key gives "".
     */
    public static String parseCourseId(String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement elment = gson.fromJson(json, JsonElement.class);
            JsonObject jsonObj = elment.getAsJsonObject();
            if (jsonObj.has("courseId")) {
                String courseId = jsonObj.get("courseId").getAsString();
                return courseId;
            } else if (jsonObj.has("id")) {
                return jsonObj.get("id").getAsString();
            }
            return "";
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Maps one category object. Shared by parseCategoryBeanList and parseCategoryCourseBeanList.
     */
    private static CategoryBean parseCategory(JsonObject jsonObj) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        return gson.fromJson(jsonObj, CategoryBean.class);
    }

    /**
     * Reads the snake_case key file_id, unlike the camelCase keys most other single-value readers
     * here use.
     */
    public static String parseFileId(String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement elment = gson.fromJson(json, JsonElement.class);
            JsonObject jsonObj = elment.getAsJsonObject();
            String fileId = jsonObj.get("file_id").getAsString();
            return fileId;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same mapping as parseCarousel, but it returns the list to the caller and writes nothing to
     * the store; an empty array gives an empty list.
     */
    public static List<CarouselBean> parseCarousels(String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonArray jsonElements = element.getAsJsonArray();
        if (jsonElements == null) {
            return null;
        }

        List<CarouselBean> carousels = new ArrayList<>();
        for (int jj = 0; jj < jsonElements.size(); jj++) {
            JsonObject jsonObject = (JsonObject) jsonElements.get(jj);
            CarouselBean bean = gson.fromJson(jsonObject, CarouselBean.class);
            carousels.add(bean);
        }

        return carousels;
    }

    /**
     * Empty or null text returns null before Gson runs. Any other text must hold an object at the
     * top level, or the call throws.
     */
    public static NoticeBean parseNotice(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement elment = gson.fromJson(json, JsonElement.class);
        JsonObject jsonObj = elment.getAsJsonObject();
        NoticeBean notice = gson.fromJson(jsonObj, NoticeBean.class);

        return notice;
    }

    /**
     * Expects a bare array of consultation objects, unlike parseConsultations, which reads the
     * array under datas.
     */
    public static List<ConsultationBean> parsePost(Context context, String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonArray jsonArray = element.getAsJsonArray();

        List<ConsultationBean> csList = new ArrayList<>();
        for (int jj = 0; jj < jsonArray.size(); jj++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(jj);
            ConsultationBean bean = gson.fromJson(jsonObj, ConsultationBean.class);
            csList.add(bean);
        }

        return csList;
    }

    /**
     * Reads consultations from the datas array of a wrapping object. The datas member is required:
     * without it jsonArray is null and the size() call throws.
     */
    public static List<ConsultationBean> parseConsultations(Context context, String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonObject jsonObject = element.getAsJsonObject();
        JsonArray jsonArray = jsonObject.getAsJsonArray("datas");

        List<ConsultationBean> csList = new ArrayList<>();
        for (int ii = 0; ii < jsonArray.size(); ii++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(ii);
            ConsultationBean bean = gson.fromJson(jsonObj, ConsultationBean.class);
            csList.add(bean);
        }

        return csList;
    }

    /**
     * Reads the num count on its own, without the total lookup that parsetotalNum tries first.
     */
    public static int parseConsultationNumber(Context context, String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement element = gson.fromJson(json, JsonElement.class);
            JsonObject jsonObject = element.getAsJsonObject();
            int num = jsonObject.get("num").getAsInt();
            return num;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Builds a ConsultationPark from one object: the whole object becomes the post, and its replay
     * array becomes the list of replies.
     */
    public static ConsultationPark parsePostPark(String json) {
        Logger.logDebug(TAG, json);

        ConsultationPark pPark = new ConsultationPark();

        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonObject jsonObject = element.getAsJsonObject();
        ConsultationBean bean = gson.fromJson(jsonObject, ConsultationBean.class);
        JsonArray jsonArray = jsonObject.getAsJsonArray("replay");
        pPark.mPost = bean;
        // The reply list is created before the array check, so a post without replies gets an
        // empty list rather than null.
        pPark.mConsultationReplayBeans = new ArrayList<>();
        List<ConsultationReplayBean> caList = new ArrayList<>();
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int ij = 0; ij < jsonArray.size(); ij++) {
                JsonObject jj = (JsonObject) jsonArray.get(ij);
                ConsultationReplayBean temp = gson.fromJson(jj, ConsultationReplayBean.class);
                pPark.mConsultationReplayBeans.add(temp);
            }
        }

        return pPark;
    }

    /**
     * Maps a bare array of notices, keeping the response order.
     */
    public static List<NoticeBean> parseNotices(Context context, String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonArray jsonArray = element.getAsJsonArray();
        if (jsonArray == null) {
            return null;
        }

        List<NoticeBean> notices = new ArrayList<>();
        for (int jj = 0; jj < jsonArray.size(); jj++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(jj);
            NoticeBean bean = gson.fromJson(jsonObj, NoticeBean.class);
            notices.add(bean);
        }

        return notices;
    }

    /**
     * Scans the top-level keys case-insensitively and returns the value of the first key equal to
     * code. Returns "" when there is no such key and null when the text is malformed, so the two
     * outcomes stay apart.
     */
    @Deprecated
    public static String parseSMSCode(String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            Map<String, Object> obj = gson.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());

            for (String key : obj.keySet()) {
                if (key.equalsIgnoreCase("code")) return (String) obj.get(key);
            }
            return "";
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns score as text. Malformed text gives the string "0", the same value a zero score
     * would give.
     */
    public static String parseScore(String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement element = gson.fromJson(json, JsonElement.class);
            JsonObject jsonObj = element.getAsJsonObject();
            String id = jsonObj.get("score").getAsString();
            return id;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Drops the chapters array before mapping, so the returned CourseBean carries no chapters from
     * this response. parseChapterBeanList reads that same chapters array from a course object. The
     * removal changes only the tree parsed in this call.
     */
    public static CourseBean parseCourseBean(Context context, String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement elment = gson.fromJson(json, JsonElement.class);
        JsonObject jsonObj = elment.getAsJsonObject();
        if (jsonObj.has("chapters")) {
            jsonObj.remove("chapters");
        }
        CourseBean bean = parseCourseBean(context, jsonObj);

        return bean;
    }

    /**
     * Maps the object and copies courseId into courseKey when courseKey is empty, so
     * {"courseId":"42"} yields courseKey "42". The object passed in is not modified.
     */
    @NonNull
    public static CourseBean parseCourseBean(Context context, JsonObject jsonObj) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        CourseBean bean = gson.fromJson(jsonObj, CourseBean.class);
        // fall back to the course id when no key is given
        if (TextUtils.isEmpty(bean.courseKey)) {
            bean.courseKey = bean.courseId;
        }

        return bean;
    }

    public static String parseRegulationUrl(String json) {
        StringBuilder builder = new StringBuilder();

        builder.append("<html>");
        builder.append("</html>");
        return builder.toString();
    }

    /**
     * Maps a bare array of point records. There is no null check, so a top level that is not an
     * array throws.
     */
    public static List<PointBean> parsePointBeans(Context contex, String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonArray jsonArray = element.getAsJsonArray();
        List<PointBean> pBeans = new ArrayList<>();
        for (int t = 0; t < jsonArray.size(); t++) {
            JsonObject joj = (JsonObject) jsonArray.get(t);
            PointBean bean = gson.fromJson(joj, PointBean.class);
            pBeans.add(bean);
        }

        return pBeans;
    }

    @NonNull
    public static WelcomeDetialBean parseWelcomePage(String json, Context context) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonObject jsonObject = element.getAsJsonObject();
        WelcomeDetialBean mWelcomeBean = new WelcomeDetialBean();
        if (jsonObject.has("hotCourses")) {
            JsonArray courseArray = jsonObject.getAsJsonArray("hotCourses");
            mWelcomeBean.hotCourseBeans = parseCourseBeenList(courseArray);
        }
        if (jsonObject.has("newestCourses")) {
            JsonArray courseArray = jsonObject.getAsJsonArray("newestCourses");
            mWelcomeBean.newestCourseBeans = parseCourseBeenList(courseArray);
        }
        if (jsonObject.has("hotMainCategory")) {
            JsonArray categoryArray = jsonObject.getAsJsonArray("hotMainCategory");
            mWelcomeBean.categoryBeens = parseCategoryBeanList(categoryArray);
        }
        if (jsonObject.has("hotSubCategoryCourses")) {
            JsonArray ccsArray = jsonObject.getAsJsonArray("hotSubCategoryCourses");
            mWelcomeBean.categoryCourseBeens = parseCategoryCourseBeanList(context, ccsArray);
        }

        return mWelcomeBean;
    }

    /**
     * Keeps only categories with a non-empty tag_id. Any failure, such as an element that is not
     * an object, stops the loop and returns the categories gathered so far instead of throwing.
     */
    static List<CategoryBean> parseCategoryBeanList(JsonArray bjarray) {
        List<CategoryBean> tagList = null;
        try {
            tagList = new ArrayList<>();
            for (int kk = 0; kk < bjarray.size(); kk++) {
                JsonObject jon = (JsonObject) bjarray.get(kk);
                CategoryBean tagBean = parseCategory(jon);
                if (tagBean != null && !TextUtils.isEmpty(tagBean.tag_id)) {
                    tagList.add(tagBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tagList;
    }

    @NonNull
    static List<CourseBean> parseCourseBeenList(JsonArray jsonArray) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        List<CourseBean> courseBeen = new ArrayList<>();

        try {
            for (int dd = 0; dd < jsonArray.size(); dd++) {
                JsonObject jsonObj = (JsonObject) jsonArray.get(dd);
                CourseBean temp = gson.fromJson(jsonObj, CourseBean.class);
                if (TextUtils.isEmpty(temp.courseKey)) {
                    temp.courseKey = temp.courseId;
                }
                courseBeen.add(temp);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return courseBeen;
    }

    /**
     * Accepts two shapes: an object holding the list under courseList, checked first, or under
     * items; or a bare array. Returns null for an object with neither key, for a primitive top
     * level and for malformed text. An empty array gives an empty list.
     */
    public static List<CourseBean> parseCourseBeenList(String json) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement element = gson.fromJson(json, JsonElement.class);
            if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                JsonArray jsonArray = null;
                if (jsonObject.has("courseList")) {
                    jsonArray = jsonObject.getAsJsonArray("courseList");
                } else if (jsonObject.has("items")) {
                    jsonArray = jsonObject.getAsJsonArray("items");
                }
                if (jsonArray == null) {
                    return null;
                }
                return parseCourseBeenList(jsonArray);
            } else if (element.isJsonArray()) {
                JsonArray jsonArray = element.getAsJsonArray();
                if (jsonArray == null) {
                    return null;
                }
                return parseCourseBeenList(jsonArray);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Groups courses by category. Each entry's children array becomes its course list, then
     * children is removed so the remaining members map to the CategoryBean. Entries without
     * children are skipped. The removal changes the caller's JsonArray in place, so the same array
     * cannot be read for children a second time.
     */
    public static List<CategoryCourseBean> parseCategoryCourseBeanList(Context context, JsonArray jsonArray) {
        List<CategoryCourseBean> ccbList = null;

        try {
            ccbList = new ArrayList<>();
            for (int kk = 0; kk < jsonArray.size(); kk++) {
                JsonObject jsonObj = (JsonObject) jsonArray.get(kk);
                JsonArray ccsArray = jsonObj.getAsJsonArray("children");
                if (ccsArray != null) {
                    List<CourseBean> bfoodList = parseCourseBeenList(ccsArray);
                    jsonObj.remove("children");
                    CategoryBean categoryBean = parseCategory(jsonObj);
                    if (categoryBean != null) {
                        CategoryCourseBean ccBean = new CategoryCourseBean(categoryBean, bfoodList);
                        ccbList.add(ccBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ccbList;
    }

    /**
     * parseCollection, parseUserBrowses, parseDocument and parseRegulationSearchResult apply
     * identical logic to a bare array of RegulationSearchResult objects; a change to one does not
     * reach the others.
     */
    public static List<RegulationSearchResult> parseCollection(Context context, String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonArray jsonArray = element.getAsJsonArray();
        if (jsonArray == null) {
            return null;
        }

        List<RegulationSearchResult> rsrList = new ArrayList<>();
        for (int index = 0; index < jsonArray.size(); index++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(index);
            RegulationSearchResult rsrBean = gson.fromJson(jsonObj, RegulationSearchResult.class);
            rsrList.add(rsrBean);
        }

        return rsrList;
    }

    /**
     * Reads results from the datas array of a wrapping object. It returns null when datas is
     * absent, so callers must handle null apart from an empty list.
     */
    public static List<RegulationSearchResult> parseRegulation(Context context, String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonObject jsonObject = element.getAsJsonObject();
        JsonArray jsonArray = jsonObject.getAsJsonArray("datas");
        if (jsonArray == null) {
            return null;
        }

        List<RegulationSearchResult> rsrList = new ArrayList<>();
        for (int index = 0; index < jsonArray.size(); index++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(index);
            RegulationSearchResult rsrBean = gson.fromJson(jsonObj, RegulationSearchResult.class);
            rsrList.add(rsrBean);
        }

        return rsrList;
    }

    /**
     * Same mapping as parseCollection, for a bare array of RegulationSearchResult objects.
     */
    public static List<RegulationSearchResult> parseUserBrowses(Context context, String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonArray jsonArray = element.getAsJsonArray();
        if (jsonArray == null) {
            return null;
        }

        List<RegulationSearchResult> rsrList = new ArrayList<>();
        for (int index = 0; index < jsonArray.size(); index++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(index);
            RegulationSearchResult rsrBean = gson.fromJson(jsonObj, RegulationSearchResult.class);
            rsrList.add(rsrBean);
        }

        return rsrList;
    }

    /**
     * Same mapping as parseCollection once more; the Context argument is not read by the mapping.
     */
    public static List<RegulationSearchResult> parseDocument(Context context, String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonArray jsonArray = element.getAsJsonArray();
        if (jsonArray == null) {
            return null;
        }

        List<RegulationSearchResult> rsrList = new ArrayList<>();
        for (int index = 0; index < jsonArray.size(); index++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(index);
            RegulationSearchResult rsrBean = gson.fromJson(jsonObj, RegulationSearchResult.class);
            rsrList.add(rsrBean);
        }

        return rsrList;
    }

    /**
     * Maps a bare array of user messages; each element must be an object, or the cast throws.
     */
    public static List<UserMessage> parseUserMessage(String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonArray jsonArray = element.getAsJsonArray();
        if (jsonArray == null) {
            return null;
        }

        List<UserMessage> rsrList = new ArrayList<>();
        for (int index = 0; index < jsonArray.size(); index++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(index);
            UserMessage rsrBean = gson.fromJson(jsonObj, UserMessage.class);
            rsrList.add(rsrBean);
        }

        return rsrList;
    }

    /**
     * Same mapping as parseCollection, but this entry point takes no Context.
     */
    public static List<RegulationSearchResult> parseRegulationSearchResult(String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonArray jsonArray = element.getAsJsonArray();
        if (jsonArray == null) {
            return null;
        }

        List<RegulationSearchResult> regulElist = new ArrayList<>();
        for (int ii = 0; ii < jsonArray.size(); ii++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(ii);
            RegulationSearchResult regulElement = gson.fromJson(jsonObj, RegulationSearchResult.class);
            regulElist.add(regulElement);
        }

        return regulElist;
    }

    /**
     * Defaults an empty or missing enterprise_id to "0" on every item, the same default
     * parseAccountBean applies, so no returned item carries an empty enterprise_id.
     */
    public static List<RegulationHomePageBean> parseRegulationHomePageBeans(String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonArray jsonArray = element.getAsJsonArray();
        if (jsonArray == null) {
            return null;
        }

        List<RegulationHomePageBean> regulElist = new ArrayList<>();
        for (int ii = 0; ii < jsonArray.size(); ii++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(ii);
            RegulationHomePageBean regulElement = gson.fromJson(jsonObj, RegulationHomePageBean.class);
            if (TextUtils.isEmpty(regulElement.enterprise_id)) {
                regulElement.enterprise_id = "0";
            }
            regulElist.add(regulElement);
        }

        return regulElist;
    }

    /**
     * Applies the same enterprise_id default as parseRegulationHomePageBeans, to RegulationKnot
     * items.
     */
    public static List<RegulationKnot> parseRegulationKnot(String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonArray jsonArray = element.getAsJsonArray();
        if (jsonArray == null) {
            return null;
        }

        List<RegulationKnot> regulElist = new ArrayList<>();
        for (int ii = 0; ii < jsonArray.size(); ii++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(ii);
            RegulationKnot regulElement = gson.fromJson(jsonObj, RegulationKnot.class);
            if (TextUtils.isEmpty(regulElement.enterprise_id)) {
                regulElement.enterprise_id = "0";
            }
            regulElist.add(regulElement);
        }

        return regulElist;
    }

    /**
     * Hands the parsed industries to RegulationRepository and returns nothing. Unlike
     * parseCarousel and parseSubSystemList, it saves even an empty list.
     */
    public static void parseIndustrys(Context context, String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonArray jsonArray = element.getAsJsonArray();
        if (jsonArray == null) {
            return;
        }

        List<IndustryDictionay> iList = new ArrayList<>();
        for (int ii = 0; ii < jsonArray.size(); ii++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(ii);
            IndustryDictionay regulElement = gson.fromJson(jsonObj, IndustryDictionay.class);
            iList.add(regulElement);
        }

        RegulationRepository.saveIndustries(iList);
    }

    /**
     * Maps a bare array of update records with no defaults applied.
     */
    public static List<UpdateRecordBean> parseRegulationUpdateRecord(String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonArray jsonArray = element.getAsJsonArray();
        if (jsonArray == null) {
            return null;
        }

        List<UpdateRecordBean> iList = new ArrayList<>();
        for (int ii = 0; ii < jsonArray.size(); ii++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(ii);
            UpdateRecordBean regulElement = gson.fromJson(jsonObj, UpdateRecordBean.class);
            iList.add(regulElement);
        }

        return iList;
    }

    /**
     * Reads the documents array of a wrapping object and passes it, with the same Gson, to the
     * array overload. Returns null when documents is absent.
     */
    public static List<DocumentTransBean> parseDocumentTransBeanList(Context context, String orgJson) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(orgJson, JsonElement.class);
        JsonObject jsonObj = element.getAsJsonObject();
        JsonArray jsonArray = jsonObj.getAsJsonArray("documents");
        if (jsonArray == null) {
            return null;
        }

        return parseDocumentTransBeanList(gson, jsonArray);
    }

    /**
     * Maps each element of an array the caller has already extracted. Because the caller supplies
     * the Gson, both overloads use one configuration.
     */
    public static List<DocumentTransBean> parseDocumentTransBeanList(Gson gson, JsonArray jsonArray) {
        List<DocumentTransBean> dtList = new ArrayList<>();
        for (int ii = 0; ii < jsonArray.size(); ii++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(ii);
            DocumentTransBean dtBean = gson.fromJson(jsonObj, DocumentTransBean.class);
            dtList.add(dtBean);
        }

        return dtList;
    }

    /**
     * Returns null for malformed text. A top level that is not an object makes getAsJsonObject
     * throw IllegalStateException, which this catch does not cover.
     */
    public static UserRealInfoBean parseRealInfo(String orgJson) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement element = gson.fromJson(orgJson, JsonElement.class);
            JsonObject jsonObj = element.getAsJsonObject();
            UserRealInfoBean bean = gson.fromJson(jsonObj, UserRealInfoBean.class);
            return bean;

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads comments from items and returns an empty list, never null, when items is absent.
     */
    public static List<CommentBean> parseCommentBeanList(String orgJson) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(orgJson, JsonElement.class);
        JsonObject jsonObject = element.getAsJsonObject();

        List<CommentBean> commentList = new ArrayList<>();
        JsonArray jsonArray = jsonObject.getAsJsonArray("items");
        if (jsonArray != null) {
            for (int ii = 0; ii < jsonArray.size(); ii++) {
                JsonObject jsonObj = (JsonObject) jsonArray.get(ii);
                CommentBean temp = gson.fromJson(jsonObj, CommentBean.class);
                commentList.add(temp);
            }
        }

        return commentList;
    }

    /**
     * Reads a bare array of tags and swallows every failure, including null input or an object at
     * the top level. It returns whatever was mapped before the failure, possibly an empty list,
     * and never null.
     */
    public static List<TagBean> parseTags(String orgJson) {
        List<TagBean> tags = new ArrayList<>();
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonArray jsonArray = gson.fromJson(orgJson, JsonArray.class);
            for (int ij = 0; ij < jsonArray.size(); ij++) {
                JsonObject jsonObj = (JsonObject) jsonArray.get(ij);
                TagBean temp = gson.fromJson(jsonObj, TagBean.class);
                tags.add(temp);
            }
        } catch (Exception e) {
        }

        return tags;
    }

    /**
     * Maps one chapter object directly; unlike parseChapterBeanList, it does not flatten nested
     * children.
     */
    public static ChapterBean parseChapterBean(String orgJson) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(orgJson, JsonElement.class);
        JsonObject jsonObj = element.getAsJsonObject();

        return gson.fromJson(jsonObj, ChapterBean.class);
    }

    /**
     * Reads the chapters array from a course object and returns the flattened chapter list, or
     * null when chapters is absent.
     */
    public static List<ChapterBean> parseChapterBeanList(Context context, String orgJson) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(orgJson, JsonElement.class);
        JsonObject jsonObj = element.getAsJsonObject();
        JsonArray jsonArray = jsonObj.getAsJsonArray("chapters");
        if (jsonArray == null) {
            return null;
        }

        return parseChapterBeanList(gson, jsonArray);
    }

    /**
     * Flattens a chapter tree in pre-order: each chapter is followed by all of its descendants
     * before the next sibling. For [A{children:[B,C{children:[D]}]},E] the result is A,B,C,D,E.
     * Children are removed before a chapter is mapped, so no ChapterBean carries them, and the
     * removal changes the caller's array in place.
     */
    public static List<ChapterBean> parseChapterBeanList(Gson gson, JsonArray jsonArray) {
        List<ChapterBean> dtList = new ArrayList<>();
        for (int ii = 0; ii < jsonArray.size(); ii++) {
            JsonObject jsonOj = (JsonObject) jsonArray.get(ii);
            JsonArray childrenList = jsonOj.getAsJsonArray("children");
            List<ChapterBean> temp = null;
            if (childrenList != null) {
                // The recursion runs before the removal below, because it needs the children array
                // that is then dropped from the parent.
                temp = parseChapterBeanList(gson, childrenList);
                jsonOj.remove("children");
            }
            ChapterBean dtBean = gson.fromJson(jsonOj, ChapterBean.class);
            dtList.add(dtBean);
            if (temp != null) {
                dtList.addAll(temp);
            }
        }

        return dtList;
    }

    /**
     * Maps one exam notice object and catches nothing.
     */
    public static ExamNoticeBean parseNoticeDetial(String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonObject jsonObj = element.getAsJsonObject();
        ExamNoticeBean bean = gson.fromJson(jsonObj, ExamNoticeBean.class);

        return bean;
    }

    /**
     * Reads exam notices from items; when items is absent the result is an empty list.
     */
    public static List<ExamNoticeBean> parseExamNoticeBeans(String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonObject jsonObj = element.getAsJsonObject();

        List<ExamNoticeBean> eList = new ArrayList<>();
        JsonArray jsonArray = jsonObj.getAsJsonArray("items");
        if (jsonArray != null) {
            for (int ii = 0; ii < jsonArray.size(); ii++) {
                JsonObject joz = (JsonObject) jsonArray.get(ii);
                ExamNoticeBean temp = gson.fromJson(joz, ExamNoticeBean.class);
                eList.add(temp);
            }
        }

        return eList;
    }

    /**
     * Same items layout as parseExamNoticeBeans, mapped to ExamineResultBriefBean.
     */
    public static List<ExamineResultBriefBean> parseExamineResultBriefBeans(String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonObject jsonObj = element.getAsJsonObject();

        List<ExamineResultBriefBean> eList = new ArrayList<>();
        JsonArray jsonArray = jsonObj.getAsJsonArray("items");
        if (jsonArray != null) {
            for (int ii = 0; ii < jsonArray.size(); ii++) {
                JsonObject joz = (JsonObject) jsonArray.get(ii);
                ExamineResultBriefBean temp = gson.fromJson(joz, ExamineResultBriefBean.class);
                eList.add(temp);
            }
        }

        return eList;
    }

    /**
     * Same items layout again, mapped to ExamPlanBean.
     */
    public static List<ExamPlanBean> parseExamPlanBeans(String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonObject jsonObj = element.getAsJsonObject();

        List<ExamPlanBean> eList = new ArrayList<>();
        JsonArray jsonArray = jsonObj.getAsJsonArray("items");
        if (jsonArray != null) {
            for (int ii = 0; ii < jsonArray.size(); ii++) {
                JsonObject joz = (JsonObject) jsonArray.get(ii);
                ExamPlanBean temp = gson.fromJson(joz, ExamPlanBean.class);
                eList.add(temp);
            }
        }

        return eList;
    }

    /**
     * Reads practiceList from a wrapping object and returns null when it is absent; the entries
     * are mapped to EmptyBean.
     */
    public static List<EmptyBean> parsePracticeBeanList(Context context, String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonObject jsonObj = element.getAsJsonObject();
        JsonArray jsonArray = jsonObj.getAsJsonArray("practiceList");
        if (jsonArray == null) {
            return null;
        }

        return parsePracticeBeanList(jsonArray);
    }

    /**
     * Builds its own Gson, unlike the document and chapter array overloads, which take one from
     * the caller.
     */
    public static List<EmptyBean> parsePracticeBeanList(JsonArray jsonArray) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();

        List<EmptyBean> eList = new ArrayList<>();
        for (int ii = 0; ii < jsonArray.size(); ii++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(ii);
            EmptyBean bean = gson.fromJson(jsonObj, EmptyBean.class);
            eList.add(bean);
        }

        return eList;
    }

    /**
     * Swallows every failure the same way parseTags does, mapping SectionBean items; the result is
     * never null.
     */
    public static List<SectionBean> parseSections(String orgJson) {
        List<SectionBean> sections = new ArrayList<>();
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonArray jsonArray = gson.fromJson(orgJson, JsonArray.class);
            for (int ij = 0; ij < jsonArray.size(); ij++) {
                JsonObject jsonObj = (JsonObject) jsonArray.get(ij);
                SectionBean temp = gson.fromJson(jsonObj, SectionBean.class);
                sections.add(temp);
            }
        } catch (Exception e) {
        }

        return sections;
    }

    /**
     * Replaces the stored categories. The clear runs first, so afterwards the store holds only
     * what saveCategories writes from the given list.
     */
    public static void saveTags(List<CategoryBean> tags) {
        CategoryHelper.clearCategories();
        CategoryHelper.saveCategories(tags);
    }

    public static List<QuestionResultBean> parseResult(List<QuestionBean> beans) {
        List<QuestionResultBean> rList = new ArrayList<>();
        return rList;
    }

    /**
     * Splits a practice result into three parts. The species and questions arrays are parsed
     * first, then removed, and the remaining members are mapped to PracticeResultBean before the
     * two lists are attached. Returns null for an array, null or primitive top level and for
     * malformed text. Parsing has to come before removal, or the arrays would already be gone.
     */
    public static PracticeResultBean parseQuestionResultBean(String orgJson) {
        PracticeResultBean resultItem = null;
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement element = gson.fromJson(orgJson, JsonElement.class);
            if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                List<QuestionSpeciesBean> questionSpecies = null;
                JsonArray jsonArray = null;
                if (jsonObject.has("species")) {
                    jsonArray = jsonObject.getAsJsonArray("species");
                }
                if (jsonArray != null) {
                    questionSpecies = parseQuestoinSpecies(jsonArray);
                }

                List<QuestionBean> questionBeans = null;
                jsonArray = null;
                if (jsonObject.has("questions")) {
                    jsonArray = jsonObject.getAsJsonArray("questions");
                }
                if (jsonArray != null) {
                    questionBeans = parseQuestionBeans(jsonArray);
                }

                if (jsonObject.has("species")) {
                    jsonObject.remove("species");
                }
                if (jsonObject.has("questions")) {
                    jsonObject.remove("questions");
                }

                // After the removals, mQuestionBeans and mQuestionSpeciesBeans get only the lists
                // parsed above.
                resultItem = gson.fromJson(jsonObject, PracticeResultBean.class);
                resultItem.mQuestionBeans = questionBeans;
                resultItem.mQuestionSpeciesBeans = questionSpecies;
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return resultItem;
    }

    /**
     * Works like parseQuestionResultBean, with a third array, testAnswers, whose entries
     * setAnswers merges into the questions. The set, every species and every question also get the
     * current session token and app key.
     */
    public static QuestionSetBean parseQuestionSet(String orgJson) {
        QuestionSetBean questionSet = null;
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement element = gson.fromJson(orgJson, JsonElement.class);
            if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                List<QuestionSpeciesBean> questionSpecies = null;
                JsonArray jsonArray = null;
                if (jsonObject.has("species")) {
                    jsonArray = jsonObject.getAsJsonArray("species");
                }
                if (jsonArray != null) {
                    questionSpecies = parseQuestoinSpecies(jsonArray);
                }

                List<QuestionBean> questionBeans = null;
                jsonArray = null;
                if (jsonObject.has("questions")) {
                    jsonArray = jsonObject.getAsJsonArray("questions");
                }
                if (jsonArray != null) {
                    questionBeans = parseQuestionBeans(jsonArray);
                }
                List<QuestionBriefBean> answers = null;
                jsonArray = null;
                if (jsonObject.has("testAnswers")) {
                    jsonArray = jsonObject.getAsJsonArray("testAnswers");
                }
                if (jsonArray != null) {
                    answers = parseTestAnswers(jsonArray);
                }

                if (jsonObject.has("species")) {
                    jsonObject.remove("species");
                }
                if (jsonObject.has("questions")) {
                    jsonObject.remove("questions");
                }

                if (jsonObject.has("testAnswers")) {
                    jsonObject.remove("testAnswers");
                }

                questionSet = gson.fromJson(jsonObject, QuestionSetBean.class);
                // setAnswers changes the already parsed question objects, so the answers end up on
                // the same objects that are attached to the set below.
                setAnswers(questionBeans, answers);

                // Session values are read at parse time; a later change to the session does not
                // update beans already built.
                String user_token = UserSession.getToken();
                String cloudPlatformId = UserSession.getAppKey();
                questionSet.userToken = user_token;
                questionSet.cloudPlatformId = cloudPlatformId;

                questionSet.mQuestionBeans = questionBeans;
                questionSet.mQuestionSpeciesBeans = questionSpecies;
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return questionSet;
    }

    /**
     * Copies answer and analysis onto each question whose questionId matches an answer's
     * questionId, ignoring case. For question Q1 and an answer entry q1 with answer B, the
     * question's answer becomes B. Every pair is compared, so when answer ids repeat, the last
     * match in the list wins. Questions with no match keep their own values, and a null list on
     * either side does nothing.
     */
    private static void setAnswers(List<QuestionBean> beans, List<QuestionBriefBean> answers) {
        try {
            if (beans != null && answers != null) {
                for (QuestionBean bean_item : beans) {
                    for (QuestionBriefBean answer_item : answers) {
                        if (bean_item != null && answer_item != null &&
                                !TextUtils.isEmpty(bean_item.questionId) && !TextUtils.isEmpty(answer_item.questionId) &&
                                bean_item.questionId.equalsIgnoreCase(answer_item.questionId)) {
                            bean_item.answer = answer_item.answer;
                            bean_item.analysis = answer_item.analysis;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts an object with items, or a bare array, and returns brief question sets without
     * questions, answers or session values. Returns null when items is absent, the top level is a
     * primitive, or the text is malformed.
     */
    public static List<QuestionSetBean> parseQuestionSetBriefs(String orgJson) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement element = gson.fromJson(orgJson, JsonElement.class);
            if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                JsonArray jsonArray = null;
                if (jsonObject.has("items")) {
                    jsonArray = jsonObject.getAsJsonArray("items");
                }

                if (jsonArray == null) {
                    return null;
                }
                return parseQuestionSetBriefs(jsonArray);
            } else if (element.isJsonArray()) {
                JsonArray jsonArray = element.getAsJsonArray();
                if (jsonArray == null) {
                    return null;
                }
                return parseQuestionSetBriefs(jsonArray);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Stops at the first JsonSyntaxException and returns the sets mapped before it.
     */
    private static List<QuestionSetBean> parseQuestionSetBriefs(JsonArray jsonArray) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        List<QuestionSetBean> qList = new ArrayList<>();
        try {
            for (int ii = 0; ii < jsonArray.size(); ii++) {
                JsonObject jsonObject = (JsonObject) jsonArray.get(ii);
                QuestionSetBean item = gson.fromJson(jsonObject, QuestionSetBean.class);
                qList.add(item);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return qList;
    }

    /**
     * Maps the answer entries that setAnswers later matches against questions. An error stops the
     * loop and keeps the entries read so far.
     */
    private static List<QuestionBriefBean> parseTestAnswers(JsonArray jsonArray) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        List<QuestionBriefBean> bQuestionList = new ArrayList<>();
        try {
            for (int kk = 0; kk < jsonArray.size(); kk++) {
                JsonObject joj = (JsonObject) jsonArray.get(kk);
                QuestionBriefBean elementItem = gson.fromJson(joj, QuestionBriefBean.class);
                bQuestionList.add(elementItem);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return bQuestionList;
    }

    /**
     * Maps each species and stamps it with the session token and app key, which are read again for
     * each item.
     */
    private static List<QuestionSpeciesBean> parseQuestoinSpecies(JsonArray jsonArray) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        List<QuestionSpeciesBean> elementList = new ArrayList<>();
        try {
            for (int ii = 0; ii < jsonArray.size(); ii++) {
                JsonObject jsonObject = (JsonObject) jsonArray.get(ii);
                QuestionSpeciesBean questionSpeciesBean = gson.fromJson(jsonObject, QuestionSpeciesBean.class);

                String user_token = UserSession.getToken();
                String cloudPlatformId = UserSession.getAppKey();
                questionSpeciesBean.userToken = user_token;
                questionSpeciesBean.cloudPlatformId = cloudPlatformId;

                elementList.add(questionSpeciesBean);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return elementList;
    }

    /**
     * Applies the same stamping as parseQuestoinSpecies, to questions.
     */
    private static List<QuestionBean> parseQuestionBeans(JsonArray jsonArray) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        List<QuestionBean> mEqList = new ArrayList<>();
        try {
            for (int kk = 0; kk < jsonArray.size(); kk++) {
                JsonObject joj = (JsonObject) jsonArray.get(kk);
                QuestionBean elementItem = gson.fromJson(joj, QuestionBean.class);

                String user_token = UserSession.getToken();
                String cloudPlatformId = UserSession.getAppKey();
                elementItem.userToken = user_token;
                elementItem.cloudPlatformId = cloudPlatformId;

                mEqList.add(elementItem);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return mEqList;
    }

    /**
     * Collects the workList, projectList, titleList, eduList and awardList arrays, in that order,
     * into one TeacherAntecedent list, then removes them and maps what remains to TeacherBaseInfo.
     * With two work entries and one award entry the list holds three items, the work entries
     * first.
     */
    private static TeacherInfo parseTeacherInfo(String orgJson) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(orgJson, JsonElement.class);
        JsonObject jsonArray = element.getAsJsonObject();
        List<TeacherAntecedent> mData = new ArrayList<>();
        JsonArray itemArry = null;
        if (jsonArray.has("workList")) {
            itemArry = jsonArray.getAsJsonArray("workList");
            if (itemArry != null) {
                for (int ii = 0; ii < itemArry.size(); ii++) {
                    JsonObject jsonObject = (JsonObject) itemArry.get(ii);
                    TeacherAntecedent teacherAntecedent = gson.fromJson(jsonObject, TeacherAntecedent.class);
                    mData.add(teacherAntecedent);
                }
            }
        }

        if (jsonArray.has("projectList")) {
            itemArry = null;
            itemArry = jsonArray.getAsJsonArray("projectList");
            if (itemArry != null) {
                for (int ii = 0; ii < itemArry.size(); ii++) {
                    JsonObject jsonObject = (JsonObject) itemArry.get(ii);
                    TeacherAntecedent teacherAntecedent = gson.fromJson(jsonObject, TeacherAntecedent.class);
                    mData.add(teacherAntecedent);
                }
            }
        }

        if (jsonArray.has("titleList")) {
            itemArry = null;
            itemArry = jsonArray.getAsJsonArray("titleList");
            if (itemArry != null) {
                for (int ii = 0; ii < itemArry.size(); ii++) {
                    JsonObject jsonObject = (JsonObject) itemArry.get(ii);
                    TeacherAntecedent teacherAntecedent = gson.fromJson(jsonObject, TeacherAntecedent.class);
                    mData.add(teacherAntecedent);
                }
            }
        }

        if (jsonArray.has("eduList")) {
            itemArry = null;
            itemArry = jsonArray.getAsJsonArray("eduList");
            if (itemArry != null) {
                for (int ii = 0; ii < itemArry.size(); ii++) {
                    JsonObject jsonObject = (JsonObject) itemArry.get(ii);
                    TeacherAntecedent teacherAntecedent = gson.fromJson(jsonObject, TeacherAntecedent.class);
                    mData.add(teacherAntecedent);
                }
            }
        }

        if (jsonArray.has("awardList")) {
            itemArry = null;
            itemArry = jsonArray.getAsJsonArray("awardList");
            if (itemArry != null) {
                for (int ii = 0; ii < itemArry.size(); ii++) {
                    JsonObject jsonObject = (JsonObject) itemArry.get(ii);
                    TeacherAntecedent teacherAntecedent = gson.fromJson(jsonObject, TeacherAntecedent.class);
                    mData.add(teacherAntecedent);
                }
            }
        }

        // The removals follow all five reads, since removing earlier would leave the lists empty.
        // They change only the tree parsed in this call.
        if (jsonArray.has("workList")) {
            jsonArray.remove("workList");
        }

        if (jsonArray.has("projectList")) {
            jsonArray.remove("projectList");
        }

        if (jsonArray.has("titleList")) {
            jsonArray.remove("titleList");
        }

        if (jsonArray.has("eduList")) {
            jsonArray.remove("eduList");
        }

        if (jsonArray.has("awardList")) {
            jsonArray.remove("awardList");
        }

        TeacherBaseInfo teacherBaseInfo = gson.fromJson(jsonArray, TeacherBaseInfo.class);
        return new TeacherInfo(teacherBaseInfo, mData);
    }

    /**
     * Returns userId as text and catches nothing.
     */
    public static String parsUserId(String json) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement elment = gson.fromJson(json, JsonElement.class);
        JsonObject jsonObj = elment.getAsJsonObject();
        String user_id = jsonObj.get("userId").getAsString();
        return user_id;
    }

    /**
     * Unwraps the response with JsonUtils.getJsonBaseBo. When result is 1, the data text is
     * parsed, cached in ACache and passed to onResult(Object). Otherwise the message goes to
     * onResult(String) and null is returned.
     */
    public static TeacherInfo parseTeaherInfo(String orgJson, String user_id, ValueCallback2 callback) {
        JsonBaseBo jsonBaseBo = JsonUtils.getJsonBaseBo(orgJson);
        TeacherInfo teacherInfo = null;
        if (jsonBaseBo.result == 1) {
            teacherInfo = parseTeacherInfo(jsonBaseBo.data);
            String key = "";
            // The cache key ends in the given user id, or in the session token when no id is
            // passed, so user id 1001 gives teaher_info_1001. A later parse for the same key
            // overwrites the earlier entry.
            if (TextUtils.isEmpty(user_id)) {
                key = "teaher_info_" + UserSession.getToken();
                ACache.get(NewArchitectureApplication.getAppContext()).put(key, teacherInfo);
            } else {
                key = "teaher_info_" + user_id;
                ACache.get(NewArchitectureApplication.getAppContext()).put(key, teacherInfo);
            }
            if (callback != null) {
                callback.onResult(teacherInfo);
            }
        } else {
            if (callback != null) {
                callback.onResult(jsonBaseBo.message);
            }
        }

        return teacherInfo;
    }

    /**
     * Maps the userSysList array of a wrapping object to platform beans and replaces the stored
     * platforms; nothing is returned.
     */
    public static void parseSubSystemList(String orgJson) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement elment = gson.fromJson(orgJson, JsonElement.class);
        JsonObject jsonObject = elment.getAsJsonObject();

        JsonArray jsonArray = jsonObject.getAsJsonArray("userSysList");
        if (jsonArray == null) {
            return;
        }

        List<CloudPlatformBean> csList = new ArrayList<>();
        for (int ii = 0; ii < jsonArray.size(); ii++) {
            JsonObject jsonObj = (JsonObject) jsonArray.get(ii);
            CloudPlatformBean bean = gson.fromJson(jsonObj, CloudPlatformBean.class);
            csList.add(bean);
        }

        // An empty list leaves the stored platforms unchanged, as in parseCarousel; clear runs
        // before save so old and new entries do not mix.
        if (csList.size() > 0) {
            CarouselCloudStore.clearCloudPlatforms(NewArchitectureApplication.getAppContext());
            CarouselCloudStore.saveCloudPlatforms(NewArchitectureApplication.getAppContext(), csList);
        }
    }

    /**
     * Accepts the same two shapes as parseQuestionSetBriefs, items inside an object or a bare
     * array, and returns null for anything else.
     */
    public static List<CourseAssessHistoryBean> parseCourseAssessHistoryBeanList(String orgJson) {
        try {
            Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
            JsonElement element = gson.fromJson(orgJson, JsonElement.class);
            if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                JsonArray jsonArray = null;
                if (jsonObject.has("items")) {
                    jsonArray = jsonObject.getAsJsonArray("items");
                }

                if (jsonArray == null) {
                    return null;
                }
                return parseCourseAssessHistoryBeanList(jsonArray);
            } else if (element.isJsonArray()) {
                JsonArray jsonArray = element.getAsJsonArray();
                if (jsonArray == null) {
                    return null;
                }
                return parseCourseAssessHistoryBeanList(jsonArray);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Maps each entry; a JsonSyntaxException stops the loop and the entries read so far are
     * returned.
     */
    private static List<CourseAssessHistoryBean> parseCourseAssessHistoryBeanList(JsonArray jsonArray) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        List<CourseAssessHistoryBean> qList = new ArrayList<>();
        try {
            for (int ii = 0; ii < jsonArray.size(); ii++) {
                JsonObject jsonObject = (JsonObject) jsonArray.get(ii);
                CourseAssessHistoryBean item = gson.fromJson(jsonObject, CourseAssessHistoryBean.class);
                qList.add(item);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return qList;
    }

    /**
     * Returns targetSysId as text; a missing member or malformed text throws to the caller.
     */
    public static String parseTargetSysId(String orgJson) {
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        JsonElement element = gson.fromJson(orgJson, JsonElement.class);
        JsonObject jsonObject = element.getAsJsonObject();
        String targetSysId = jsonObject.get("targetSysId").getAsString();
        return targetSysId;
    }
}

/*
 * Converts a chapter or material entry between ChapterBean and JSON. write emits a fixed set of
 * fields, turning materialType into an integer resourceType through BaseBean and dates into
 * yyyy-MM-dd text. read accepts those fields plus local state such as fileSize, downloadStatus,
 * progress and screenshot, and maps resourceType back through BaseBean. Both directions use the
 * same date pattern, so a written date reads back, but the time of day is lost. Unlisted keys are
 * skipped, and I/O errors propagate to the caller.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.BaseBean;
import cn.com.melnetia.asm.data.history.ChapterBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ChapterBeanTypeAdapter extends TypeAdapter<ChapterBean> {

    @Override
    public void write(JsonWriter out, ChapterBean value) throws IOException {
        // A fresh formatter per call, because SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        out.beginObject();

        out.name("courseId").value(value.courseId);
        out.name("chapterId").value(value.chapterId);
        out.name("parentId").value(value.parentId);
        out.name("resourceId").value(value.resourceId);
        out.name("name").value(value.name);
        out.name("descriptions").value(value.descriptions);
        out.name("tags").value(value.tags);
        // second and chapterIndex go out with their own types: a string and a number.
        out.name("second").value(value.second);
        out.name("chapterIndex").value(value.chapterIndex);
        out.name("materialMD5CheckCode").value(value.materialMD5CheckCode);
        // The material type is written as an integer code, the inverse of the getMaterialType
        // lookup in read.
        out.name("resourceType").value(BaseBean.conventMaterialType2Integer(value.materialType));
        // The key has a capital ID, which the read case below matches exactly.
        out.name("knowledgePointID").value(value.knowledgePointId);
        out.name("materialVersion").value(value.materialVersion);
        out.name("resourceHtmlPath").value(value.resourceHtmlPath);
        out.name("resourcePath").value(value.resourcePath);
        out.name("material_score").value(value.materialScore);
        out.name("material_leastTime").value(value.materialLeastTime);
        out.name("material_classNum").value(value.materialClassNum);
        out.name("creatorId").value(value.creatorId);
        out.name("modifierId").value(value.modifierId);
        // Each date key is left out when unset, rather than written as null; only the day part is
        // kept.
        if(null != value.createDate){out.name("createDate").value(fmt.format(value.createDate));}
        if(null != value.modifyDate){out.name("modifyDate").value(fmt.format(value.modifyDate));}

        out.endObject();
    }

    @Override
    public ChapterBean read(JsonReader in) throws IOException {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Starts from a builder-made bean, so absent keys leave its initial values.
        ChapterBean bean = new ChapterBean.Builder().build();

        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            switch (name) {
                case "courseId":
                    bean.courseId = in.nextString();
                    break;
                case "chapterId":
                    bean.chapterId = in.nextString();
                    break;
                case "parentId":
                    bean.parentId = in.nextString();
                    break;
                case "resourceId":
                    bean.resourceId = in.nextString();
                    break;
                case "name":
                    bean.name = in.nextString();
                    break;
                case "materialMD5CheckCode":
                    bean.materialMD5CheckCode = in.nextString();
                    break;
                case "resourceType":
                    // The integer is turned into its string form for lookup, so resourceType 3 is
                    // looked up as "3".
                    bean.materialType = BaseBean.getMaterialType(String.valueOf(in.nextInt()));
                    break;
                case "chapterIndex":
                    bean.chapterIndex = in.nextInt();
                    break;
                case "knowledgePointID":
                    bean.knowledgePointId = in.nextString();
                    break;
                case "materialVersion":
                    bean.materialVersion = in.nextInt();
                    break;
                case "resourceHtmlPath":
                    bean.resourceHtmlPath = in.nextString();
                    break;
                case "resourcePath":
                    bean.resourcePath = in.nextString();
                    break;
                case "material_score":
                    bean.materialScore = in.nextString();
                    break;
                case "material_leastTime":
                    bean.materialLeastTime = in.nextString();
                    break;
                case "material_classNum":
                    bean.materialClassNum = in.nextString();
                    break;
                case "fileSize":
                    // Read as a long, so sizes beyond the int range are kept.
                    bean.fileSize = in.nextLong();
                    break;
                case "material_order":
                    bean.materialOrder = in.nextInt();
                    break;
                case "second":
                    bean.second = in.nextString();
                    break;
                case "screenshot":
                    bean.screenshot = in.nextString();
                    break;
                case "materialUpdateFlag":
                    bean.materialUpdateFlag = in.nextString();
                    break;
                case "downloadStatus":
                    bean.downloadStatus = in.nextInt();
                    break;
                case "progress":
                    try {
                        // Read as text and then parsed, so both 0.5 and "0.5" work; a value like
                        // "abc" is logged and progress keeps its prior value.
                        bean.progress = Float.parseFloat(in.nextString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        // unreadable progress is skipped
                    }
                    break;
                case "creatorId":
                    bean.creatorId = in.nextString();
                    break;
                case "modifierId":
                    bean.modifierId = in.nextString();
                    break;
                case "createDate":
                    try {
                        // A value that does not fit yyyy-MM-dd is logged and createDate is left as
                        // it was. parse reads only a leading match, so trailing time text is
                        // accepted and dropped.
                        bean.createDate = fmt.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case "modifyDate":
                    try {
                        // Same parsing rule as createDate.
                        bean.modifyDate = fmt.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case "positionFlag":
                    bean.positionFlag = in.nextInt();
                    break;

                case "descriptions":
                    bean.descriptions = in.nextString();
                    break;
                case "tags":
                    bean.tags = in.nextString();
                    break;
                default:
                    in.skipValue();
            }
        }
        in.endObject();
        return bean;
    }
}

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

    /**
     * fileSize, materialOrder, screenshot, materialUpdateFlag, downloadStatus, progress and
     * positionFlag are read but never written, so they do not survive a round trip.
     */
    @Override
    public void write(JsonWriter out, ChapterBean value) throws IOException {
        // A new SimpleDateFormat per call, because instances aren't thread-safe and one adapter
        // can serve several threads.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        out.d();

        out.a("courseId").b(value.courseId);
        out.a("chapterId").b(value.chapterId);
        out.a("parentId").b(value.parentId);
        out.a("resourceId").b(value.resourceId);
        out.a("name").b(value.name);
        out.a("descriptions").b(value.descriptions);
        out.a("tags").b(value.tags);
        out.a("second").a(value.second);
        out.a("chapterIndex").a(value.chapterIndex);
        out.a("materialMD5CheckCode").b(value.materialMD5CheckCode);
        // materialType goes out as an integer and comes back through getMaterialType on its
        // decimal string, so the two mappings must stay in step.
        out.a("resourceType").a(BaseBean.conventMaterialType2Integer(value.materialType));
        // The key is spelled "knowledgePointID" on both sides; the field name differs in case.
        out.a("knowledgePointID").b(value.knowledgePointId);
        out.a("materialVersion").a(value.materialVersion);
        out.a("resourceHtmlPath").b(value.resourceHtmlPath);
        out.a("resourcePath").b(value.resourcePath);
        // The material_* keys are snake case, unlike the rest, and read uses the same spelling.
        out.a("material_score").b(value.materialScore);
        out.a("material_leastTime").b(value.materialLeastTime);
        out.a("material_classNum").b(value.materialClassNum);
        out.a("creatorId").b(value.creatorId);
        out.a("modifierId").b(value.modifierId);
        // Dates are written only when non-null and only to the day. The time of day is dropped and
        // reads back as midnight in the default time zone.
        if(null != value.createDate){out.a("createDate").b(fmt.format(value.createDate));}
        if(null != value.modifyDate){out.a("modifyDate").b(fmt.format(value.modifyDate));}

        out.e();
    }

    @Override
    public ChapterBean read(JsonReader in) throws IOException {
        // Same pattern as write, so written dates parse back.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        ChapterBean bean = new ChapterBean.Builder().build();

        in.c();
        while (in.e()) {
            String name = in.g();
            switch (name) {
                case "courseId":
                    bean.courseId = in.h();
                    break;
                case "chapterId":
                    bean.chapterId = in.h();
                    break;
                case "parentId":
                    bean.parentId = in.h();
                    break;
                case "resourceId":
                    bean.resourceId = in.h();
                    break;
                case "name":
                    bean.name = in.h();
                    break;
                case "materialMD5CheckCode":
                    bean.materialMD5CheckCode = in.h();
                    break;
                case "resourceType":
                    bean.materialType = BaseBean.getMaterialType(String.valueOf(in.m()));
                    break;
                case "chapterIndex":
                    bean.chapterIndex = in.m();
                    break;
                case "knowledgePointID":
                    bean.knowledgePointId = in.h();
                    break;
                case "materialVersion":
                    bean.materialVersion = in.m();
                    break;
                case "resourceHtmlPath":
                    bean.resourceHtmlPath = in.h();
                    break;
                case "resourcePath":
                    bean.resourcePath = in.h();
                    break;
                case "material_score":
                    bean.materialScore = in.h();
                    break;
                case "material_leastTime":
                    bean.materialLeastTime = in.h();
                    break;
                case "material_classNum":
                    bean.materialClassNum = in.h();
                    break;
                case "fileSize":
                    bean.fileSize = in.l();
                    break;
                case "material_order":
                    bean.materialOrder = in.m();
                    break;
                case "second":
                    bean.second = in.m();
                    break;
                case "screenshot":
                    bean.screenshot = in.h();
                    break;
                case "materialUpdateFlag":
                    bean.materialUpdateFlag = in.h();
                    break;
                case "downloadStatus":
                    bean.downloadStatus = in.m();
                    break;
                case "progress":
                    try {
                        // progress arrives as a string, e.g. "0.5" gives 0.5f. A non-numeric value
                        // is printed and progress keeps its prior value.
                        bean.progress = Float.parseFloat(in.h());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        // unreadable progress is skipped
                    }
                    break;
                case "creatorId":
                    bean.creatorId = in.h();
                    break;
                case "modifierId":
                    bean.modifierId = in.h();
                    break;
                case "createDate":
                    try {
                        // A malformed date is printed and the field stays unset; the following
                        // keys still parse.
                        bean.createDate = fmt.parse(in.h());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case "modifyDate":
                    try {
                        bean.modifyDate = fmt.parse(in.h());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case "positionFlag":
                    bean.positionFlag = in.m();
                    break;

                case "descriptions":
                    bean.descriptions = in.h();
                    break;
                case "tags":
                    bean.tags = in.h();
                    break;
                default:
                    in.n();
            }
        }
        in.d();
        return bean;
    }
}

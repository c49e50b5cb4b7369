/*
 * Converts course JSON to and from CourseBean with Gson's streaming API. read walks one object key
 * by key, copies each recognised key into the matching field of a builder-made bean, and skips any
 * other key. write emits a fixed list of keys in a fixed order. The two sides do not match. read
 * accepts keys that write never emits, such as isJoin, counter, isBuy, createDate and modifyDate.
 * write emits token, which read skips. Dates travel as yyyy-MM-dd text.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.data.history.CourseBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/*
    Course
        这个类的实现问题在于有属性在序列化
        和反序列化的时候名字不一样
 */
public class CourseBeanTypeAdapter extends TypeAdapter<CourseBean> {

    /**
     * Reads one JSON object. The reader must be at the object's opening brace, and on return it
     * sits just after the closing brace. Keys may come in any order and any key may be absent; an
     * absent key leaves the field with whatever the builder gave it. If a key repeats, the later
     * value overwrites the earlier one.
     */
    @Override
    public CourseBean read(JsonReader in) throws IOException {
        // Each call gets its own formatter, which matters because SimpleDateFormat holds mutable
        // state and is not thread-safe. parse reads only the leading date, so "2020-03-05
        // 10:15:00" becomes midnight on 5 March 2020 in the default time zone and the time part is
        // dropped.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
        // Starting from a builder-made bean means any key missing from the JSON keeps the
        // builder's value for its field.
        CourseBean courseBean = new CourseBean.CourseBeanBuilder().build();
        in.beginObject();
        while (in.hasNext()) {
            // Each case must consume exactly one value. Otherwise the next nextName call would
            // land on a value instead of a name and the reader would throw.
            switch (in.nextName()) {
                case "courseSecond":
                    courseBean.courseSecond = in.nextInt();
                    break;
                case "accessCount":
                    courseBean.accessCount = in.nextInt();
                    break;
                case "isOnShelves":
                    courseBean.isOnShelves = in.nextBoolean();
                    break;
                case "selected":
                    courseBean.selected = in.nextBoolean();
                    break;
                case "ifRequired":
                    courseBean.ifRequired = in.nextString();
                    break;
                case "mainCategoryId":
                    courseBean.mainCategoryId = in.nextString();
                    break;
                case "descriptions":
                    courseBean.descriptions = in.nextString();
                    break;
                case "isJoin":
                    // isJoin arrives as a number: 0 gives false and any other integer, such as 1,
                    // 2 or -1, gives true. nextInt also accepts a quoted numeric string such as
                    // "1", but a JSON true or false here makes the reader throw.
                    courseBean.isJoin = in.nextInt() != 0;
                    break;
                case "editmode":
                    courseBean.editmode = in.nextInt();
                    break;
                case "approveStatus":
                    courseBean.approveStatus = in.nextInt();
                    break;
                case "teacherQQ":
                    courseBean.teacherQQ = in.nextString();
                    break;
                case "courseName":
                    courseBean.courseName = in.nextString();
                    break;
                case "shareUrl":
                    courseBean.shareUrl = in.nextString();
                    break;
                case "createDate":
                    try {
                        // If the date string does not start with yyyy-MM-dd, the error is only
                        // printed. createDate then keeps its previous value and reading goes on.
                        // nextString has already consumed the value, so the reader stays in step.
                        courseBean.createDate = dateFormat.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case "tags":
                    courseBean.tags = in.nextString();
                    break;
                case "detailCategoryId":
                    courseBean.detailCategoryId = in.nextString();
                    break;
                case "course_passClassNum":
                    courseBean.coursePassClassNum = in.nextString();
                    break;
                case "thumbnailId":
                    courseBean.thumbnailId = in.nextString();
                    break;
                case "thumbnailPath":
                    courseBean.thumbnailPath = in.nextString();
                    break;
                case "startTime":
                    try {
                        courseBean.startTime = dateFormat.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case "counter":
                    courseBean.counter = in.nextInt();
                    break;
                case "creatorId":
                    courseBean.creatorId = in.nextString();
                    break;
                case "reason":
                    courseBean.reason = in.nextString();
                    break;
                case "isBuy":
                    courseBean.isBuy = in.nextInt() != 0;
                    break;
                case "modifierId":
                    courseBean.modifierId = in.nextString();
                    break;
                case "course_type_name":
                    courseBean.courseTypeName = in.nextString();
                    break;
                case "endTime":
                    try {
                        courseBean.endTime = dateFormat.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case "courseId":
                    courseBean.courseId = in.nextString();
                    break;
                case "isFavorite":
                    courseBean.isFavorite = in.nextInt() != 0;
                    break;
                case "cloudPlatform":
                    courseBean.cloudPlatform = in.nextString();
                    break;
                case "modifyDate":
                    try {
                        courseBean.modifyDate = dateFormat.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case "courseCacheStatus":
                    courseBean.courseCacheStatus = in.nextInt();
                    break;
                case "subCategoryId":
                    courseBean.subCategoryId = in.nextString();
                    break;
                case "score":
                    courseBean.score = in.nextInt();
                    break;
                // Both the public and isPublic keys fill isPublic. If both appear, the later one
                // wins. write emits only isPublic.
                case "public":
                case "isPublic":
                    courseBean.isPublic = in.nextBoolean();
                    break;
                case "courseUrl":
                    courseBean.courseUrl = in.nextString();
                    break;
                case "teacherName":
                    courseBean.teacherName = in.nextString();
                    break;
                case "isWithRequest":
                    courseBean.isWithRequest = in.nextBoolean();
                    break;
                case "teacherId":
                    courseBean.teacherId = in.nextString();
                    break;
                case "courseAttachmentId":
                    courseBean.courseAttachmentId = in.nextString();
                    break;
                case "courseAttachmentPath":
                    courseBean.courseAttachmentPath = in.nextString();
                    break;
                case "courseTagAncestors":
                    courseBean.courseTagAncestors = in.nextString();
                    break;
                // Unknown keys, token among them, are skipped together with their whole value,
                // including nested objects and arrays.
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return courseBean;
    }

    @Override
    public void write(JsonWriter out, CourseBean value) throws IOException {
        // write uses the same yyyy-MM-dd pattern as read. A Date written here therefore reads back
        // as midnight of the same day in the same default time zone, and any time of day is lost.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        out.beginObject();

        out.name("courseSecond").value(value.courseSecond);

        // A null String field goes through JsonWriter.value(String), which writes a JSON null. If
        // the writer is not set to serialize nulls, the whole name/value pair is dropped instead.
        out.name("courseName").value(value.courseName);
        out.name("courseId").value(value.courseId);
        out.name("accessCount").value(value.accessCount);
        out.name("approveStatus").value(value.approveStatus);
        out.name("cloudPlatform").value(value.cloudPlatform);
        out.name("course_passClassNum").value(value.coursePassClassNum);
        out.name("course_type_name").value(value.courseTypeName);
        out.name("courseCacheStatus").value(value.courseCacheStatus);
        out.name("courseTagAncestors").value(value.courseTagAncestors);
        out.name("courseUrl").value(value.courseUrl);
        out.name("creatorId").value(value.creatorId);
        out.name("descriptions").value(value.descriptions);
        out.name("detailCategoryId").value(value.detailCategoryId);
        try {
            // A null date is left out entirely rather than written as null. If writing this pair
            // throws an IOException, the trace is printed and the method continues with the next
            // field.
            if(value.startTime != null) {
                out.name("startTime").value(dateFormat.format(value.startTime));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if(value.endTime != null) {
                out.name("endTime").value(dateFormat.format(value.endTime));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        out.name("ifRequired").value(value.ifRequired);
        out.name("isOnShelves").value(value.isOnShelves);
        out.name("isPublic").value(value.isPublic);
        out.name("isWithRequest").value(value.isWithRequest);
        out.name("mainCategoryId").value(value.mainCategoryId);
        out.name("subCategoryId").value(value.subCategoryId);
        out.name("modifierId").value(value.modifierId);
        out.name("reason").value(value.reason);
        out.name("score").value(value.score);
        out.name("tags").value(value.tags);
        out.name("teacherId").value(value.teacherId);
        out.name("teacherName").value(value.teacherName);
        out.name("teacherQQ").value(value.teacherQQ);
        out.name("thumbnailId").value(value.thumbnailId);
        out.name("thumbnailPath").value(value.thumbnailPath);
        out.name("courseAttachmentPath").value(value.courseAttachmentPath);
        out.name("courseAttachmentId").value(value.courseAttachmentId);
        // token is written out, but read has no case for it, so it is skipped when the JSON is
        // read back.
        out.name("token").value(value.token);
        out.endObject();
    }
}

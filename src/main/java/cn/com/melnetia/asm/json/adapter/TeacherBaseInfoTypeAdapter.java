/*
 * Serializes TeacherBaseInfo to JSON and reads it back. write emits thirteen members in a fixed
 * order. read matches member names one at a time, takes strings for most fields and ints for
 * gender and approveStatus, and skips anything unknown. Reader and writer errors propagate as
 * IOException.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.TeacherBaseInfo;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 *  用于将Gson json转为TeacherBaseInfo的类
 */
public class TeacherBaseInfoTypeAdapter extends TypeAdapter<TeacherBaseInfo>{
    @Override
    public void write(JsonWriter out, TeacherBaseInfo value) throws IOException {
        // Every member is written unconditionally. A null string goes through JsonWriter's null
        // handling, which either emits null or drops the member depending on how the writer is
        // configured.
        out.beginObject();
        out.name("teacherId").value(value.teacherId);
        out.name("userId").value(value.userId);
        out.name("realName").value(value.realName);
        out.name("introPicId").value(value.introPicId);
        // gender is written as a number, matching the nextInt used for it in read.
        out.name("gender").value(value.gender);
        out.name("introduction").value(value.introduction);
        out.name("highestTitle").value(value.highestTitle);
        out.name("highestEdu").value(value.highestEdu);
        out.name("identityCardId").value(value.identityCardId);
        out.name("idCardBackImgId").value(value.idCardBackImgId);
        out.name("idCardFrontImgId").value(value.idCardFrontImgId);
        // workYears is written as a JSON string, matching the nextString that read uses for it.
        out.name("workYears").value(value.workYears);
        out.name("company").value(value.company);
        out.endObject();
    }

    @Override
    public TeacherBaseInfo read(JsonReader in) throws IOException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        TeacherBaseInfo teacherBaseInfo = new TeacherBaseInfo.Builder().builder();
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "teacherId":
                    teacherBaseInfo.teacherId = in.nextString();
                    break;
                case "userId":
                    teacherBaseInfo.userId = in.nextString();
                    break;
                case "realName":
                    teacherBaseInfo.realName = in.nextString();
                    break;
                case "workYears":
                    // nextString also accepts a JSON number and returns its text, so both 5 and
                    // "5" give the string 5.
                    teacherBaseInfo.workYears = in.nextString();
                    break;
                case "introduction":
                    teacherBaseInfo.introduction = in.nextString();
                    break;
                case "identityCardId":
                    teacherBaseInfo.identityCardId = in.nextString();
                    break;
                case "idCardFrontFilePath":
                    // The two file-path fields, approveStatus, can_approved and filePath are read
                    // but never written. An object that goes through write and then read keeps
                    // builder values for them.
                    teacherBaseInfo.idCardFrontFilePath = in.nextString();
                    break;
                case "idCardBackFilePath":
                    teacherBaseInfo.idCardBackFilePath = in.nextString();
                    break;
                case "gender":
                    // gender and approveStatus use nextInt: a quoted integer is accepted, while a
                    // fraction or null throws and ends read with an exception.
                    teacherBaseInfo.gender = in.nextInt();
                    break;
                case "highestEdu":
                    teacherBaseInfo.highestEdu = in.nextString();
                    break;
                case "approveStatus":
                    teacherBaseInfo.approveStatus = in.nextInt();
                    break;
                case "idCardBackImgId":
                    teacherBaseInfo.idCardBackImgId = in.nextString();
                    break;
                case "company":
                    teacherBaseInfo.company = in.nextString();
                    break;
                case "can_approved":
                    teacherBaseInfo.can_approved = in.nextString();
                    break;
                case "highestTitle":
                    teacherBaseInfo.highestTitle = in.nextString();
                    break;
                case "idCardFrontImgId":
                    teacherBaseInfo.idCardFrontImgId = in.nextString();
                    break;
                case "introPicId":
                    teacherBaseInfo.introPicId = in.nextString();
                    break;
                case "filePath":
                    teacherBaseInfo.filePath = in.nextString();
                    break;
                default:
                    in.skipValue();
            }
        }
        in.endObject();
        return teacherBaseInfo;
    }
}

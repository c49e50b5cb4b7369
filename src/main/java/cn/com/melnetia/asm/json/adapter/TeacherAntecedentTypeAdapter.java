/*
 * Converts TeacherAntecedent objects to and from JSON. read copies the ids, title, orgName, image
 * fields and description as strings, type as an int, and parses startTime and endTime with a
 * year-month pattern. write emits the same members, formats the two dates with that pattern and
 * leaves out any date that is null.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.TeacherAntecedent;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 用于将Gson json转为TeacherAntecedent的类
 */
public class TeacherAntecedentTypeAdapter extends TypeAdapter<TeacherAntecedent> {
    @Override
    public TeacherAntecedent read(JsonReader in) throws IOException {
        // The pattern has no day, so a parsed date falls on the first of its month at midnight in
        // the default time zone, and any day given after the month is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        TeacherAntecedent newTeacherAntecedent = new TeacherAntecedent.Builder().builder();
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "antecedentId":
                    newTeacherAntecedent.antecedentId = in.nextString();
                    break;
                case "teacherId":
                    newTeacherAntecedent.teacherId = in.nextString();
                    break;
                case "title":
                    newTeacherAntecedent.title = in.nextString();
                    break;
                case "orgName":
                    newTeacherAntecedent.orgName = in.nextString();
                    break;
                case "startTime":
                    try {
                        newTeacherAntecedent.startTime = sdf.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case "endTime":
                    try {
                        newTeacherAntecedent.endTime = sdf.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case "titleImgId":
                    newTeacherAntecedent.titleImgId = in.nextString();
                    break;
                case "titleImgPath":
                    newTeacherAntecedent.titleImgPath = in.nextString();
                    break;
                case "description":
                    newTeacherAntecedent.description = in.nextString();
                    break;
                case "type":
                    // nextInt accepts a quoted integer but throws on a fraction or null. write
                    // sends type back as a JSON number.
                    newTeacherAntecedent.type = in.nextInt();
                    break;
                default:
                    in.skipValue();
            }
        }
        in.endObject();
        return newTeacherAntecedent;
    }

    @Override
    public void write(JsonWriter out, TeacherAntecedent value) throws IOException {
        // write reuses the read pattern, so only year and month survive a round trip: a mid-month
        // date is written as yyyy-MM and reads back as day 1.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        out.beginObject();
        out.name("antecedentId").value(value.antecedentId);
        out.name("teacherId").value(value.teacherId);
        out.name("orgName").value(value.orgName);
        out.name("type").value(value.type);
        out.name("title").value(value.title);
        out.name("titleImgId").value(value.titleImgId);
        out.name("description").value(value.description);
        out.name("titleImgPath").value(value.titleImgPath);
        // A null date is left out, not written as null; reading that output leaves the field at
        // the builder's value.
        if(value.startTime != null) {
            out.name("startTime").value(sdf.format(value.startTime));
        }
        if(value.endTime != null){
            out.name("endTime").value(sdf.format(value.endTime));
        }
        out.endObject();
    }
}

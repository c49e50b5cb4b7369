package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.TeacherAntecedent;

import com.google.gson.c.a;
import com.google.gson.c.c;
import com.google.gson.w;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 用于将Gson json转为TeacherAntecedent的类
 */
public class TeacherAntecedentTypeAdapter extends w<TeacherAntecedent> {
    @Override
    public TeacherAntecedent read(a in) throws IOException {
        // Dates have month precision only. Parsing sets the day to the 1st, and write uses the
        // same pattern, so the day of the month is lost when a value is written and read back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        TeacherAntecedent newTeacherAntecedent = new TeacherAntecedent.Builder().builder();
        in.c();
        while (in.e()) {
            switch (in.g()) {
                case "antecedentId":
                    newTeacherAntecedent.antecedentId = in.h();
                    break;
                case "teacherId":
                    newTeacherAntecedent.teacherId = in.h();
                    break;
                case "title":
                    newTeacherAntecedent.title = in.h();
                    break;
                case "orgName":
                    newTeacherAntecedent.orgName = in.h();
                    break;
                case "startTime":
                    try {
                        // A ParseException leaves startTime at the builder's value. endTime below
                        // behaves the same way.
                        newTeacherAntecedent.startTime = sdf.parse(in.h());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case "endTime":
                    try {
                        newTeacherAntecedent.endTime = sdf.parse(in.h());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case "titleImgId":
                    newTeacherAntecedent.titleImgId = in.h();
                    break;
                case "titleImgPath":
                    newTeacherAntecedent.titleImgPath = in.h();
                    break;
                case "description":
                    newTeacherAntecedent.description = in.h();
                    break;
                case "type":
                    newTeacherAntecedent.type = in.m();
                    break;
                default:
                    in.n();
            }
        }
        in.d();
        return newTeacherAntecedent;
    }

    @Override
    public void write(c out, TeacherAntecedent value) throws IOException {
        // Uses the same "yyyy-MM" pattern as read, so the written dates parse back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        // The field order differs from read, but read matches by name, so every written field is
        // taken back.
        out.d();
        out.a("antecedentId").b(value.antecedentId);
        out.a("teacherId").b(value.teacherId);
        out.a("orgName").b(value.orgName);
        out.a("type").a(value.type);
        out.a("title").b(value.title);
        out.a("titleImgId").b(value.titleImgId);
        out.a("description").b(value.description);
        out.a("titleImgPath").b(value.titleImgPath);
        // A null date is left out of the output. Reading that output back leaves the field at the
        // builder's value.
        if(value.startTime != null) {
            out.a("startTime").b(sdf.format(value.startTime));
        }
        if(value.endTime != null){
            out.a("endTime").b(sdf.format(value.endTime));
        }
        out.e();
    }
}

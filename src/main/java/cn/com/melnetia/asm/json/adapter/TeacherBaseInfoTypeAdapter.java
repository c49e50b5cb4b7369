package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.TeacherBaseInfo;

import com.google.gson.c.a;
import com.google.gson.c.c;
import com.google.gson.w;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 *  用于将Gson json转为TeacherBaseInfo的类
 */
public class TeacherBaseInfoTypeAdapter extends w<TeacherBaseInfo>{
    @Override
    public void write(c out, TeacherBaseInfo value) throws IOException {
        out.d();
        out.a("teacherId").b(value.teacherId);
        out.a("userId").b(value.userId);
        out.a("realName").b(value.realName);
        out.a("introPicId").b(value.introPicId);
        out.a("gender").a(value.gender);
        out.a("introduction").b(value.introduction);
        out.a("highestTitle").b(value.highestTitle);
        out.a("highestEdu").b(value.highestEdu);
        out.a("identityCardId").b(value.identityCardId);
        out.a("idCardBackImgId").b(value.idCardBackImgId);
        out.a("idCardFrontImgId").b(value.idCardFrontImgId);
        out.a("workYears").b(value.workYears);
        out.a("company").b(value.company);
        out.e();
    }

    @Override
    public TeacherBaseInfo read(a in) throws IOException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        TeacherBaseInfo teacherBaseInfo = new TeacherBaseInfo.Builder().builder();
        in.c();
        while (in.e()) {
            // Only the listed names are kept. Other names go to the default branch, and absent
            // names keep the builder's values.
            switch (in.g()) {
                case "teacherId":
                    teacherBaseInfo.teacherId = in.h();
                    break;
                case "userId":
                    teacherBaseInfo.userId = in.h();
                    break;
                case "realName":
                    teacherBaseInfo.realName = in.h();
                    break;
                case "workYears":
                    teacherBaseInfo.workYears = in.h();
                    break;
                case "introduction":
                    teacherBaseInfo.introduction = in.h();
                    break;
                case "identityCardId":
                    teacherBaseInfo.identityCardId = in.h();
                    break;
                case "idCardFrontFilePath":
                    teacherBaseInfo.idCardFrontFilePath = in.h();
                    break;
                case "idCardBackFilePath":
                    teacherBaseInfo.idCardBackFilePath = in.h();
                    break;
                case "gender":
                    teacherBaseInfo.gender = in.m();
                    break;
                case "highestEdu":
                    teacherBaseInfo.highestEdu = in.h();
                    break;
                case "approveStatus":
                    teacherBaseInfo.approveStatus = in.m();
                    break;
                case "idCardBackImgId":
                    teacherBaseInfo.idCardBackImgId = in.h();
                    break;
                case "company":
                    teacherBaseInfo.company = in.h();
                    break;
                case "can_approved":
                    teacherBaseInfo.can_approved = in.h();
                    break;
                case "highestTitle":
                    teacherBaseInfo.highestTitle = in.h();
                    break;
                case "idCardFrontImgId":
                    teacherBaseInfo.idCardFrontImgId = in.h();
                    break;
                case "introPicId":
                    teacherBaseInfo.introPicId = in.h();
                    break;
                case "filePath":
                    teacherBaseInfo.filePath = in.h();
                    break;
                default:
                    in.n();
            }
        }
        in.d();
        return teacherBaseInfo;
    }
}

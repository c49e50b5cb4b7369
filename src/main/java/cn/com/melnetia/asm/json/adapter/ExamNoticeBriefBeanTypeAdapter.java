/*
 * Converts exam notice summaries between JSON and ExamNoticeBriefBean. read fills a builder-made
 * bean from the seven keys it knows and skips the rest. write emits those same seven keys, so a
 * bean written here reads back with the same fields, with times accurate to the second;
 * milliseconds are lost.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.ExamNoticeBriefBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ExamNoticeBriefBeanTypeAdapter extends TypeAdapter<ExamNoticeBriefBean> {
    @Override
    public ExamNoticeBriefBean read(JsonReader in) throws IOException {
        // Full date-time pattern with 24-hour HH. write uses the same pattern, so both directions
        // stay matched.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        ExamNoticeBriefBean answerSheetBriefBean = new ExamNoticeBriefBean.Builder().builder();
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "examId":
                    answerSheetBriefBean.examId = in.nextString();
                    break;

                case "name":
                    answerSheetBriefBean.name = in.nextString();
                    break;

                case "content":
                    answerSheetBriefBean.content = in.nextString();
                    break;

                case "beginTime":
                    try {
                        // If parsing fails, the trace is printed and beginTime keeps the builder's
                        // value. The string has already been consumed, so reading continues
                        // normally.
                        answerSheetBriefBean.beginTime = format.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;

                case "endTime":
                    try {
                        answerSheetBriefBean.endTime = format.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;

                case "instructions":
                    answerSheetBriefBean.instructions = in.nextString();
                    break;

                case "thumbnailPath":
                    answerSheetBriefBean.thumbnailPath = in.nextString();
                    break;

                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return answerSheetBriefBean;
    }

    @Override
    public void write(JsonWriter out, ExamNoticeBriefBean value) throws IOException {
        // A fresh formatter per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        out.beginObject();
        out.name("examId").value(value.examId);
        out.name("name").value(value.name);
        out.name("thumbnailPath").value(value.thumbnailPath);
        try {
            // A null time is left out instead of written as null. An IOException here is printed
            // rather than thrown, so the remaining keys are still attempted.
            if (value.beginTime != null) {
                out.name("beginTime").value(format.format(value.beginTime));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (value.endTime != null) {
                out.name("endTime").value(format.format(value.endTime));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        out.name("content").value(value.content);
        out.name("instructions").value(value.instructions);
        out.endObject();

    }
}

/*
 * Reads an exam result summary into an ExamineResultBriefBean. Each known key is copied into the
 * matching field of a builder-made bean, submitTime is parsed as yyyy-MM-dd HH:mm:ss, and anything
 * else is skipped.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.ExamineResultBriefBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ExamineResultBriefBeanTypeAdapter extends TypeAdapter<ExamineResultBriefBean> {
    /**
     * Unlike the practice result reader, this one lets I/O errors reach the caller. Only a bad
     * submitTime is caught; it is printed and the field stays at the builder's value.
     */
    @Override
    public ExamineResultBriefBean read(JsonReader in) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        ExamineResultBriefBean resultBriefBean = new ExamineResultBriefBean.Builder().builder();
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                // The counts, type and userScore use nextInt, so 7 and "7" both work but 7.5
                // throws. Absent keys keep the builder's values.
                case "questionNum":
                    resultBriefBean.questionNum = in.nextInt();
                    break;
                case "rightNum":
                    resultBriefBean.rightNum = in.nextInt();
                    break;

                case "questionSetInsId":
                    resultBriefBean.questionSetInsId = in.nextString();
                    break;

                case "questionSetId":
                    resultBriefBean.questionSetId = in.nextString();
                    break;

                case "examId":
                    resultBriefBean.examId = in.nextString();
                    break;

                case "name":
                    resultBriefBean.name = in.nextString();
                    break;

                case "type":
                    resultBriefBean.type = in.nextInt();
                    break;

                case "userScore":
                    resultBriefBean.userScore = in.nextInt();
                    break;

                case "submitTime":
                    try {
                        resultBriefBean.submitTime = format.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;

                // This is the last case, so it needs no break. Unknown keys are skipped together
                // with their whole value.
                default:in.skipValue();
            }
        }
        in.endObject();
        return resultBriefBean;
    }

    @Override
    public void write(JsonWriter out, ExamineResultBriefBean value) {

    }
}

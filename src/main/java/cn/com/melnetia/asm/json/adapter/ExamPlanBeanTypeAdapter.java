/*
 * Reads an exam plan object into an ExamPlanBean for Gson. Each known key is copied into its field
 * on a builder-made bean. The begin and end times are parsed as yyyy-MM-dd HH:mm:ss, and all other
 * keys are skipped.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.ExamPlanBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ExamPlanBeanTypeAdapter extends TypeAdapter<ExamPlanBean> {
    /**
     * The reader must be at the start of an object. Absent keys leave the builder's values and
     * repeated keys overwrite. A bad time string is only printed, and that time field keeps its
     * earlier value.
     */
    @Override
    public ExamPlanBean read(JsonReader in) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        ExamPlanBean examPlanBean = new ExamPlanBean.Builder().builder();
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "userId":
                    examPlanBean.userId = in.nextString();
                    break;

                case "userName":
                    examPlanBean.userName = in.nextString();
                    break;

                case "examId":
                    examPlanBean.examId = in.nextString();
                    break;

                case "examName":
                    examPlanBean.examName = in.nextString();
                    break;

                case "orgName":
                    examPlanBean.orgName = in.nextString();
                    break;

                // type and duration are read with nextInt, which accepts both 90 and "90". A
                // fractional value such as 1.5 throws NumberFormatException.
                case "type":
                    examPlanBean.type = in.nextInt();
                    break;

                case "beginTime":
                    try {
                        examPlanBean.beginTime = format.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;

                case "endTime":
                    try {
                        examPlanBean.endTime = format.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;

                case "duration":
                    examPlanBean.duration = in.nextInt();
                    break;

                // This is the last case, so it needs no break. skipValue discards the whole value,
                // whether it is nested or not.
                default:
                    in.skipValue();
            }
        }
        in.endObject();
        return examPlanBean;
    }

    @Override
    public void write(JsonWriter out, ExamPlanBean value) {

    }
}

/*
 * Turns a practice result JSON object into a PracticeResultBean. Known keys are copied into a
 * builder-made bean, submitTime is parsed as yyyy-MM-dd HH:mm:ss, and unknown keys are skipped.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.PracticeResultBean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ExamineResultBeanTypeAdapter extends TypeAdapter<PracticeResultBean> {
    /**
     * This read declares no IOException because read errors are caught inside, so callers always
     * get a bean back rather than an I/O exception.
     */
    @Override
    public PracticeResultBean read(JsonReader in) {
        // A fresh formatter per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        PracticeResultBean examineResultBean = new PracticeResultBean.Builder().builder();
        try {
            in.beginObject();
            while (in.hasNext()) {
                switch (in.nextName()) {
                    case "questionSetId":
                        examineResultBean.questionSetId = in.nextString();
                        break;
                    case "questionSetInsId":
                        examineResultBean.questionSetInsId = in.nextString();
                        break;
                    case "name":
                        examineResultBean.name = in.nextString();
                        break;
                    case "questionNum":
                        examineResultBean.questionNum = in.nextInt();
                        break;
                    case "rightNum":
                        examineResultBean.rightNum = in.nextInt();
                        break;
                    case "type":
                        examineResultBean.type = in.nextInt();
                        break;
                    case "submitTime":
                        try {
                            // If submitTime cannot be parsed, the trace is printed and the field
                            // keeps its builder value.
                            examineResultBean.submitTime = format.parse(in.nextString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        in.skipValue();
                        break;
                }
            }
            in.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return examineResultBean;
    }

    @Override
    public void write(JsonWriter out, PracticeResultBean value) {

    }
}

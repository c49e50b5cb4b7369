/*
 * Reads a QuestionResultBean from a JSON object, keeping only questionSetId. Writes a bean as an
 * object holding just questionId, taken from value.questionId.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.QuestionResultBean;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;

/**
 * 用于将Gson json转为QuestionResultBean的类
 */
public class QuestionResultBeanTypeAdapter extends TypeAdapter<QuestionResultBean> {
    @Override
    public QuestionResultBean read(JsonReader in) throws IOException {
        QuestionResultBean questionResultBean = new QuestionResultBean.Builder().builder();
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "questionSetId":
                    questionResultBean.questionSetId = in.nextString();
                    break;
                case "userAnswer":
                    // skipValue discards userAnswer whole, even when it is an array or object, so
                    // the reader stays positioned at the next member name.
                    in.skipValue();
                    break;
                default:
                    in.skipValue();
            }
        }
        in.endObject();
        return questionResultBean;
    }

    @Override
    public void write(JsonWriter out, QuestionResultBean value) throws IOException {
        out.beginObject();
        // value(String) writes the field as a JSON string, and endObject closes the one-member
        // object.
        out.name("questionId").value(value.questionId);
        out.endObject();
    }
}

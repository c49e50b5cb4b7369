/*
 * Builds a QuestionBriefBean from one JSON object by streaming its members and copying questionId,
 * answer and analysis as strings. Every other member is skipped whole, including nested objects
 * and arrays.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.QuestionBriefBean;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;

/**
 * 用于将Gson json转为QuestionBriefBean的类
 */
public class QuestionBriefBeanTypeAdapter extends TypeAdapter<QuestionBriefBean> {
    @Override
    public QuestionBriefBean read(JsonReader in) throws IOException {
        // Starting from the builder's object means a key missing from the JSON keeps whatever
        // value the builder set. A key repeated in the object is assigned again, so its last value
        // wins.
        QuestionBriefBean questionBriefBean = new QuestionBriefBean.Builder().builder();
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            switch (name){
                case "questionId":
                    questionBriefBean.questionId =in.nextString();
                    break;
                case "answer":
                    questionBriefBean.answer = in.nextString();
                    break;
                case "analysis":
                    questionBriefBean.analysis = in.nextString();
                    break;
                default:
                    in.skipValue();
            }
        }
        in.endObject();
        return questionBriefBean;
    }

    @Override
    public void write(JsonWriter out, QuestionBriefBean value) {

    }
}

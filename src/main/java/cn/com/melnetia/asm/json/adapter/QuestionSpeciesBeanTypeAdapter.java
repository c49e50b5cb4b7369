/*
 * Maps one JSON object onto a QuestionSpeciesBean. Ids and descriptions are read as strings; type,
 * speciesIndex and questionNum as ints; and speciesScore as a double narrowed to float. Members
 * with other names are skipped, and reader failures propagate as IOException.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.QuestionSpeciesBean;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;

/**
 * 用于将Gson json转为QuestionSpeciesBean的类
 */
public class QuestionSpeciesBeanTypeAdapter extends TypeAdapter<QuestionSpeciesBean> {
    @Override
    public QuestionSpeciesBean read(JsonReader in) throws IOException {
        QuestionSpeciesBean questionSpeciesBean = new QuestionSpeciesBean.Builder().builder();
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "speciesId":
                    questionSpeciesBean.speciesId = in.nextString();
                    break;
                case "questionSetId":
                    questionSpeciesBean.questionSetId = in.nextString();
                    break;
                case "type":
                    // nextInt throws NumberFormatException for a fraction such as 2.5 and
                    // IllegalStateException for null. Neither is caught here.
                    questionSpeciesBean.type = in.nextInt();
                    break;
                case "descriptions":
                    questionSpeciesBean.descriptions =in.nextString();
                    break;
                case "speciesIndex":
                    questionSpeciesBean.speciesIndex = in.nextInt();
                    break;
                case "questionNum":
                    questionSpeciesBean.questionNum = in.nextInt();
                    break;
                case "speciesScore":
                    // The cast keeps only float precision, about seven significant digits, so 0.1
                    // is stored as the nearest float.
                    questionSpeciesBean.speciesScore = (float)in.nextDouble();
                    break;
                default:
                    in.skipValue();
            }
        }
        in.endObject();
        return questionSpeciesBean;
    }

    @Override
    public void write(JsonWriter out, QuestionSpeciesBean value) {

    }
}

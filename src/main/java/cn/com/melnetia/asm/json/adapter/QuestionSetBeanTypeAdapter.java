/*
 * Turns one JSON object into a QuestionSetBean by dispatching on each member name and reading the
 * value with the matching JsonReader call. Ids, name, descriptions, tags and creator are read as
 * strings, counters and codes as ints, isPublic as a boolean, and totalScore as a double.
 * createDate is parsed as a yyyy-MM-dd date. Unknown members are skipped, and reader IOExceptions
 * propagate to the caller.
 */
package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.QuestionSetBean;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 用于将Gson json转为QuestionSetBean的类
 */
public class QuestionSetBeanTypeAdapter extends TypeAdapter<QuestionSetBean> {
    @Override
    public QuestionSetBean read(JsonReader in) throws IOException {
        // A new formatter per call means concurrent reads share no SimpleDateFormat state. Parsing
        // is lenient and uses the default time zone, so text after the date is ignored and a month
        // of 13 rolls into January of the next year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        QuestionSetBean newQuestionSet = new QuestionSetBean.Builder().builder();
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "questionSetId":
                    newQuestionSet.questionSetId = in.nextString();
                    break;
                case "questionSetInsId":
                    newQuestionSet.questionSetInsId = in.nextString();
                    break;
                case "name":
                    newQuestionSet.name = in.nextString();
                    break;
                case "isPublic":
                    // nextBoolean accepts only the literals true and false. A quoted string, a 0
                    // or 1, or null throws IllegalStateException out of read.
                    newQuestionSet.isPublic = in.nextBoolean();
                    break;
                case "type":
                    newQuestionSet.type = in.nextInt();
                    break;
                case "questionNum":
                    newQuestionSet.questionNum = in.nextInt();
                    break;
                case "accessCount":
                    newQuestionSet.accessCount = in.nextInt();
                    break;
                case "isFavorite":
                    // isFavorite is an int here. nextInt also takes a quoted integer, but a
                    // fraction such as 1.5 throws NumberFormatException.
                    newQuestionSet.isFavorite = in.nextInt();
                    break;
                case "totalScore":
                    newQuestionSet.totalScore = in.nextDouble();
                    break;
                case "strategy":
                    newQuestionSet.strategy = in.nextInt();
                    break;
                case "descriptions":
                    newQuestionSet.descriptions = in.nextString();
                    break;
                case "tags":
                    newQuestionSet.tags = in.nextString();
                    break;
                case "creatorUserName":
                // Both keys fill creatorName. If an object carries both, the one that comes later
                // overwrites the earlier one.
                case "creatorName":
                    newQuestionSet.creatorName = in.nextString();
                    break;
                case "createDate":
                    // sdf.parse runs only after in.nextString() has returned. A ParseException therefore
                    // leaves createDate at the builder's value, and the loop goes on with the next
                    // name.
                    try {
                        newQuestionSet.createDate = sdf.parse(in.nextString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    in.skipValue();
            }
        }
        in.endObject();
        return newQuestionSet;
    }

    @Override
    public void write(JsonWriter out, QuestionSetBean value) {

    }
}

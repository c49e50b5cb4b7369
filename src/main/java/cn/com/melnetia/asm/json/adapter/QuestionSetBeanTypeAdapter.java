package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.QuestionSetBean;

import com.google.gson.c.a;
import com.google.gson.c.c;
import com.google.gson.w;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 用于将Gson json转为QuestionSetBean的类
 */
public class QuestionSetBeanTypeAdapter extends w<QuestionSetBean> {
    @Override
    public QuestionSetBean read(a in) throws IOException {
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared between
        // calls. SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        QuestionSetBean newQuestionSet = new QuestionSetBean.Builder().builder();
        in.c();
        while (in.e()) {
            switch (in.g()) {
                case "questionSetId":
                    newQuestionSet.questionSetId = in.h();
                    break;
                case "questionSetInsId":
                    newQuestionSet.questionSetInsId = in.h();
                    break;
                case "name":
                    newQuestionSet.name = in.h();
                    break;
                case "isPublic":
                    newQuestionSet.isPublic = in.i();
                    break;
                case "type":
                    newQuestionSet.type = in.m();
                    break;
                case "questionNum":
                    newQuestionSet.questionNum = in.m();
                    break;
                case "accessCount":
                    newQuestionSet.accessCount = in.m();
                    break;
                case "isFavorite":
                    newQuestionSet.isFavorite = in.m();
                    break;
                case "totalScore":
                    newQuestionSet.totalScore = in.k();
                    break;
                case "strategy":
                    newQuestionSet.strategy = in.m();
                    break;
                case "descriptions":
                    newQuestionSet.descriptions = in.h();
                    break;
                case "tags":
                    newQuestionSet.tags = in.h();
                    break;
                // Either name fills creatorName. If both appear, the one later in the input wins.
                case "creatorUserName":
                case "creatorName":
                    newQuestionSet.creatorName = in.h();
                    break;
                case "createDate":
                    // sdf.parse runs only after in.h() has returned. A ParseException therefore
                    // leaves createDate at the builder's value, and the loop goes on with the next
                    // name.
                    try {
                        newQuestionSet.createDate = sdf.parse(in.h());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    in.n();
            }
        }
        in.d();
        return newQuestionSet;
    }

    @Override
    public void write(c out, QuestionSetBean value) {

    }
}

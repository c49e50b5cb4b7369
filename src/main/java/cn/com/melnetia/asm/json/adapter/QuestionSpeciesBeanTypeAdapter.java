package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.QuestionSpeciesBean;

import com.google.gson.c.a;
import com.google.gson.c.c;
import com.google.gson.w;

import java.io.IOException;

/**
 * 用于将Gson json转为QuestionSpeciesBean的类
 */
public class QuestionSpeciesBeanTypeAdapter extends w<QuestionSpeciesBean> {
    @Override
    public QuestionSpeciesBean read(a in) throws IOException {
        // Names not listed below go to the default branch, and absent names keep the builder's
        // values.
        QuestionSpeciesBean questionSpeciesBean = new QuestionSpeciesBean.Builder().builder();
        in.c();
        while (in.e()) {
            switch (in.g()) {
                case "speciesId":
                    questionSpeciesBean.speciesId = in.h();
                    break;
                case "questionSetId":
                    questionSpeciesBean.questionSetId = in.h();
                    break;
                case "type":
                    questionSpeciesBean.type = in.m();
                    break;
                case "descriptions":
                    questionSpeciesBean.descriptions =in.h();
                    break;
                case "speciesIndex":
                    questionSpeciesBean.speciesIndex = in.m();
                    break;
                case "questionNum":
                    questionSpeciesBean.questionNum = in.m();
                    break;
                case "speciesScore":
                    // The cast narrows the value to float, which keeps only about seven
                    // significant digits: 1.23456789 is kept as about 1.2345679.
                    questionSpeciesBean.speciesScore = (float)in.k();
                    break;
                default:
                    in.n();
            }
        }
        in.d();
        return questionSpeciesBean;
    }

    @Override
    public void write(c out, QuestionSpeciesBean value) {

    }
}

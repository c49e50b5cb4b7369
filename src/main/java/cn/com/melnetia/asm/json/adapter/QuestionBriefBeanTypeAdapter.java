package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.QuestionBriefBean;

import com.google.gson.c.a;
import com.google.gson.c.c;
import com.google.gson.w;

import java.io.IOException;

/**
 * 用于将Gson json转为QuestionBriefBean的类
 */
public class QuestionBriefBeanTypeAdapter extends w<QuestionBriefBean> {
    @Override
    public QuestionBriefBean read(a in) throws IOException {
        QuestionBriefBean questionBriefBean = new QuestionBriefBean.Builder().builder();
        in.c();
        while (in.e()) {
            String name = in.g();
            switch (name){
                case "questionId":
                    questionBriefBean.questionId =in.h();
                    break;
                case "answer":
                    questionBriefBean.answer = in.h();
                    break;
                case "analysis":
                    questionBriefBean.analysis = in.h();
                    break;
                default:
                    in.n();
            }
        }
        in.d();
        return questionBriefBean;
    }

    @Override
    public void write(c out, QuestionBriefBean value) {

    }
}

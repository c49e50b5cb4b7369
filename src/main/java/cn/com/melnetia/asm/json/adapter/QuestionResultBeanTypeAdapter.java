package cn.com.melnetia.asm.json.adapter;

import cn.com.melnetia.asm.bean.QuestionResultBean;

import com.google.gson.c.a;
import com.google.gson.c.c;
import com.google.gson.w;

import java.io.IOException;

/**
 * 用于将Gson json转为QuestionResultBean的类
 */
public class QuestionResultBeanTypeAdapter extends w<QuestionResultBean> {
    @Override
    public QuestionResultBean read(a in) throws IOException {
        QuestionResultBean questionResultBean = new QuestionResultBean.Builder().builder();
        in.c();
        while (in.e()) {
            // Only questionSetId is kept. "userAnswer" goes the same way as any unlisted name.
            switch (in.g()) {
                case "questionSetId":
                    questionResultBean.questionSetId = in.h();
                    break;
                case "userAnswer":
                    in.n();
                    break;
                default:
                    in.n();
            }
        }
        in.d();
        return questionResultBean;
    }

    @Override
    public void write(c out, QuestionResultBean value) throws IOException {
        out.d();
        out.a("questionId").b(value.questionId);
        out.e();
    }
}

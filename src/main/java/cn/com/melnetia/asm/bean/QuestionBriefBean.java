/*
 * Holds a question's id with its answer and analysis text; Builder gathers the three values and
 * builder() passes itself to the constructor, which copies them. Gson reads and writes it through
 * QuestionBriefBeanTypeAdapter.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.QuestionBriefBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

@JsonAdapter(value = QuestionBriefBeanTypeAdapter.class)
public class QuestionBriefBean implements Serializable {

    private static final long serialVersionUID = -6430378368960846305L;

    public String questionId;

    /**
     * 答案
     */
    public String answer;

    /**
     * 解析
     */
    public String analysis;

    /**
     * Unlike the other beans here this constructor is public, so it can also be called with a
     * Builder directly; a null Builder throws NullPointerException.
     */
    public QuestionBriefBean(Builder builder) {
        questionId = builder.questionId;

        analysis = builder.analysis;

        answer = builder.answer;
    }

    public static class Builder {
        public String questionId;

        public String answer;

        public String analysis;

        public QuestionBriefBean builder() {
            return new QuestionBriefBean(this);
        }

        public Builder questionId(String questionId) {
            this.questionId = questionId;
            return this;
        }

        public Builder answer(String answer) {
            this.answer = answer;
            return this;
        }

        public Builder analysis(String analysis) {
            this.analysis = analysis;
            return this;
        }
    }
}

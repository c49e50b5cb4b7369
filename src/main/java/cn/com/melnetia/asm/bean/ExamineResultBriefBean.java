/*
 * Serializable summary of one exam attempt: exam id, name, type, the user's score, question count,
 * correct count, submit time, and the question set and question set instance ids. Gson maps it
 * through ExamineResultBriefBeanTypeAdapter. The constructor is private, so outside code builds it
 * with Builder, chaining setters and ending with builder().
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.ExamineResultBriefBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Date;

@JsonAdapter(value = ExamineResultBriefBeanTypeAdapter.class)
public class ExamineResultBriefBean implements Serializable {

    private static final long serialVersionUID = -372557081516538172L;

    public String examId;
    public String name;
    public int type;

    public int userScore;
    public int questionNum;
    /**
     * Independent of questionNum and userScore, since this class derives none of the three from
     * the others.
     */
    public int rightNum;
    public Date submitTime;
    public String questionSetInsId;
    public String questionSetId;

    /**
     * Copies all nine builder fields in an order that differs from the declarations. The order has
     * no effect because each assignment is independent.
     */
    private ExamineResultBriefBean(Builder builder) {
        this.questionNum = builder.questionNum;
        this.rightNum = builder.rightNum;
        this.submitTime = builder.submitTime;
        this.questionSetInsId = builder.questionSetInsId;
        this.questionSetId = builder.questionSetId;
        this.name = builder.name;
        this.type = builder.type;
        this.userScore = builder.userScore;
        this.examId = builder.examId;
    }

    public static class Builder {

        public String examId;
        public String name;
        public int type;

        public int userScore;
        public int questionNum;
        public int rightNum;
        public Date submitTime;
        public String questionSetInsId;
        public String questionSetId;

        public Builder examId(String examId) {
            this.examId = examId;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder userScore(int userScore) {
            this.userScore = userScore;
            return this;
        }

        /**
         * Sets questionNum despite its name, so totalQuestionNum(50) gives the built bean a
         * questionNum of 50.
         */
        public Builder totalQuestionNum(int questionNum) {
            this.questionNum = questionNum;
            return this;
        }

        public Builder rightNum(int rightNum) {
            this.rightNum = rightNum;
            return this;
        }

        public Builder submitTime(Date submitTime) {
            this.submitTime = submitTime;
            return this;
        }

        public Builder questionSetInsId(String id) {
            this.questionSetInsId = id;
            return this;
        }

        public Builder questionSetId(String id) {
            this.questionSetId = id;
            return this;
        }

        /**
         * Each call yields a new bean from the builder's current values.
         */
        public ExamineResultBriefBean builder() {
            return new ExamineResultBriefBean(this);
        }

    }
}

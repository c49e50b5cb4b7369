/*
 * Holds the result of an answered question set: ids, type and name, count of right answers, submit
 * time, question count and lists of species, questions and per-question results. Builder collects
 * values, and builder() passes them to the private constructor, which copies the scalars and
 * copies non-empty lists into new ArrayLists. Gson handles it through
 * ExamineResultBeanTypeAdapter.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.ExamineResultBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 答题结果
 */
@JsonAdapter(value = ExamineResultBeanTypeAdapter.class)
public class PracticeResultBean implements Serializable {

    private static final long serialVersionUID = -8148805323577565831L;

    public String questionSetInsId;

    public String questionSetId;

    /**
     * 类型
     */
    public int type;

    /**
     * 类型对应的名称
     */
    public String name;


    /**
     * 正确结果数量
     */
    public int rightNum;

    /**
     * 试卷提交时间
     */
    public java.util.Date submitTime;

    /**
     * 题目数量
     */
    public int questionNum;

    public List<QuestionSpeciesBean> mQuestionSpeciesBeans;

    public List<QuestionBean> mQuestionBeans;

    /**
     * Builder has no field for this list, so every bean it builds leaves this null; fill it by
     * assigning the field directly.
     */
    public List<QuestionResultBean> mQuestionResultBeans;//答题结果列表


    private PracticeResultBean(Builder builder) {
        this.questionSetInsId = builder.questionSetInsId;

        this.questionSetId = builder.questionSetId;

        this.type = builder.type;

        this.name = builder.name;

        this.rightNum = builder.rightNum;

        this.submitTime = builder.submitTime;

        this.questionNum = builder.questionNum;

        // A null or empty Builder list leaves this field null rather than empty, so readers must
        // check for null. For a non-empty list the field, null on a fresh object, gets a new
        // ArrayList holding the same elements, so adding or removing items in the Builder's list
        // later does not change this bean.
        if (null != builder.mQuestionSpeciesBeans && builder.mQuestionSpeciesBeans.size() > 0) {
            if (null == mQuestionSpeciesBeans)
                mQuestionSpeciesBeans = new ArrayList<>();
            mQuestionSpeciesBeans.clear();
            mQuestionSpeciesBeans.addAll(builder.mQuestionSpeciesBeans);
        }

        if (null != builder.mQuestionBeans && builder.mQuestionBeans.size() > 0) {
            if (null == mQuestionBeans)
                mQuestionBeans = new ArrayList<>();
            mQuestionBeans.clear();
            mQuestionBeans.addAll(builder.mQuestionBeans);
        }
    }

    public static class Builder {

        public String questionSetInsId;

        public String questionSetId;

        /**
         * 类型
         */
        public int type;

        /**
         * 类型对应的名称
         */
        public String name;


        /**
         * 正确结果数量
         */
        public int rightNum;

        /**
         * 试卷提交时间
         */
        public java.util.Date submitTime;

        /**
         * 题目数量
         */
        public int questionNum;

        public List<QuestionSpeciesBean> mQuestionSpeciesBeans;

        public List<QuestionBean> mQuestionBeans;

        public PracticeResultBean builder() {
            return new PracticeResultBean(this);
        }

        /**
         * Ignores null or empty input and keeps whatever was set before: calling it with three
         * questions and then with an empty list still leaves three. Non-empty input replaces the
         * previous contents with a copy, so later changes to the caller's list do not reach the
         * Builder.
         */
        public Builder mQuestionBeans(List<QuestionBean> mQuestionBeans) {
            if (null != mQuestionBeans && mQuestionBeans.size() > 0) {
                if (null == this.mQuestionBeans)
                    this.mQuestionBeans = new ArrayList<>();
                this.mQuestionBeans.clear();
                this.mQuestionBeans.addAll(mQuestionBeans);
            }
            return this;
        }

        /**
         * Same rule as mQuestionBeans: null or empty input is ignored, other input replaces the
         * stored contents with a copy.
         */
        public Builder mQuestionSpeciesBeans(List<QuestionSpeciesBean> mQuestionSpeciesBeans) {
            if (null != mQuestionSpeciesBeans && mQuestionSpeciesBeans.size() > 0) {
                if (null == this.mQuestionSpeciesBeans)
                    this.mQuestionSpeciesBeans = new ArrayList<>();
                this.mQuestionSpeciesBeans.clear();
                this.mQuestionSpeciesBeans.addAll(mQuestionSpeciesBeans);
            }
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Takes an Integer that is unboxed into the int field, so passing null throws
         * NullPointerException.
         */
        public Builder questionNum(Integer questionNum) {
            this.questionNum = questionNum;
            return this;
        }

        public Builder questionSetId(String questionSetId) {
            this.questionSetId = questionSetId;
            return this;
        }

        public Builder questionSetInsId(String questionSetInsId) {
            this.questionSetInsId = questionSetInsId;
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

        public Builder type(int type) {
            this.type = type;
            return this;
        }

    }

}

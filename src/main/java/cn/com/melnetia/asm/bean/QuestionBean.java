/*
 * Holds one question together with a user's answer to it: set and platform ids, category ids,
 * statement, up to eight option texts, the correct answer in text and int form, the analysis, and
 * the user's answer, score and correctness. Instances come only from Builder, whose builder()
 * hands itself to the private constructor, which copies all 31 fields one by one. Every field has
 * a matching Builder field and chained setter.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;

public class QuestionBean implements Serializable {

    private static final long serialVersionUID = 1073850364082727561L;

    public String questionSetId; // 试卷ID
    public String cloudPlatformId; // 云平台ID

    /**
     * 题目ID
     */
    public String questionId;

    /**
     * 题目类型
     */
    public int type;

    /**
     * 题目主类别ID
     */
    public String mainCategoryId;

    /**
     * 题目子类别ID
     */
    public String subCategoryId;

    /**
     * 是否公开
     */
    public int isPublic;

    /**
     * tags列表
     */
    public String tags;

    /**
     * 父题ID
     */
    public String parentId;

    /**
     * 子题序列
     */
    public String subIndex;

    /**
     * 题目描述
     */
    public String statement;

    /**
     * 答案
     */
    public String answer;

    /**
     * 解析
     */
    public String analysis;

    /**
     * 选项A
     */
    public String contextA;

    /**
     * 选项B
     */
    public String contextB;

    /**
     * 选项C
     */
    public String contextC;

    /**
     * 选项D
     */
    public String contextD;

    /**
     * 选项E
     */
    public String contextE;

    /**
     * 选项F
     */
    public String contextF;

    /**
     * 选项G
     */
    public String contextG;

    /**
     * 选项H
     */
    public String contextH;


    public String questionInId;

    public int questionIndex;//题目序号


    /**
     * An int kept alongside the String answer; the Builder sets each on its own, so keeping the
     * two in agreement is up to the caller.
     */
    public int answerInt;//int形式的答案

    /**
     * Stored apart from answer and realOption; nothing in this class compares them, so isRight and
     * score hold whatever the Builder was given.
     */
    public String userAnswer;//用户答案

    public float score;//得分

    /**
     * 是否正确
     */
    public boolean isRight;

    /**
     * 真实答案
     */
    public String realOption;


    /**
     * Stored as a long and copied unchanged; no unit or conversion is applied in this class.
     */
    public long deadLine;


    public String speciesId;

    public String userToken;


    /**
     * Includes only questionSetId, cloudPlatformId, questionId and userToken; answers, score and
     * every other field are left out, and the token appears in any log that prints the bean.
     */
    @Override
    public String toString() {
        return "QuestionBean{" +
                "questionSetId='" + questionSetId + '\'' +
                ", cloudPlatformId='" + cloudPlatformId + '\'' +
                ", questionId='" + questionId + '\'' +
                ", userToken='" + userToken + '\'' +
                '}';
    }

    //private构造方法
    private QuestionBean(Builder builder) {
        // Each of the 31 Builder fields is copied by plain assignment; changing the Builder
        // afterwards affects only beans built from it later. A field added to the class needs a
        // matching Builder field, setter and line here, or it stays at its default.
        this.questionSetId = builder.questionSetId;

        this.cloudPlatformId = builder.cloudPlatformId;

        this.questionId = builder.questionId;

        this.type = builder.type;

        this.mainCategoryId = builder.mainCategoryId;

        this.subCategoryId = builder.subCategoryId;

        this.isPublic = builder.isPublic;

        this.tags = builder.tags;

        this.parentId = builder.parentId;

        this.subIndex = builder.subIndex;

        this.statement = builder.statement;

        this.answer = builder.answer;

        this.analysis = builder.analysis;

        this.contextA = builder.contextA;

        this.contextB = builder.contextB;

        this.contextC = builder.contextC;

        this.contextD = builder.contextD;

        this.contextE = builder.contextE;

        this.contextF = builder.contextF;

        this.contextG = builder.contextG;

        this.contextH = builder.contextH;

        this.questionInId = builder.questionInId;

        this.questionIndex = builder.questionIndex;

        this.answerInt = builder.answerInt;

        this.userAnswer = builder.userAnswer;

        this.score = builder.score;

        this.isRight = builder.isRight;

        this.realOption = builder.realOption;

        this.deadLine = builder.deadLine;

        this.speciesId = builder.speciesId;

        this.userToken = builder.userToken;

    }

    //建造者
    public static class Builder {

        /**
         * Every field starts at its Java default (null, 0, 0f or false), and any field left unset
         * keeps that default in the built bean; for example an unset isRight yields false, the
         * same as a wrong answer.
         */
        public String questionSetId;
        public String cloudPlatformId;
        public String questionId;
        public int type;
        public String mainCategoryId;
        public String subCategoryId;
        public int isPublic;
        public String tags;
        public String parentId;
        public String subIndex;
        public String statement;
        public String answer;
        public String analysis;
        public String contextA;
        public String contextB;
        public String contextC;
        public String contextD;
        public String contextE;
        public String contextF;
        public String contextG;
        public String contextH;
        public String questionInId;
        public int questionIndex;
        public int answerInt;
        public String userAnswer;
        public float score;
        public boolean isRight;
        public String realOption;
        public long deadLine;
        public String speciesId;
        public String userToken;

        /**
         * May be called repeatedly; each call makes a new, separate bean from the current Builder
         * values, so one Builder can produce several similar questions by changing a few fields
         * between calls.
         */
        public QuestionBean builder() {
            return new QuestionBean(this);
        }

        /**
         * Each setter stores one value and returns this same Builder, so calls chain in any order
         * and a repeated call overwrites the earlier value.
         */
        public Builder questionSetId(String questionSetId) {
            this.questionSetId = questionSetId;
            return this;
        }

        public Builder cloudPlatformId(String cloudPlatformId) {
            this.cloudPlatformId = cloudPlatformId;
            return this;
        }

        public Builder questionId(String questionId){
            this.questionId = questionId;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder mainCategoryId(String mainCategoryId) {
            this.mainCategoryId = mainCategoryId;
            return this;
        }

        public Builder subCategoryId(String subCategoryId) {
            this.subCategoryId = subCategoryId;
            return this;
        }

        public Builder isPublic(int isPublic) {
            this.isPublic = isPublic;
            return this;
        }

        public Builder tags(String tags) {
            this.tags = tags;
            return this;
        }

        public Builder parentId(String parentId) {
            this.parentId = parentId;
            return this;
        }

        public Builder subIndex(String subIndex) {
            this.subIndex = subIndex;
            return this;
        }

        public Builder statement(String statement) {
            this.statement = statement;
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

        public Builder contextA(String contextA) {
            this.contextA = contextA;
            return this;
        }

        public Builder contextB(String contextB) {
            this.contextB = contextB;
            return this;
        }

        public Builder contextC(String contextC) {
            this.contextC = contextC;
            return this;
        }

        public Builder contextD(String contextD) {
            this.contextD = contextD;
            return this;
        }

        public Builder contextE(String contextE) {
            this.contextE = contextE;
            return this;
        }

        public Builder contextF(String contextF) {
            this.contextF = contextF;
            return this;
        }

        public Builder contextG(String contextG) {
            this.contextG = contextG;
            return this;
        }

        public Builder contextH(String contextH) {
            this.contextH = contextH;
            return this;
        }

        public Builder questionInId(String questionInId) {
            this.questionInId = questionInId;
            return this;
        }

        /**
         * Taken as given; nothing here checks that indexes are unique or start at any particular
         * number.
         */
        public Builder questionIndex(int questionIndex) {
            this.questionIndex = questionIndex;
            return this;
        }

        public Builder answerInt(int answerInt) {
            this.answerInt = answerInt;
            return this;
        }

        public Builder userAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
            return this;
        }

        public Builder score(float score) {
            this.score = score;
            return this;
        }

        public Builder isRight(boolean isRight) {
            this.isRight = isRight;
            return this;
        }

        public Builder realOption(String realOption) {
            this.realOption = realOption;
            return this;
        }

        public Builder deadLine(long deadLine) {
            this.deadLine = deadLine;
            return this;
        }

        public Builder speciesId(String speciesId) {
            this.speciesId = speciesId;
            return this;
        }

        /**
         * The token set here is printed by toString() on the built bean.
         */
        public Builder userToken(String userToken) {
            this.userToken = userToken;
            return this;
        }

    }
}

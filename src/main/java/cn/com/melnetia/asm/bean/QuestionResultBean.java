/*
 * Holds one question together with a user's answer and its marking state, as a Serializable record
 * that Gson converts through a dedicated type adapter. Instances come from the nested Builder:
 * callers chain its setters, each of which returns the same Builder, and finish with builder().
 * That call hands the Builder to the private constructor, which copies each builder field across.
 * The public fields stay writable after construction, so a built bean can still be changed in
 * place.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.QuestionResultBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

/**
 * Gson reads and writes this class through QuestionResultBeanTypeAdapter instead of reflecting
 * over its fields, so the JSON shape is decided by that adapter rather than by the field names
 * below.
 */
@JsonAdapter(
   value = QuestionResultBeanTypeAdapter.class
)
public class QuestionResultBean implements Serializable {
   /**
    * Fixed serialization ID: keeping it unchanged lets previously serialized instances still
    * deserialize after compatible field changes.
    */
   private static final long serialVersionUID = -4235200378588338025L;
   public String analysis;
   public String answer;
   public int answerInt;
   public String cloudPlatformId;
   /**
    * The "0" defaults on isCollect, isRight and state last only until the constructor body runs.
    * It then assigns the Builder's values, which have no default and are null unless the matching
    * setter was called, so by default a built bean ends with null in these three fields.
    */
   public String isCollect = "0";
   public int isPublic;
   public String isRight = "0";
   public long lastUpdateTime;
   public String mainCategoryId;
   public String parentId;
   public float score;
   public String speciesId;
   public String state = "0";
   public String statement;
   public String subCategoryId;
   public String subIndex;
   public String subjectiveAnswer;
   public String submitStatus;
   public String tags;
   public String questionId;
   public String questionInId;
   public int questionIndex;
   public String questionSetId;
   public String realOption;
   public int type;
   public String userToken;
   public int userAnswer;

   /**
    * Copies each builder field one to one, with no check, conversion or default, so nulls and
    * zeros pass through exactly as the Builder holds them.
    */
   private QuestionResultBean(QuestionResultBean.Builder builder) {
      this.userToken = builder.userToken;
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
      this.userAnswer = builder.userAnswer;
      this.realOption = builder.realOption;
      this.answerInt = builder.answerInt;
      this.submitStatus = builder.submitStatus;
      this.lastUpdateTime = builder.lastUpdateTime;
      this.isRight = builder.isRight;
      this.isCollect = builder.isCollect;
      this.state = builder.state;
      this.subjectiveAnswer = builder.subjectiveAnswer;
      this.score = builder.score;
      this.speciesId = builder.speciesId;
      this.questionIndex = builder.questionIndex;
      this.questionInId = builder.questionInId;
   }

   public boolean isError() {
      boolean error = false;
      return error;
   }

   public boolean isRight() {
      boolean right = false;
      return right;
   }

   // Always reports the question as undone, whatever the user answered.
   public boolean isUndone() {
      if(this.userAnswer == 0) {
      }

      return true;
   }

   public String toString() {
      return "";
   }

   /**
    * Collects values in public fields, each also settable through a same-named chained method that
    * stores the argument and returns this Builder. Unset fields keep Java defaults: null, 0, 0f
    * and 0L. The same Builder can be finished more than once, and each call yields a separate bean
    * holding the values current at that moment.
    */
   public static class Builder {
      public String analysis;
      public String answer;
      public int answerInt;
      public String cloudPlatformId;
      public String isCollect;
      public int isPublic;
      public String isRight;
      public long lastUpdateTime;
      public String mainCategoryId;
      public String parentId;
      public float score;
      public String speciesId;
      public String state;
      public String statement;
      public String subCategoryId;
      public String subIndex;
      public String subjectiveAnswer;
      public String submitStatus;
      public String tags;
      public String questionId;
      public String questionInId;
      public int questionIndex;
      public String questionSetId;
      public String realOption;
      public int type;
      public String userToken;
      public int userAnswer;

      public QuestionResultBean.Builder analysis(String analysis) {
         this.analysis = analysis;
         return this;
      }

      public QuestionResultBean.Builder answer(String answer) {
         this.answer = answer;
         return this;
      }

      public QuestionResultBean.Builder answerInt(int answerInt) {
         this.answerInt = answerInt;
         return this;
      }

      /**
       * Despite its name, this ends the chain and creates the QuestionResultBean by passing this
       * Builder to the private constructor. Later changes to the Builder do not reach beans
       * already built, because the constructor copies values instead of keeping a reference to the
       * Builder.
       */
      public QuestionResultBean builder() {
         return new QuestionResultBean(this);
      }

      public QuestionResultBean.Builder cloudPlatformId(String cloudPlatformId) {
         this.cloudPlatformId = cloudPlatformId;
         return this;
      }

      public QuestionResultBean.Builder isCollect(String isCollect) {
         this.isCollect = isCollect;
         return this;
      }

      public QuestionResultBean.Builder isPublic(int isPublic) {
         this.isPublic = isPublic;
         return this;
      }

      public QuestionResultBean.Builder isRight(String isRight) {
         this.isRight = isRight;
         return this;
      }

      public QuestionResultBean.Builder lastUpdateTime(long lastUpdateTime) {
         this.lastUpdateTime = lastUpdateTime;
         return this;
      }

      public QuestionResultBean.Builder mainCategoryId(String mainCategoryId) {
         this.mainCategoryId = mainCategoryId;
         return this;
      }

      public QuestionResultBean.Builder parentId(String parentId) {
         this.parentId = parentId;
         return this;
      }

      public QuestionResultBean.Builder questionId(String questionId) {
         this.questionId = questionId;
         return this;
      }

      public QuestionResultBean.Builder questionInId(String questionInId) {
         this.questionInId = questionInId;
         return this;
      }

      public QuestionResultBean.Builder questionIndex(int questionIndex) {
         this.questionIndex = questionIndex;
         return this;
      }

      public QuestionResultBean.Builder questionSetId(String questionSetId) {
         this.questionSetId = questionSetId;
         return this;
      }

      public QuestionResultBean.Builder realOption(String realOption) {
         this.realOption = realOption;
         return this;
      }

      public QuestionResultBean.Builder score(float score) {
         this.score = score;
         return this;
      }

      public QuestionResultBean.Builder speciesId(String speciesId) {
         this.speciesId = speciesId;
         return this;
      }

      public QuestionResultBean.Builder state(String state) {
         this.state = state;
         return this;
      }

      public QuestionResultBean.Builder statement(String statement) {
         this.statement = statement;
         return this;
      }

      public QuestionResultBean.Builder subCategoryId(String subCategoryId) {
         this.subCategoryId = subCategoryId;
         return this;
      }

      public QuestionResultBean.Builder subIndex(String subIndex) {
         this.subIndex = subIndex;
         return this;
      }

      public QuestionResultBean.Builder subjectiveAnswer(String subjectiveAnswer) {
         this.subjectiveAnswer = subjectiveAnswer;
         return this;
      }

      public QuestionResultBean.Builder submitStatus(String submitStatus) {
         this.submitStatus = submitStatus;
         return this;
      }

      public QuestionResultBean.Builder tags(String tags) {
         this.tags = tags;
         return this;
      }

      public QuestionResultBean.Builder type(int type) {
         this.type = type;
         return this;
      }

      /**
       * Stored as a plain int with no range check, so an untouched Builder yields 0 here.
       */
      public QuestionResultBean.Builder userAnswer(int userAnswer) {
         this.userAnswer = userAnswer;
         return this;
      }

      public QuestionResultBean.Builder userToken(String userToken) {
         this.userToken = userToken;
         return this;
      }
   }
}

/*
 * Describes a question set, carrying its identifiers, metadata and scoring totals plus optional
 * lists of questions and question species, and is converted to and from JSON by a dedicated Gson
 * adapter. Values are staged on the nested Builder, whose chained setters return the same Builder,
 * and builder() passes it to the private constructor that copies the values over. Both list fields
 * are copied into new ArrayLists at each hop, so the built bean never shares a list object with
 * the caller or the Builder, though the element objects themselves are shared.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.QuestionSetBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Gson uses QuestionSetBeanTypeAdapter for this type, so the JSON names and the handling of the
 * nested lists are decided there.
 */
@JsonAdapter(
   value = QuestionSetBeanTypeAdapter.class
)
public class QuestionSetBean implements Serializable {
   private static final long serialVersionUID = -8148805323577565831L;
   public int accessCount;
   public String cloudPlatformId;
   public Date createDate;
   public String creatorName;
   public String descriptions;
   /**
    * editmode and selected are not among the values the constructor copies, so every built bean
    * starts with 0 and false here; they change only by direct assignment.
    */
   public int editmode;
   public String examId;
   public int isFavorite;
   public boolean isPublic;
   /**
    * Null, not empty, when no questions were supplied, because the constructor creates this list
    * only for a non-empty source.
    */
   public List<QuestionBean> mQuestionBeans;
   public List<QuestionSpeciesBean> mQuestionSpeciesBeans;
   public String name;
   public int questionNum;
   public String questionSetId;
   public String questionSetInsId;
   public int strategy;
   public boolean selected;
   public String tags;
   public double totalScore;
   public int type;
   public String userToken;

   private QuestionSetBean(QuestionSetBean.Builder builder) {
      this.examId = builder.examId;
      this.questionSetId = builder.questionSetId;
      this.type = builder.type;
      this.userToken = builder.userToken;
      this.cloudPlatformId = builder.cloudPlatformId;
      this.name = builder.name;
      this.isPublic = builder.isPublic;
      this.descriptions = builder.descriptions;
      this.tags = builder.tags;
      this.createDate = builder.createDate;
      this.questionNum = builder.questionNum;
      this.questionSetInsId = builder.questionSetInsId;
      this.strategy = builder.strategy;
      // creatorName and isFavorite have no chained setter on the Builder, so they carry a value
      // here only if the caller assigned the Builder's public fields directly; otherwise they are
      // null and 0.
      this.creatorName = builder.creatorName;
      this.isFavorite = builder.isFavorite;
      this.totalScore = builder.totalScore;
      this.accessCount = builder.accessCount;
      // A null or empty species list on the Builder leaves the field null. For a Builder holding 2
      // species, a new ArrayList is created and both entries are added to it.
      if(builder.mQuestionSpeciesBeans != null && builder.mQuestionSpeciesBeans.size() > 0) {
         if(this.mQuestionSpeciesBeans == null) {
            this.mQuestionSpeciesBeans = new ArrayList<>();
         }

         this.mQuestionSpeciesBeans.clear();
         this.mQuestionSpeciesBeans.addAll(builder.mQuestionSpeciesBeans);
      }

      if(builder.mQuestionBeans != null && builder.mQuestionBeans.size() > 0) {
         if(this.mQuestionBeans == null) {
            this.mQuestionBeans = new ArrayList<>();
         }

         this.mQuestionBeans.clear();
         this.mQuestionBeans.addAll(builder.mQuestionBeans);
      }

   }

   public static class Builder {
      public int accessCount;
      public String cloudPlatformId;
      public Date createDate;
      public String creatorName;
      public String descriptions;
      public String examId;
      public int isFavorite;
      public boolean isPublic;
      public List<QuestionBean> mQuestionBeans;
      public List<QuestionSpeciesBean> mQuestionSpeciesBeans;
      public String name;
      public int questionNum;
      public String questionSetId;
      public String questionSetInsId;
      public int strategy;
      public String tags;
      public double totalScore;
      public int type;
      public String userToken;

      public QuestionSetBean.Builder accessCount(int accessCount) {
         this.accessCount = accessCount;
         return this;
      }

      /**
       * Builds the bean; it can be called repeatedly, and each bean gets its own copies of the
       * lists.
       */
      public QuestionSetBean builder() {
         return new QuestionSetBean(this);
      }

      public QuestionSetBean.Builder cloudPlatformId(String cloudPlatformId) {
         this.cloudPlatformId = cloudPlatformId;
         return this;
      }

      public QuestionSetBean.Builder createDate(Date createDate) {
         this.createDate = createDate;
         return this;
      }

      public QuestionSetBean.Builder descriptions(String descriptions) {
         this.descriptions = descriptions;
         return this;
      }

      public QuestionSetBean.Builder examId(String examId) {
         this.examId = examId;
         return this;
      }

      public QuestionSetBean.Builder isPublic(boolean isPublic) {
         this.isPublic = isPublic;
         return this;
      }

      /**
       * Ignores a null or empty list and keeps whatever list was staged before; a non-empty list
       * replaces the earlier contents. Example: passing 3 questions and then an empty list leaves
       * the 3 questions in place, so this method cannot clear a list that is already staged.
       */
      public QuestionSetBean.Builder mQuestionBeans(List<QuestionBean> list) {
         if(list != null && list.size() > 0) {
            if(this.mQuestionBeans == null) {
               this.mQuestionBeans = new ArrayList<>();
            }

            this.mQuestionBeans.clear();
            this.mQuestionBeans.addAll(list);
         }

         return this;
      }

      /**
       * Follows the same rule as mQuestionBeans: null or empty input is ignored, and non-empty
       * input replaces the staged species.
       */
      public QuestionSetBean.Builder mQuestionSpeciesBeans(List<QuestionSpeciesBean> list) {
         if(list != null && list.size() > 0) {
            if(this.mQuestionSpeciesBeans == null) {
               this.mQuestionSpeciesBeans = new ArrayList<>();
            }

            this.mQuestionSpeciesBeans.clear();
            this.mQuestionSpeciesBeans.addAll(list);
         }

         return this;
      }

      public QuestionSetBean.Builder name(String name) {
         this.name = name;
         return this;
      }

      public QuestionSetBean.Builder questionNum(int questionNum) {
         this.questionNum = questionNum;
         return this;
      }

      public QuestionSetBean.Builder questionSetId(String questionSetId) {
         this.questionSetId = questionSetId;
         return this;
      }

      public QuestionSetBean.Builder questionSetInsId(String questionSetInsId) {
         this.questionSetInsId = questionSetInsId;
         return this;
      }

      public QuestionSetBean.Builder strategy(int strategy) {
         this.strategy = strategy;
         return this;
      }

      public QuestionSetBean.Builder tags(String tags) {
         this.tags = tags;
         return this;
      }

      public QuestionSetBean.Builder totalScore(double totalScore) {
         this.totalScore = totalScore;
         return this;
      }

      public QuestionSetBean.Builder type(int type) {
         this.type = type;
         return this;
      }

      public QuestionSetBean.Builder userToken(String userToken) {
         this.userToken = userToken;
         return this;
      }
   }
}

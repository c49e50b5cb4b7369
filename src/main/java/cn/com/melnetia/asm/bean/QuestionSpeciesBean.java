/*
 * Describes one species grouping inside a question set, with its index, question count and score,
 * and is converted by a dedicated Gson adapter. Instances come from the nested Builder, whose
 * chained setters return the same Builder; builder() then copies each value into a new bean
 * through the private constructor.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.QuestionSpeciesBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

@JsonAdapter(
   value = QuestionSpeciesBeanTypeAdapter.class
)
public class QuestionSpeciesBean implements Serializable {
   public String cloudPlatformId;
   public String descriptions;
   public int questionNum;
   public String questionSetId;
   public String speciesId;
   /**
    * speciesIndex and type are boxed Integers and may be null, unlike questionNum, which is a
    * primitive and defaults to 0.
    */
   public Integer speciesIndex;
   public float speciesScore;
   public Integer type;
   public String userToken;

   private QuestionSpeciesBean(QuestionSpeciesBean.Builder builder) {
      this.speciesId = builder.speciesId;
      this.questionSetId = builder.questionSetId;
      this.type = builder.type;
      this.descriptions = builder.descriptions;
      this.speciesIndex = builder.speciesIndex;
      this.questionNum = builder.questionNum;
      this.speciesScore = builder.speciesScore;
      this.userToken = builder.userToken;
      this.cloudPlatformId = builder.cloudPlatformId;
   }

   public static class Builder {
      public String cloudPlatformId;
      public String descriptions;
      public int questionNum;
      public String questionSetId;
      public String speciesId;
      public Integer speciesIndex;
      public float speciesScore;
      public Integer type;
      public String userToken;

      /**
       * Each call returns a separate bean holding the Builder's current values.
       */
      public QuestionSpeciesBean builder() {
         return new QuestionSpeciesBean(this);
      }

      public QuestionSpeciesBean.Builder cloudPlatformId(String cloudPlatformId) {
         this.cloudPlatformId = cloudPlatformId;
         return this;
      }

      public QuestionSpeciesBean.Builder descriptions(String descriptions) {
         this.descriptions = descriptions;
         return this;
      }

      /**
       * Takes an Integer but stores an int, so a null argument throws NullPointerException when
       * intValue() is called.
       */
      public QuestionSpeciesBean.Builder questionNum(Integer questionNum) {
         this.questionNum = questionNum.intValue();
         return this;
      }

      public QuestionSpeciesBean.Builder questionSetId(String questionSetId) {
         this.questionSetId = questionSetId;
         return this;
      }

      public QuestionSpeciesBean.Builder speciesId(String speciesId) {
         this.speciesId = speciesId;
         return this;
      }

      public QuestionSpeciesBean.Builder speciesIndex(Integer speciesIndex) {
         this.speciesIndex = speciesIndex;
         return this;
      }

      public QuestionSpeciesBean.Builder speciesScore(float speciesScore) {
         this.speciesScore = speciesScore;
         return this;
      }

      public QuestionSpeciesBean.Builder type(Integer type) {
         this.type = type;
         return this;
      }

      public QuestionSpeciesBean.Builder userToken(String userToken) {
         this.userToken = userToken;
         return this;
      }
   }
}

/*
 * Holds integer flags and point values. An object comes either from the three-argument constructor
 * or from the nested Builder, whose chained setters return the same Builder until builder()
 * creates the object.
 */
package cn.com.melnetia.asm.bean;

public class RegProp {
   public int activity;
   public int activity_id;
   public int activity_points;
   public int isCollect;
   public int isExchange;
   public int points;
   public int user_points;

   /**
    * Sets only isCollect, isExchange and points; user_points and the three activity fields stay 0.
    */
   public RegProp(int isCollect, int isExchange, int points) {
      this.isCollect = isCollect;
      this.isExchange = isExchange;
      this.points = points;
   }

   /**
    * Copies all seven builder fields. It is public, so a Builder can also be passed here directly
    * instead of calling builder().
    */
   public RegProp(Builder builder) {
      this.isExchange = builder.isExchange;
      this.isCollect = builder.isCollect;
      this.points = builder.points;
      this.user_points = builder.user_points;
      this.activity = builder.activity;
      this.activity_id = builder.activity_id;
      this.activity_points = builder.activity_points;
   }

   /**
    * Fields left unset stay 0, and the constructor copies them unchanged; no value is validated.
    */
   public static class Builder {
      public int activity;
      public int activity_id;
      public int activity_points;
      public int isCollect;
      public int isExchange;
      public int points;
      public int user_points;

      public RegProp.Builder activity(int activity) {
         this.activity = activity;
         return this;
      }

      public RegProp.Builder activity_id(int activity_id) {
         this.activity_id = activity_id;
         return this;
      }

      public RegProp.Builder activity_points(int activity_points) {
         this.activity_points = activity_points;
         return this;
      }

      public RegProp builder() {
         return new RegProp(this);
      }

      public RegProp.Builder isCollect(int isCollect) {
         this.isCollect = isCollect;
         return this;
      }

      public RegProp.Builder isExchange(int isExchange) {
         this.isExchange = isExchange;
         return this;
      }

      public RegProp.Builder points(int points) {
         this.points = points;
         return this;
      }

      public RegProp.Builder user_points(int user_points) {
         this.user_points = user_points;
         return this;
      }
   }
}

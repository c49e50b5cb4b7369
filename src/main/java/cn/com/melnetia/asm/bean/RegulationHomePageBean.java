/*
 * Represents one regulation home-page entry with a chapter, image path, title, update time and
 * enterprise id, and is converted by a dedicated Gson adapter. It can be created empty, through
 * the six-argument constructor, or via the nested Builder, whose chained setters return the same
 * Builder until builder() copies the values into a new object. Getters and setters read and
 * replace single fields.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.RegulationHomePageBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

@JsonAdapter(
   value = RegulationHomePageBeanTypeAdapter.class
)
public class RegulationHomePageBean implements Serializable {
   private static final long serialVersionUID = 8637362534713245446L;
   public String chapterId;
   public String enterprise_id;
   public Long id;
   public String imagePath;
   public String title;
   /**
    * A boxed Long, so a missing update time is null rather than 0; unboxing it into a long without
    * a null check throws NullPointerException.
    */
   public Long updateTime;

   public RegulationHomePageBean() {
   }

   /**
    * Copies five fields and leaves id null. Unlike the font cache bean, enterprise_id has no "0"
    * default here, so an unset value arrives as null.
    */
   private RegulationHomePageBean(RegulationHomePageBean.Builder builder) {
      this.chapterId = builder.chapterId;
      this.imagePath = builder.imagePath;
      this.title = builder.title;
      this.updateTime = builder.updateTime;
      this.enterprise_id = builder.enterprise_id;
   }

   /**
    * Sets all six fields, including id, storing each argument as given.
    */
   public RegulationHomePageBean(Long id, String chapterId, String imagePath, String title, Long updateTime, String enterprise_id) {
      this.id = id;
      this.chapterId = chapterId;
      this.imagePath = imagePath;
      this.title = title;
      this.updateTime = updateTime;
      this.enterprise_id = enterprise_id;
   }

   public String getChapterId() {
      return this.chapterId;
   }

   public String getEnterprise_id() {
      return this.enterprise_id;
   }

   public Long getId() {
      return this.id;
   }

   public String getImagePath() {
      return this.imagePath;
   }

   public String getTitle() {
      return this.title;
   }

   public Long getUpdateTime() {
      return this.updateTime;
   }

   public void setChapterId(String chapterId) {
      this.chapterId = chapterId;
   }

   public void setEnterprise_id(String enterprise_id) {
      this.enterprise_id = enterprise_id;
   }

   public void setId(Long id) {
      this.id = id;
   }

   public void setImagePath(String imagePath) {
      this.imagePath = imagePath;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public void setUpdateTime(Long updateTime) {
      this.updateTime = updateTime;
   }

   /**
    * builder() never reads the public id field, so assigning it has no effect on the built object.
    */
   public static class Builder {
      public String chapterId;
      public String enterprise_id;
      public Long id;
      public String imagePath;
      public String title;
      public Long updateTime;

      public RegulationHomePageBean builder() {
         return new RegulationHomePageBean(this);
      }

      public RegulationHomePageBean.Builder chapterId(String chapterId) {
         this.chapterId = chapterId;
         return this;
      }

      public RegulationHomePageBean.Builder enterprise_id(String enterprise_id) {
         this.enterprise_id = enterprise_id;
         return this;
      }

      public RegulationHomePageBean.Builder imagePath(String imagePath) {
         this.imagePath = imagePath;
         return this;
      }

      public RegulationHomePageBean.Builder title(String title) {
         this.title = title;
         return this;
      }

      public RegulationHomePageBean.Builder updateTime(Long updateTime) {
         this.updateTime = updateTime;
         return this;
      }
   }
}

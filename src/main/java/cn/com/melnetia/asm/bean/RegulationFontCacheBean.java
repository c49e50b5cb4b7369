/*
 * Stores a per-article zoom level together with an enterprise identifier and an optional id. An
 * object can come from the no-argument constructor, the full constructor or the nested Builder,
 * and plain getters and setters read and replace each field.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;

public class RegulationFontCacheBean implements Serializable {
   private static final long serialVersionUID = 8677392534713245446L;
   public String articleId;
   /**
    * Defaults to "0" both here and on the Builder, so it stays "0" on every creation path unless
    * changed. The exception is the full constructor, which stores whatever is passed, null
    * included.
    */
   public String enterprise_id = "0";
   public Long id;
   /**
    * A primitive int, so an unset zoom is 0 rather than null.
    */
   public int zoom;

   public RegulationFontCacheBean() {
   }

   /**
    * Copies articleId, zoom and enterprise_id but not id, which therefore stays null for
    * Builder-built objects.
    */
   private RegulationFontCacheBean(RegulationFontCacheBean.Builder builder) {
      this.articleId = builder.articleId;
      this.zoom = builder.zoom;
      this.enterprise_id = builder.enterprise_id;
   }

   public RegulationFontCacheBean(Long id, String articleId, int zoom, String enterprise_id) {
      this.id = id;
      this.articleId = articleId;
      this.zoom = zoom;
      this.enterprise_id = enterprise_id;
   }

   public String getArticleId() {
      return this.articleId;
   }

   public String getEnterprise_id() {
      return this.enterprise_id;
   }

   public Long getId() {
      return this.id;
   }

   public int getZoom() {
      return this.zoom;
   }

   public void setArticleId(String articleId) {
      this.articleId = articleId;
   }

   public void setEnterprise_id(String enterprise_id) {
      this.enterprise_id = enterprise_id;
   }

   public void setId(Long id) {
      this.id = id;
   }

   public void setZoom(int zoom) {
      this.zoom = zoom;
   }

   public static class Builder {
      public String articleId;
      public String enterprise_id = "0";
      public Long id;
      public int zoom;

      public RegulationFontCacheBean.Builder articleId(String articleId) {
         this.articleId = articleId;
         return this;
      }

      public RegulationFontCacheBean builder() {
         return new RegulationFontCacheBean(this);
      }

      public RegulationFontCacheBean.Builder enterprise_id(String enterprise_id) {
         this.enterprise_id = enterprise_id;
         return this;
      }

      public RegulationFontCacheBean.Builder zoom(int zoom) {
         this.zoom = zoom;
         return this;
      }
   }
}

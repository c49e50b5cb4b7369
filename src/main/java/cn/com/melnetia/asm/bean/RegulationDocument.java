/*
 * Represents a regulation document with a title, content, identifiers and a timestamp; the class
 * is marked deprecated and is converted to JSON through its own Gson adapter. Objects come from
 * the public no-argument constructor, the full ten-argument constructor or the nested Builder, and
 * plain getters and setters read and replace each field. The id field is set only by the full
 * constructor or by setId, never through the Builder.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.RegulationDocumentTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Date;

/**
 * Gson reads and writes this type through RegulationDocumentTypeAdapter rather than through the
 * field names below.
 */
@JsonAdapter(
   value = RegulationDocumentTypeAdapter.class
)
@Deprecated
public class RegulationDocument implements Serializable {
   private static final long serialVersionUID = 8637362534713245445L;
   public String annex;
   public String chapterId;
   public String content;
   public Date datetime;
   public String documentid;
   /**
    * A boxed Long so it can be null, which is its value for documents made by the no-argument
    * constructor or by the Builder.
    */
   public Long id;
   public String key;
   public String readuser;
   public String title;
   public String type;

   public RegulationDocument() {
   }

   /**
    * Copies nine fields but not id, so a Builder-built document has a null id even if the
    * Builder's public id field was assigned.
    */
   private RegulationDocument(Builder builder) {
      this.title = builder.title;
      this.content = builder.content;
      this.documentid = builder.documentid;
      this.annex = builder.annex;
      this.key = builder.key;
      this.type = builder.type;
      this.chapterId = builder.chapterId;
      this.datetime = builder.datetime;
      this.readuser = builder.readuser;
   }

   /**
    * The only path besides setId that sets id; every argument is stored as given, nulls included.
    */
   public RegulationDocument(Long id, String title, String content, String documentid, String annex, String key, String type, String chapterId, Date datetime, String readuser) {
      this.id = id;
      this.title = title;
      this.content = content;
      this.documentid = documentid;
      this.annex = annex;
      this.key = key;
      this.type = type;
      this.chapterId = chapterId;
      this.datetime = datetime;
      this.readuser = readuser;
   }

   public String getAnnex() {
      return this.annex;
   }

   public String getChapterId() {
      return this.chapterId;
   }

   public String getContent() {
      return this.content;
   }

   public Date getDatetime() {
      return this.datetime;
   }

   public String getDocumentid() {
      return this.documentid;
   }

   public Long getId() {
      return this.id;
   }

   public String getKey() {
      return this.key;
   }

   public String getReaduser() {
      return this.readuser;
   }

   public String getTitle() {
      return this.title;
   }

   public String getType() {
      return this.type;
   }

   public void setAnnex(String annex) {
      this.annex = annex;
   }

   public void setChapterId(String chapterId) {
      this.chapterId = chapterId;
   }

   public void setContent(String content) {
      this.content = content;
   }

   public void setDatetime(Date datetime) {
      this.datetime = datetime;
   }

   public void setDocumentid(String documentid) {
      this.documentid = documentid;
   }

   public void setId(Long id) {
      this.id = id;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public void setReaduser(String readuser) {
      this.readuser = readuser;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public void setType(String type) {
      this.type = type;
   }

   /**
    * Setters return this Builder for chaining; fields left unset stay null.
    */
   public static class Builder {
      public String annex;
      public String chapterId;
      public String content;
      public Date datetime;
      public String documentid;
      public Long id;
      public String key;
      public String readuser;
      public String title;
      public String type;

      public Builder annex(String annex) {
         this.annex = annex;
         return this;
      }

      /**
       * Creates a new document from the current values each time it is called.
       */
      public RegulationDocument builder() {
         return new RegulationDocument(this);
      }

      public Builder chapterId(String chapterId) {
         this.chapterId = chapterId;
         return this;
      }

      public Builder content(String content) {
         this.content = content;
         return this;
      }

      public Builder datetime(Date datetime) {
         this.datetime = datetime;
         return this;
      }

      public Builder documentid(String documentid) {
         this.documentid = documentid;
         return this;
      }

      public Builder key(String key) {
         this.key = key;
         return this;
      }

      public Builder readuser(String readuser) {
         this.readuser = readuser;
         return this;
      }

      public Builder title(String title) {
         this.title = title;
         return this;
      }

      public Builder type(String type) {
         this.type = type;
         return this;
      }
   }
}

/*
 * Represents one node of a regulation tree that holds chapter, section or article data, along with
 * its expansion state and several integer flags and counts. Because of the @JsonAdapter
 * annotation, Gson reads and writes it through RegulationKnotTypeAdapter instead of by field
 * reflection. Objects are made by the empty constructor plus setters, by the 17-argument
 * constructor, or by the nested Builder, whose builder() passes itself to the private constructor.
 * These paths fill different fields: the Builder never sets id or points, and the long constructor
 * never sets unfold.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.RegulationKnotTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Date;

/**
 * 树的结点,保存的是章\节\条的数据
 */
@JsonAdapter(RegulationKnotTypeAdapter.class)
public class RegulationKnot implements Serializable {
    /**
     * Fixed so that nodes serialized earlier stay readable after the class changes; altering it
     * makes Java serialization reject the stored data.
     */
    private static final long serialVersionUID = 8737362534413245445L;
    public Long id;  // 本地主键
    /**
     * The long constructor does not set this, so nodes made that way start folded (false); only
     * the Builder or a direct write to this public field changes it.
     */
    public boolean unfold;  // 该结点的展开状态
    public String documentid;  // 所属法规的id
    public String fatherId;
    public String title;
    public Date date;
    public String chapterId;
    public String type;
    public int isArticle;
    public String articleId;
    public Long updateTime;
    /**
     * This is a String here, while RegulationSearchResult stores is_pdf as an int, so a value
     * copied between the two types must be converted.
     */
    public String is_pdf;
    public int need_login;
    public int visit_count;
    public int is_collection;
    public int is_exchange;
    /**
     * Only the long constructor and setPoints fill this; the Builder has no points field, so a
     * built node keeps 0.
     */
    public int points;
    /**
     * No default here: unlike the Builders of RegulationHtmlCacheBean and RegulationSearchResult,
     * this Builder leaves it null unless enterprise_id(...) is called.
     */
    public String enterprise_id;

    public RegulationKnot() {
    }

    /**
     * Copies the sixteen Builder fields other than id, so the resulting node has a null id and
     * points of 0 until they are set.
     */
    private RegulationKnot(Builder builder) {
        this.fatherId = builder.fatherId;
        this.title = builder.title;
        this.date = builder.date;
        this.chapterId = builder.chapterId;
        this.type = builder.type;
        this.isArticle = builder.isArticle;
        this.articleId = builder.articleId;
        this.unfold = builder.unfold;
        this.documentid = builder.documentid;
        this.updateTime = builder.updateTime;
        this.is_pdf = builder.is_pdf;
        this.need_login = builder.need_login;
        this.visit_count = builder.visit_count;
        this.is_collection = builder.is_collection;
        this.is_exchange = builder.is_exchange;
        this.enterprise_id = builder.enterprise_id;
    }

    /**
     * Each fluent setter stores one value and returns the same Builder so calls chain, e.g. new
     * Builder().title(t).isArticle(1).builder(); each builder() call makes a new node from the
     * current values, so one Builder can produce several nodes.
     */
    public static class Builder {
        public Long id;
        public String fatherId;
        public String title;
        public Date date;
        public String chapterId;
        public String type;
        public int isArticle;
        public String articleId;
        public boolean unfold;
        public String documentid;
        public Long updateTime;
        public String is_pdf;
        public int need_login;
        public int visit_count;
        public int is_collection;
        public int is_exchange;
        public String enterprise_id;

        public Builder updateTime(Long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public Builder fatherId(String fatherId) {
            this.fatherId = fatherId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder date(Date date) {
            this.date = date;
            return this;
        }

        public Builder chapterId(String chapterId) {
            this.chapterId = chapterId;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder isArticle(int isArticle) {
            this.isArticle = isArticle;
            return this;
        }

        public Builder articleId(String articleId) {
            this.articleId = articleId;
            return this;
        }

        public Builder unfold(boolean unfold) {
            this.unfold = unfold;
            return this;
        }

        public Builder documentid(String documentid) {
            this.documentid = documentid;
            return this;
        }

        public Builder is_pdf(String is_pdf) {
            this.is_pdf = is_pdf;
            return this;
        }

        public Builder need_login(int need_login) {
            this.need_login = need_login;
            return this;
        }

        public Builder visit_count(int visit_count) {
            this.visit_count = visit_count;
            return this;
        }

        public Builder is_collection(int is_collection) {
            this.is_collection = is_collection;
            return this;
        }

        public Builder is_exchange(int is_exchange) {
            this.is_exchange = is_exchange;
            return this;
        }

        public Builder enterprise_id(String enterprise_id){
            this.enterprise_id = enterprise_id;
            return this;
        }

        /**
         * Despite its name, this is the build step and creates the RegulationKnot; call it after
         * all setters, since later setter calls on the Builder do not reach a node that is already
         * built.
         */
        public RegulationKnot builder() {
            return new RegulationKnot(this);
        }
    }

    /**
     * Sets every field except unfold, in the order given. Arguments are positional, so swapping
     * two of the same type (for example chapterId and type, or need_login and visit_count) still
     * compiles but stores each value in the wrong field.
     */
    public RegulationKnot(Long id, String fatherId, String title, Date date, String chapterId, String type
            , int isArticle, String articleId, String documentid, Long updateTime, String is_pdf, int need_login
            , int visit_count, int is_collection, int is_exchange, int points,String enterprise_id) {
        this.id = id;
        this.fatherId = fatherId;
        this.title = title;
        this.date = date;
        this.chapterId = chapterId;
        this.type = type;
        this.isArticle = isArticle;
        this.articleId = articleId;
        this.documentid = documentid;
        this.updateTime = updateTime;
        this.is_pdf = is_pdf;
        this.need_login = need_login;
        this.visit_count = visit_count;
        this.is_collection = is_collection;
        this.is_exchange = is_exchange;
        this.points = points;
        this.enterprise_id = enterprise_id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public String getDocumentid() {
        return this.documentid;
    }

    public void setDocumentid(String documentid) {
        this.documentid = documentid;
    }

    public String getFatherId() {
        return this.fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsArticle() {
        return this.isArticle;
    }

    public void setIsArticle(int isArticle) {
        this.isArticle = isArticle;
    }

    public String getArticleId() {
        return this.articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getIs_pdf() {
        return this.is_pdf;
    }

    public void setIs_pdf(String is_pdf) {
        this.is_pdf = is_pdf;
    }

    public int getNeed_login() {
        return this.need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public int getVisit_count() {
        return this.visit_count;
    }

    public void setVisit_count(int visit_count) {
        this.visit_count = visit_count;
    }

    public int getIs_collection() {
        return this.is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public int getIs_exchange() {
        return this.is_exchange;
    }

    public void setIs_exchange(int is_exchange) {
        this.is_exchange = is_exchange;
    }

    public int getPoints() {
        return this.points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getEnterprise_id() {
        return enterprise_id;
    }

    public void setEnterprise_id(String enterprise_id) {
        this.enterprise_id = enterprise_id;
    }
}

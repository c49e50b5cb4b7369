/*
 * Holds one regulation search hit: the matched article's title, id and date, the document and
 * chapter it belongs to, and its login, PDF and picture fields. Through @JsonAdapter, Gson uses
 * RegulationSearchResultTypeAdapter for this type. Instances come from the empty constructor, from
 * the twelve-argument constructor, or from the nested Builder, whose builder() hands itself to the
 * public Builder constructor. The Builder path fills every field except id.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.RegulationSearchResultTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Date;

/**
 * Description 法规搜索结果
 */
@JsonAdapter(RegulationSearchResultTypeAdapter.class)
public class RegulationSearchResult implements Serializable {
    /**
     * Fixed so that serialized results stay readable after the class changes; altering it makes
     * Java serialization reject the stored data.
     */
    private static final long serialVersionUID = 6436030431895037512L;
    public Long id;
    public String title;
    public String articleId;
    public Date date;
    public String documentId;
    public String documentTitle;
    public String chapterTitle;
    public int need_login;
    /**
     * An int here, while RegulationKnot keeps is_pdf as a String.
     */
    public int is_pdf;
    public String pdf_url;
    public String document_pic;
    /**
     * Starts as "0" with the empty constructor. The Builder constructor replaces it with the
     * Builder's value, which also defaults to "0", and the twelve-argument constructor replaces it
     * with whatever is passed, including null.
     */
    public String enterprise_id = "0";

    public RegulationSearchResult() {
    }

    /**
     * Copies the eleven Builder fields; id has no Builder counterpart and stays null until setId
     * is called.
     */
    public RegulationSearchResult(Builder builder) {
        this.title = builder.title;
        this.articleId = builder.articleId;
        this.date = builder.date;
        this.documentId = builder.documentId;
        this.documentTitle = builder.documentTitle;
        this.chapterTitle = builder.chapterTitle;
        this.need_login = builder.need_login;
        this.document_pic = builder.document_pic;
        this.is_pdf = builder.is_pdf;
        this.pdf_url = builder.pdf_url;
        this.enterprise_id = builder.enterprise_id;
    }

    /**
     * Arguments are positional, and several neighbours share a type, such as documentId,
     * documentTitle and chapterTitle, or need_login and is_pdf. A swapped argument still compiles
     * but lands in the wrong field.
     */
    public RegulationSearchResult(Long id, String title, String articleId, Date date, String documentId, String documentTitle, String chapterTitle, int need_login, int is_pdf, String pdf_url, String document_pic, String enterprise_id) {
        this.id = id;
        this.title = title;
        this.articleId = articleId;
        this.date = date;
        this.documentId = documentId;
        this.documentTitle = documentTitle;
        this.chapterTitle = chapterTitle;
        this.need_login = need_login;
        this.is_pdf = is_pdf;
        this.pdf_url = pdf_url;
        this.document_pic = document_pic;
        this.enterprise_id = enterprise_id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticleId() {
        return this.articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDocumentId() {
        return this.documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getDocumentTitle() {
        return this.documentTitle;
    }

    public void setDocumentTitle(String documentTitle) {
        this.documentTitle = documentTitle;
    }

    public String getChapterTitle() {
        return this.chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public int getNeed_login() {
        return this.need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public String getDocument_pic() {
        return this.document_pic;
    }

    public void setDocument_pic(String document_pic) {
        this.document_pic = document_pic;
    }

    public int getIs_pdf() {
        return this.is_pdf;
    }

    public void setIs_pdf(int is_pdf) {
        this.is_pdf = is_pdf;
    }

    public String getPdf_url() {
        return this.pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }

    public String getEnterprise_id() {
        return enterprise_id;
    }

    public void setEnterprise_id(String enterprise_id) {
        this.enterprise_id = enterprise_id;
    }

    /**
     * A mutable fluent builder: each setter stores one value and returns this, and each builder()
     * call makes a new RegulationSearchResult from the current values, so one Builder can produce
     * several results.
     */
    public static class Builder {
        public String title;
        public String articleId;
        public Date date;
        public String documentId;
        public String documentTitle;
        public String chapterTitle;
        public int need_login;
        public int is_pdf;
        public String pdf_url;
        public String document_pic;
        /**
         * Same "0" default as the outer field, so a built result gets null here only if
         * enterprise_id(null) is called.
         */
        public String enterprise_id = "0";

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder articleId(String articleId) {
            this.articleId = articleId;
            return this;
        }

        public Builder date(Date date) {
            this.date = date;
            return this;
        }

        public Builder documentId(String documentId) {
            this.documentId = documentId;
            return this;
        }

        public Builder documentTitle(String documentTitle) {
            this.documentTitle = documentTitle;
            return this;
        }

        public Builder chapterTitle(String chapterTitle) {
            this.chapterTitle = chapterTitle;
            return this;
        }

        public Builder need_login(int need_login) {
            this.need_login = need_login;
            return this;
        }

        public Builder is_pdf(int is_pdf) {
            this.is_pdf = is_pdf;
            return this;
        }

        public Builder pdf_url(String pdf_url) {
            this.pdf_url = pdf_url;
            return this;
        }

        public Builder document_pic(String document_pic) {
            this.document_pic = document_pic;
            return this;
        }

        public Builder enterprise_id(String enterprise_id){
            this.enterprise_id = enterprise_id;
            return this;
        }

        /**
         * Named builder() but this is the build step; call it last, because later setter calls on
         * the Builder do not change a result that has already been returned.
         */
        public RegulationSearchResult builder() {
            return new RegulationSearchResult(this);
        }
    }

}

/*
 * Serializable record of a document translation entry: file path and file id, points, creation and
 * update dates as strings, review state, tag, title, content, linked article, section and document
 * ids, and a reason. The full constructor assigns all fourteen fields by position, and the getters
 * and setters mirror the fields one to one. Because every field is also public, the accessors and
 * direct field access can be used interchangeably.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;

public class DocumentTransBean implements Serializable {
    /**
     * Fixed so that previously serialized instances remain readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 6031751099522898111L;
    /**
     * Boxed, so it may be null, unlike the primitive int fields, which default to 0.
     */
    public Long id;
    public String document_path;
    public String document_file_id;
    public int points;
    /**
     * Kept as raw strings, with no parsing or format check here.
     */
    public String date;
    public String udate;
    /**
     * A plain int with no range enforced here. The no-arg constructor leaves it at 0.
     */
    public int review_state;
    public String tag;
    public String title;
    public String content;
    public String articleId;
    public int section_id;
    public String documentId;
    public String reason;

    public DocumentTransBean() {
    }

    /**
     * Arguments follow field order, with the three ints at positions 4, 7 and 12. Most of the
     * neighbouring parameters are Strings, so swapping two of them still compiles, for example
     * passing documentId where articleId belongs.
     */
    public DocumentTransBean(Long id, String document_path, String document_file_id, int points,
                             String date, String udate, int review_state, String tag, String title,
                             String content, String articleId, int section_id, String documentId,
                             String reason) {
        super();
        this.id = id;
        this.document_path = document_path;
        this.document_file_id = document_file_id;
        this.points = points;
        this.date = date;
        this.udate = udate;
        this.review_state = review_state;
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.articleId = articleId;
        this.section_id = section_id;
        this.documentId = documentId;
        this.reason = reason;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getDocument_file_id() {
        return document_file_id;
    }

    public String getDocument_path() {
        return document_path;
    }

    public Long getId() {
        return id;
    }

    public int getPoints() {
        return points;
    }

    public String getReason() {
        return reason;
    }

    public int getReview_state() {
        return review_state;
    }

    public int getSection_id() {
        return section_id;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getUdate() {
        return udate;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setDocument_file_id(String document_file_id) {
        this.document_file_id = document_file_id;
    }

    public void setDocument_path(String document_path) {
        this.document_path = document_path;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReview_state(int review_state) {
        this.review_state = review_state;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUdate(String udate) {
        this.udate = udate;
    }

}

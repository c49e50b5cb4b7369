/*
 * Describes one course attachment: the course it belongs to, its ids, its stored path, a user
 * token and a nullable numeric _id. Instances come from three routes: the Builder, the
 * six-argument constructor, or the empty constructor followed by setters. All three end with the
 * same public fields, which the getters and setters simply read and write. Gson maps the type
 * through its own adapter.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.AttachmentBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

@JsonAdapter(value = AttachmentBeanTypeAdapter.class)
public class AttachmentBean implements Serializable {
    private static final long serialVersionUID = 8637362534413245445L;

    public Long _id;
    public String courseId;
    public String attachmentId;
    public String courseAttachmentId;
    public String courseAttachmentPath;
    public String user_token;

    /**
     * Copies the six Builder values; any value never given to the Builder stays null here.
     */
    private AttachmentBean(Builder builder) {
        this.courseId = builder.courseId;
        this.attachmentId = builder.attachmentId;
        this.courseAttachmentId = builder.courseAttachmentId;
        this.courseAttachmentPath = builder.courseAttachmentPath;
        this.user_token = builder.user_token;
        _id = builder._id;
    }

    /**
     * Arguments run _id, courseId, courseAttachmentId, courseAttachmentPath, attachmentId,
     * user_token, which is not the field order; the five Strings can be swapped without a compile
     * error, so check the order at each call.
     */
    public AttachmentBean(Long _id, String courseId, String courseAttachmentId, String courseAttachmentPath, String attachmentId,String user_token) {
        this._id = _id;
        this.courseId = courseId;
        this.courseAttachmentId = courseAttachmentId;
        this.courseAttachmentPath = courseAttachmentPath;
        this.attachmentId = attachmentId;
        this.user_token = user_token;
    }

    /**
     * Leaves every field null, for code that fills the bean through the setters.
     */
    public AttachmentBean(){

    }
    public String getCourseId() {
        return this.courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseAttachmentPath() {
        return this.courseAttachmentPath;
    }

    public void setCourseAttachmentPath(String courseAttachmentPath) {
        this.courseAttachmentPath = courseAttachmentPath;
    }

    public String getCourseAttachmentId() {
        return this.courseAttachmentId;
    }

    public void setCourseAttachmentId(String courseAttachmentId) {
        this.courseAttachmentId = courseAttachmentId;
    }

    /**
     * _id is a boxed Long and stays null until set, so unboxing it into a long throws
     * NullPointerException.
     */
    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getAttachmentId() {
        return this.attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public static class Builder {
        public Long _id;
        public String courseId;
        public String attachmentId;
        public String courseAttachmentId;
        public String courseAttachmentPath;
        public String user_token;

        public Builder _id(Long _id) {
            this._id = _id;
            return this;
        }

        public Builder courseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder attachmentId(String attachmentId) {
            this.attachmentId = attachmentId;
            return this;
        }

        public Builder courseAttachmentId(String courseAttachmentId) {
            this.courseAttachmentId = courseAttachmentId;
            return this;
        }

        public Builder courseAttachmentPath(String courseAttachmentPath) {
            this.courseAttachmentPath = courseAttachmentPath;
            return this;
        }

        public Builder user_token(String user_token) {
            this.user_token = user_token;
            return this;
        }

        /**
         * Each call returns a new AttachmentBean holding the Builder's current values.
         */
        public AttachmentBean builder() {
            return new AttachmentBean(this);
        }
    }
}

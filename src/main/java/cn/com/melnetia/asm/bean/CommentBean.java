/*
 * Holds one course comment: author name, author file path, star rating, text, creation date and
 * course id. Values are set on the chained Builder, and builder() copies them into a new bean.
 * Gson converts the type through its own adapter.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.CommentBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Date;

@JsonAdapter(value = CommentBeanTypeAdapter.class)
public class CommentBean implements Serializable {
    private static final long serialVersionUID = 7501159889430116286L;

    public String userName;
    public String userFilePath;
    /**
     * Stays 0 when the Builder never set it; no range is enforced here.
     */
    public int star;
    public String comment;
    /**
     * Date is mutable and is stored by reference, so the bean and whoever passed it share one
     * object; changing that object later changes this comment's date.
     */
    public Date createDate;
    public String courseId;

    private CommentBean(Builder builder) {
        this.courseId = builder.courseId;
        this.userName = builder.userName;
        this.userFilePath = builder.userFilePath;
        this.star = builder.star;
        this.comment = builder.comment;
        this.createDate = builder.createDate;
    }

    public static class Builder {
        public String userName;
        public String courseId;
        public String userFilePath;
        public int star;
        public String comment;
        public Date createDate;

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder userFilePath(String userFilePath) {
            this.userFilePath = userFilePath;
            return this;
        }

        public Builder star(int star) {
            this.star = star;
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder createDate(Date createDate) {
            this.createDate = createDate;
            return this;
        }

        public Builder courseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        /**
         * Each call makes a new CommentBean, but all of them point at the same createDate object
         * held by the Builder.
         */
        public CommentBean builder() {
            return new CommentBean(this);
        }
    }
}

/*
 * Serializable entry in a user's exam plan: user id and name, exam id and name, organization,
 * type, duration, and begin and end times. Gson maps it through ExamPlanBeanTypeAdapter. The
 * constructor is public but still takes a Builder, so callers either chain setters and call
 * builder(), or pass a filled Builder to the constructor directly.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.ExamPlanBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Date;

@JsonAdapter(value = ExamPlanBeanTypeAdapter.class)
public class ExamPlanBean implements Serializable {

    private static final long serialVersionUID = -7435133955898699325L;

    public String userId;
    public String userName;
    public String examId;
    public String examName;
    public String orgName;
    public int type;
    public int duration;
    public Date beginTime;
    public Date endTime;

    /**
     * Copies all nine builder fields. Dates are shared references, so a later change to a Date
     * object shows in both the builder and the bean.
     */
    public ExamPlanBean(Builder b) {
        this.userId = b.userId;
        this.userName = b.userName;
        this.examId = b.examId;
        this.type = b.type;
        this.beginTime = b.beginTime;
        this.endTime = b.endTime;
        this.orgName = b.orgName;
        this.examName = b.examName;
        this.duration = b.duration;
    }

    /**
     * Unset fields keep Java defaults. For example, a Builder given only examId yields type 0,
     * duration 0 and null times.
     */
    public static class Builder {

        public String userId;
        public String userName;
        public String examId;
        public String examName;
        public String orgName;
        public int type;
        public int duration;
        public Date beginTime;
        public Date endTime;

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder examId(String examId) {
            this.examId = examId;
            return this;
        }

        public Builder examName(String examName) {
            this.examName = examName;
            return this;
        }

        public Builder orgName(String orgName) {
            this.orgName = orgName;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder beginTime(Date beginTime) {
            this.beginTime = beginTime;
            return this;
        }

        public Builder endTime(Date endTime) {
            this.endTime = endTime;
            return this;
        }

        /**
         * Returns a fresh bean on each call, reflecting the builder's current values.
         */
        public ExamPlanBean builder() {
            return new ExamPlanBean(this);
        }

    }
}

/*
 * Serializable description of an exam notice: identity and names, exam and enrollment dates,
 * duration, visibility and enrollment flags, content, instructions, pass score, organization, and
 * the user's read and enrollment status. Gson handles it through ExamNoticeBeanTypeAdapter, named
 * by @JsonAdapter. The constructor is private, so outside code creates instances through Builder:
 * it chains setter calls and finishes with builder(), which copies every builder field into a new
 * bean. Builder mirrors the bean field for field, so a new field must be added in both places and
 * copied in the constructor.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.ExamNoticeBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Date;

@JsonAdapter(value = ExamNoticeBeanTypeAdapter.class)
public class ExamNoticeBean implements Serializable {

    private static final long serialVersionUID = 3154675904527717361L;

    public String examId;
    public String noticeName;
    public String examName;
    public String thumbnailPath;
    public int type;
    public int duration;  // 考试时长
    public Date beginTime; // 开始时间
    public Date endTime; // 结束时间
    public Date enrollBeginTime;
    public Date enrollEndTime;
    /**
     * A boxed Boolean, so it is null when the builder never set it, unlike isPublish, which
     * defaults to false. Unboxing a null value throws a NullPointerException.
     */
    public Boolean isPublic;  // 是否公开
    public int isNeedEnroll; // 是否需要报名
    public String position;
    public String content;  // 考试内容
    public String instructions; // 考试指南
    /**
     * Counts and scores are primitive ints, so an unset value reads as 0 rather than as missing.
     */
    public int totalJoinNum;  // 参加总人数
    public int passScore; // 及格分

    public String orgName; // 组织机构名称

    public String description;
    public Date publishTime;
    public String thumbnailId;
    public int readStatus; // 用户考试的阅读状态

    public int userEnrollStatus; // 用户报名考试状态
    public boolean isPublish; // 用户是否允许考试发布（评论等）
    public String questionSetId; // id of exam question

    /**
     * Copies every builder field, including description and thumbnailId. Those two have no chain
     * method and are set only by writing the builder's public fields. Dates are copied by
     * reference, so the bean and the builder share those objects.
     */
    private ExamNoticeBean(Builder b) {
        this.examId = b.examId;
        this.noticeName = b.noticeName;
        this.examName = b.examName;
        this.thumbnailPath = b.thumbnailPath;
        this.beginTime = b.beginTime;
        this.endTime = b.endTime;
        this.enrollBeginTime = b.enrollBeginTime;
        this.enrollEndTime = b.enrollEndTime;
        this.duration = b.duration;
        this.isPublic = b.isPublic;
        this.type = b.type;
        this.isNeedEnroll = b.isNeedEnroll;
        this.position = b.position;
        this.content = b.content;
        this.instructions = b.instructions;
        this.totalJoinNum = b.totalJoinNum;
        this.passScore = b.passScore;
        this.orgName = b.orgName;
        this.description = b.description;
        this.publishTime = b.publishTime;
        this.thumbnailId = b.thumbnailId;
        this.readStatus = b.readStatus;
        this.thumbnailPath = b.thumbnailPath;
        this.userEnrollStatus = b.userEnrollStatus;
        this.isPublish = b.isPublish;
        this.questionSetId = b.questionSetId;
    }

    /**
     * Collects values for ExamNoticeBean. Unset fields keep Java defaults (null, 0, false) and
     * pass straight into the bean, since nothing is validated.
     */
    public static class Builder {

        public String examId;
        public String noticeName;
        public String examName;
        public String thumbnailPath;
        public int type;
        public int duration;  // 考试时长
        public Date beginTime; // 开始时间
        public Date endTime; // 结束时间
        public Date enrollBeginTime;
        public Date enrollEndTime;
        public Boolean isPublic;  // 是否公开
        public int isNeedEnroll; // 是否需要报名
        public String position;
        public String content;  // 考试内容
        public String instructions; // 考试指南
        public int totalJoinNum;  // 参加总人数
        public int passScore; // 及格分

        public String orgName; // 组织机构名称

        public String description;
        public Date publishTime;
        public String thumbnailId;
        public int readStatus; // 用户考试的阅读状态

        public int userEnrollStatus; // 用户报名考试状态
        public boolean isPublish; // 用户是否允许考试发布（评论等）
        public String questionSetId;

        /**
         * Each chain method stores one value and returns this, so calls can be strung in any
         * order, as in new Builder().examId(id).duration(90).builder().
         */
        public Builder examId(String examId) {
            this.examId = examId;
            return this;
        }

        public Builder noticeName(String name) {
            this.noticeName = name;
            return this;
        }

        public Builder examName(String examName) {
            this.examName = examName;
            return this;
        }

        public Builder thumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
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
         * The enrollment dates are independent of beginTime and endTime, and no ordering among the
         * four dates is checked.
         */
        public Builder enrollBeginTime(Date date) {
            this.enrollBeginTime = date;
            return this;
        }

        public Builder enrollEndTime(Date date) {
            this.enrollEndTime = date;
            return this;
        }

        public Builder isPublic(Boolean isPublic) {
            this.isPublic = isPublic;
            return this;
        }

        public Builder isNeedEnroll(int isNeedEnroll) {
            this.isNeedEnroll = isNeedEnroll;
            return this;
        }

        public Builder position(String position) {
            this.position = position;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder instructions(String instructions) {
            this.instructions = instructions;
            return this;
        }

        public Builder totalJoinNum(int totalJoinNum) {
            this.totalJoinNum = totalJoinNum;
            return this;
        }

        public Builder passScore(int passScore) {
            this.passScore = passScore;
            return this;
        }

        public Builder orgName(String name) {
            this.orgName = name;
            return this;
        }

        public Builder readStatus(int readStatus) {
            this.readStatus = readStatus;
            return this;
        }

        public Builder userEnrollStatus(int status) {
            this.userEnrollStatus = status;
            return this;
        }

        public Builder isPublish(boolean isPublish) {
            this.isPublish = isPublish;
            return this;
        }

        public Builder questionSetId(String id) {
            this.questionSetId = id;
            return this;
        }

        public Builder publishTime(Date date) {
            this.publishTime = date;
            return this;
        }

        /**
         * Can be called more than once, and each call makes a separate bean. Later setter calls on
         * the builder do not reach beans already built.
         */
        public ExamNoticeBean builder() {
            return new ExamNoticeBean(this);
        }

    }
}

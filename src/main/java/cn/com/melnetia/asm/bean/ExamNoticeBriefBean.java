/*
 * Serializable short form of an exam notice holding only the id, name, begin and end times,
 * thumbnail path, content and instructions. Gson reads and writes it through
 * ExamNoticeBriefBeanTypeAdapter. The constructor is private, so outside code chains Builder calls
 * and finishes with builder().
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.ExamNoticeBriefBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Date;

@JsonAdapter(value = ExamNoticeBriefBeanTypeAdapter.class)
public class ExamNoticeBriefBean implements Serializable {

    private static final long serialVersionUID = -1532569206929620737L;

    public String examId;
    public String name;
    public Date beginTime;
    public Date endTime;
    public String thumbnailPath;
    public String content;
    public String instructions;

    /**
     * Copies all seven builder fields. The Date references are shared, not cloned.
     */
    private ExamNoticeBriefBean(Builder builder) {
        this.examId = builder.examId;
        this.name = builder.name;
        this.thumbnailPath = builder.thumbnailPath;
        this.beginTime = builder.beginTime;
        this.endTime = builder.endTime;
        this.content = builder.content;
        this.instructions = builder.instructions;
    }

    /**
     * Nothing is required or validated, so an empty Builder yields a bean with every field null.
     */
    public static class Builder {

        public String examId;
        public String name;
        public Date beginTime; // 开始时间
        public Date endTime; // 结束时间
        public String thumbnailPath;
        public String content;  // 考试内容
        public String instructions; // 考试指南

        /**
         * Chain methods return this, so this method and the others can be called in any order
         * before builder().
         */
        public Builder examId(String examId) {
            this.examId = examId;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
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

        public Builder thumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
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

        /**
         * Each call returns a new bean reflecting the builder's values at that moment.
         */
        public ExamNoticeBriefBean builder() {
            return new ExamNoticeBriefBean(this);
        }

    }
}

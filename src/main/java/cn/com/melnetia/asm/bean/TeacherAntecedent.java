/*
 * Holds one entry of a teacher's work history: the organisation, a period from startTime to
 * endTime, a title, a description, and an image known both by id and by a locally stored path.
 * Gson uses TeacherAntecedentTypeAdapter for it. In this class, objects are made only through the
 * nested Builder, because the only constructor is private. compareTo orders entries by startTime
 * with the latest first, so sorting a list puts the most recent entry at the top.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.TeacherAntecedentTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Date;

/**
 * Description 老师的从业经历
 */
@JsonAdapter(TeacherAntecedentTypeAdapter.class)
public class TeacherAntecedent implements Serializable,Comparable<TeacherAntecedent> {
    private static final long serialVersionUID = 5188045658542624668L;
    public String antecedentId;
    public String teacherId;
    public Integer type;
    public String orgName;
    public Date startTime;
    public Date endTime;
    public String title;
    public String titleImgId;
    public String description;
    public String titleImgPath; // 本地存储的经历图片
    private TeacherAntecedent(Builder builder) {
        this.antecedentId = builder.antecedentId;
        this.teacherId = builder.teacherId;
        this.type = builder.type;
        this.orgName = builder.orgName;
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.title = builder.title;
        this.titleImgId = builder.titleImgId;
        this.description = builder.description;
        this.titleImgPath = builder.titleImgPath;
    }

    public static class Builder{
        public String antecedentId;
        public String teacherId;
        public Integer type;
        public String orgName;
        public Date startTime;
        public Date endTime;
        public String title;
        public String titleImgId;
        public String description;
        public String titleImgPath; // 本地存储的经历图片
        /**
         * Stores into antecedentId; the Builder has no method named antecedentId.
         */
        public Builder antecedentBoId(String antecedentId){
            this.antecedentId = antecedentId;
            return this;
        }
        public Builder teacherId(String teacherId){
            this.teacherId = teacherId;
            return this;
        }
        public Builder type(Integer type){
            this.type = type;
            return this;
        }
        public Builder orgName(String orgName){
            this.orgName = orgName;
            return this;
        }
        public Builder startTime(Date startTime){
            this.startTime = startTime;
            return this;
        }
        public Builder endTime(Date endTime){
            this.endTime = endTime;
            return this;
        }
        public Builder title(String title){
            this.title = title;
            return this;
        }
        public Builder titleImgId(String titleImgId){
            this.titleImgId = titleImgId;
            return this;
        }
        public Builder description(String description){
            this.description = description;
            return this;
        }
        /**
         * Stores into titleImgPath, the local image path, not into titleImgId.
         */
        public Builder titleImgIdLocal(String titleImgPath){
            this.titleImgPath = titleImgPath;
            return this;
        }
        public TeacherAntecedent builder(){
            return new TeacherAntecedent(this);
        }
    }

    /**
     * Compares startTime in milliseconds in reverse order. If this entry starts at 2000 and
     * another at 1000, tms > oth returns -1 and this entry sorts first; equal times return 0. Both
     * entries need a non-null startTime, since getTime is called on each.
     */
    @Override
    public int compareTo(TeacherAntecedent another) {
        try {
            long tms = this.startTime.getTime();
            long oth = another.startTime.getTime();
            if (tms == oth) {
                return 0;
            } else if (tms > oth) {
                return -1;
            } else {
                return 1;
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return 0;
    }
}

/*
 * Carries one teacher's profile and identity-card details as public mutable fields, and builds
 * instances through the nested Builder because the only constructor is private. Each fluent setter
 * on Builder stores one value and returns the same Builder, so calls can be chained in any order
 * before builder() copies every field into a new object. Gson serializes and deserializes the
 * class through TeacherBaseInfoTypeAdapter, as the class annotation names it.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.TeacherBaseInfoTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

/**
 * description：老师的基本信息
 */
@JsonAdapter(TeacherBaseInfoTypeAdapter.class)
public class TeacherBaseInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable after compatible edits to the
     * field list; changing it makes objects serialized earlier fail to load.
     */
    private static final long serialVersionUID = -2305245925578041930L;
    //用户id
    public String userId;
    //老师id
    public String teacherId;
    //自我介绍图片id
    public String introPicId;
    //自我介绍图片地址
    public String filePath;
    /**
     * description：自我介绍信息
     */
    public String introduction;
    //最高职称
    public String highestTitle;
    //最高学历
    public String highestEdu;
    //身份证id
    public String identityCardId;
    //身份证正面图id
    public String idCardFrontImgId;
    //身份证背面图id
    public String idCardBackImgId;
    //身份证正面地址
    public String idCardFrontFilePath;

    //身份证背面地址
    public String idCardBackFilePath;
    //用户真实姓名
    public String realName;

    public String company;

    public String workYears;

    /**
     * can_approved is kept as a String, not a boolean, and nothing here checks its content.
     */
    public String can_approved;

    /**
     * gender and approveStatus are plain ints with no range enforced here; when the Builder never
     * sets them they stay 0.
     */
    public int gender;

    public int approveStatus;
    /**
     * description：基本信息辅助构造
     */
    public static class Builder {
        /**
         * Builder fields mirror the outer fields one for one and start as null or 0 until their
         * setter runs.
         */
        public String teacherId;
        public String userId;
        public String introPicId;
        public String filePath;
        public String introduction;
        public String highestTitle;
        public String highestEdu;
        public String identityCardId;
        public String idCardFrontImgId;
        public String idCardBackImgId;
        public String idCardFrontFilePath;
        public String idCardBackFilePath;
        public String realName;
        public String company;
        public String workYears;
        public String can_approved;
        public int gender;
        public int approveStatus;

        /**
         * The empty constructor leaves every value unset, so a Builder with no setter calls yields
         * an object whose strings are all null and whose ints are 0.
         */
        public Builder(){

        }

        /**
         * Each setter overwrites any earlier value for the same field, so calling teacherId twice
         * keeps only the second id.
         */
        public Builder teacherId(String teacherId){
            this.teacherId=teacherId;
            return this;
        }

        public Builder userId(String userId){
            this.userId=userId;
            return this;
        }

        public Builder introPicId(String introPicId){
            this.introPicId=introPicId;
            return this;
        }

        public Builder filePath(String filePath){
            this.filePath=filePath;
            return this;
        }

        public Builder introduction(String introduction){
            this.introduction=introduction;
            return this;
        }

        public Builder highestTitle(String highestTitle){
            this.highestTitle=highestTitle;
            return this;
        }

        public Builder highestEdu(String highestEdu){
            this.highestEdu=highestEdu;
            return this;
        }

        public Builder identityCardId(String identityCardId){
            this.identityCardId=identityCardId;
            return this;
        }

        public Builder idCardFrontImgId(String idCardFrontImgId){
            this.idCardFrontImgId=idCardFrontImgId;
            return this;
        }

        public Builder idCardBackImgId(String idCardBackImgId){
            this.idCardBackImgId=idCardBackImgId;
            return this;
        }

        public Builder idCardFrontFilePath(String idCardFrontFilePath){
            this.idCardFrontFilePath=idCardFrontFilePath;
            return this;
        }

        public Builder idCardBackFilePath(String idCardBackFilePath){
            this.idCardBackFilePath=idCardBackFilePath;
            return this;
        }

        public Builder realName(String realName){
            this.realName=realName;
            return this;
        }

        public Builder company(String company){
            this.company=company;
            return this;
        }

        public Builder workYears(String workYears){
            this.workYears=workYears;
            return this;
        }

        public Builder can_approved(String can_approved){
            this.can_approved=can_approved;
            return this;
        }

        public Builder gender(int gender){
            this.gender=gender;
            return this;
        }

        public Builder approveStatus(int approveStatus){
            this.approveStatus=approveStatus;
            return this;
        }

        /**
         * builder() may be called more than once; each call makes a new TeacherBaseInfo from the
         * Builder's current values, and later setter calls do not change objects already built.
         */
        public TeacherBaseInfo builder(){
            return new TeacherBaseInfo(this);
        }
    }

    /**
     * Copies all eighteen values from the Builder; a field added to both classes but not assigned
     * here stays at its default in the built object.
     */
    private TeacherBaseInfo(Builder builder){
        teacherId= builder.teacherId;
        userId= builder.userId;
        introPicId= builder.introPicId;
        filePath= builder.filePath;
        introduction= builder.introduction;
        highestTitle= builder.highestTitle;
        highestEdu= builder.highestEdu;
        identityCardId= builder.identityCardId;
        idCardFrontImgId= builder.idCardFrontImgId;
        idCardBackImgId= builder.idCardBackImgId;
        idCardFrontFilePath= builder.idCardFrontFilePath;
        idCardBackFilePath= builder.idCardBackFilePath;
        realName= builder.realName;
        company= builder.company;
        workYears= builder.workYears;
        can_approved= builder.can_approved;
        gender= builder.gender;
        approveStatus= builder.approveStatus;

    }
}

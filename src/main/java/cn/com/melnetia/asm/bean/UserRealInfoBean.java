/*
 * Holds a user's real-name verification record: identity-card number, expiry and authentication
 * dates, status, and front and back card images. Instances come only from the nested Builder,
 * whose chained setters fill its fields before builder() copies all ten values into a new object
 * through the private constructor. Gson handles the class through UserRealInfoBeanTypeAdapter.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.UserRealInfoBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Date;

@JsonAdapter(UserRealInfoBeanTypeAdapter.class)
public class UserRealInfoBean implements Serializable {
    /**
     * Fixed serialVersionUID so earlier serialized copies still load after compatible changes.
     */
    private static final long serialVersionUID = -6140279853898946368L;
    /**
     * description：真实信息id
     */
    public String userRealInfoId;
    /**
     * description：用户真实姓名
     */
    public String realName;
    /**
     * description：用户身份证
     */
    public String idNo;
    /**
     * description：用户身份证过期时间
     */
    public Date idEndTime;
    /**
     * authenticationTime, like idEndTime, stays null when the Builder never sets it.
     */
    public Date authenticationTime;
    /**
     * description：个人信息实名认证状态
     */
    public int approveStatus;
    /**
     * description：正面地址图片id
     */
    public String idCardFrontImgId;
    /**
     * description：反面地址图片id
     */
    public String idCardBackImgId;
    /**
     * description：正面地址图片地址
     */
    public String idCardFrontFilePath;
    /**
     * description：反面地址图片地址
     */
    public String idCardBackFilePath;

    /**
     * Builder fields start null or 0; each setter overwrites its field and returns the same
     * Builder so calls chain.
     */
    public static class Builder {
        public String userRealInfoId;
        public String realName;
        public String idNo;
        public Date idEndTime;
        public Date authenticationTime;
        public int approveStatus;
        public String idCardFrontImgId;
        public String idCardBackImgId;
        public String idCardFrontFilePath;
        public String idCardBackFilePath;

        public Builder(){

        }

        public Builder userRealInfoId(String userRealInfoId){
            this.userRealInfoId=userRealInfoId;
            return this;
        }

        public Builder realName(String realName){
            this.realName=realName;
            return this;
        }

        public Builder idNo(String idNo){
            this.idNo=idNo;
            return this;
        }

        /**
         * The Date is stored by reference, not copied, so changing that Date object later also
         * changes the built bean's value.
         */
        public Builder idEndTime(Date idEndTime){
            this.idEndTime=idEndTime;
            return this;
        }

        public Builder authenticationTime(Date authenticationTime){
            this.authenticationTime=authenticationTime;
            return this;
        }

        /**
         * approveStatus accepts any int; no range is checked here.
         */
        public Builder approveStatus(int approveStatus){
            this.approveStatus=approveStatus;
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

        /**
         * Each call returns a new bean from the Builder's current values, so one Builder can
         * produce several independent objects.
         */
        public UserRealInfoBean builder(){
            return new UserRealInfoBean(this);
        }
    }

    /**
     * Only assignment happens here, with no validation, so a bean built from an empty Builder has
     * every reference null and approveStatus 0.
     */
    private UserRealInfoBean(Builder builder){
        userRealInfoId= builder.userRealInfoId;
        realName= builder.realName;
        idNo= builder.idNo;
        idEndTime= builder.idEndTime;
        authenticationTime= builder.authenticationTime;
        approveStatus= builder.approveStatus;
        idCardFrontImgId= builder.idCardFrontImgId;
        idCardBackImgId= builder.idCardBackImgId;
        idCardFrontFilePath= builder.idCardFrontFilePath;
        idCardBackFilePath= builder.idCardBackFilePath;
    }
}

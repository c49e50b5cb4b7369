/*
 * Holds one user account's profile as public fields that are filled once through the nested
 * Builder and then read directly. The outer constructor is private and only copies each Builder
 * field across. Callers set what they know on a Builder and call builder() to get the finished
 * object. Fields never set stay null for strings and 0 for age and points. Gson reads and writes
 * the type through its own adapter, and Java serialization is enabled with a fixed version id.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.AccountBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

/**
 * Gson hands this type to AccountBeanTypeAdapter instead of mapping the public fields by
 * reflection, so the JSON key names are decided there, not by these field names.
 */
@JsonAdapter(value = AccountBeanTypeAdapter.class)
public class AccountBean implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after the class is recompiled; changing it
     * makes previously stored objects fail to deserialize.
     */
    private static final long serialVersionUID = 6436030411895037512L;

    public String user_name;
    public String sign;
    public int age;
    public String regdate;
    public String user_sex;
    public String user_picture;
    public String user_phone;

    public String user_regtime;
    public String user_email;
    public String user_qq;
    public String department;
    public String positional_titles;
    public String name;
    public String address;
    public String clientId;
    public String industry_id;
    public String enterprise_id;
    public String unit_name;

    public int points;

    /**
     * Copies all nineteen values one by one; a field added to both classes but not assigned here
     * stays at its default in every built object.
     */
    private AccountBean(Builder builder) {
        sign = builder.sign;
        age = builder.age;
        regdate = builder.regdate;
        user_sex = builder.user_sex;
        user_picture = builder.user_picture;
        user_phone = builder.user_phone;
        user_name = builder.user_name;
        user_regtime = builder.user_regtime;
        user_email = builder.user_email;
        user_qq = builder.user_qq;
        department = builder.department;
        name = builder.name;
        address = builder.address;
        clientId = builder.clientId;
        industry_id = builder.industry_id;
        unit_name = builder.unit_name;
        positional_titles = builder.positional_titles;
        points = builder.points;
        enterprise_id = builder.enterprise_id;
    }

    /**
     * Mutable collector whose setters each store their argument and return the same Builder so
     * calls chain; a later call for the same field overwrites the earlier value.
     */
    public static class Builder {
        public String user_name;
        public String address;
        public String clientId;
        public String sign;
        public String user_sex;
        public String user_picture;
        public String user_phone;
        public String industry_id;
        public String user_regtime;
        public String user_email;
        public String user_qq;
        public String department;
        public String positional_titles;
        public String name;
        public String unit_name;

        public String enterprise_id;
        /**
         * age and regdate are private, so unlike the public fields they can be set from outside
         * the enclosing class only through age() and logintime().
         */
        private String regdate;
        private int age;
        public int points;

        public Builder age(int age) {
            this.age = age;
            return this;
        }

        public Builder sign(String sign) {
            this.sign = sign;
            return this;
        }

        /**
         * Fills regdate; there is no separate login-time field, and user_regtime is set by
         * user_regtime() instead.
         */
        public Builder logintime(String regdate) {
            this.regdate = regdate;
            return this;
        }

        public Builder user_sex(String user_sex) {
            this.user_sex = user_sex;
            return this;
        }

        public Builder user_picture(String user_picture) {
            this.user_picture = user_picture;
            return this;
        }

        public Builder user_phone(String user_phone) {
            this.user_phone = user_phone;
            return this;
        }

        public Builder user_name(String user_name) {
            this.user_name = user_name;
            return this;
        }

        public Builder user_regtime(String user_regtime) {
            this.user_regtime = user_regtime;
            return this;
        }

        public Builder user_email(String user_email) {
            this.user_email = user_email;
            return this;
        }

        public Builder user_qq(String user_qq) {
            this.user_qq = user_qq;
            return this;
        }

        public Builder department(String department) {
            this.department = department;
            return this;
        }

        public Builder positional_titles(String positional_titles) {
            this.positional_titles = positional_titles;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder industry_id(String industry_id) {
            this.industry_id = industry_id;
            return this;
        }

        public Builder enterprise_id(String enterprise_id) {
            this.enterprise_id = enterprise_id;
            return this;
        }

        public Builder unit_name(String unit_name) {
            this.unit_name = unit_name;
            return this;
        }

        public Builder points(int points) {
            this.points = points;
            return this;
        }

        /**
         * Copies the current Builder values into a fresh AccountBean on each call, so the Builder
         * can be changed or reused afterwards without touching beans already built.
         */
        public AccountBean builder() {
            return new AccountBean(this);
        }
    }
}

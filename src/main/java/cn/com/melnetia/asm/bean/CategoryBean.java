/*
 * Describes one category tag: its id, name, parent id, icon data, level and description, plus a
 * selected flag. Values are collected on the nested Builder, whose setters chain, and builder()
 * copies them into a new bean through the private constructor. Unset strings stay null, level
 * stays 0 and selected stays false. Gson reads and writes the type via its own adapter.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.CategoryBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

/**
 * Gson delegates to CategoryBeanTypeAdapter, so the JSON keys are set there rather than by these
 * fields.
 */
@JsonAdapter(value = CategoryBeanTypeAdapter.class)
public class CategoryBean implements Serializable {
    private static final long serialVersionUID = 3908955904719378853L;

    public String tag_id;
    public String tag_name;
    public String parentId;
    public String token;
    public String platformid;
    public String appIcon;
    public String appIconPath;
    public String code;
    public int level;
    public String tag_description;

    /**
     * A public mutable flag, false unless set on the Builder, that callers can change after
     * building.
     */
    public boolean selected;

    /**
     * Copies all eleven Builder values across; a new field must be added here too or it stays at
     * its default.
     */
    private CategoryBean(Builder builder) {
        tag_id = builder.tag_id;
        tag_name = builder.tag_name;
        parentId = builder.parentId;
        token = builder.token;
        platformid = builder.platformid;
        appIcon = builder.appIcon;
        appIconPath = builder.appIconPath;
        code = builder.code;
        level = builder.level;
        tag_description = builder.tag_description;
        selected = builder.selected;
    }

    public static class Builder {
        public String tag_id;
        public String tag_name;
        public String parentId;
        public String token;
        public String platformid;
        public String appIcon;
        public String appIconPath;
        public String code;
        public int level;
        public String tag_description;

        public boolean selected;

        public Builder tag_id(String tag_id) {
            this.tag_id = tag_id;
            return this;
        }

        public Builder tag_name(String tag_name) {
            this.tag_name = tag_name;
            return this;
        }

        public Builder tag_description(String tag_description) {
            this.tag_description = tag_description;
            return this;
        }

        public Builder parentId(String parentId) {
            this.parentId = parentId;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder platformid(String platformid) {
            this.platformid = platformid;
            return this;
        }

        public Builder appIcon(String appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        public Builder appIconPath(String appIconPath) {
            this.appIconPath = appIconPath;
            return this;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        /**
         * Returns a fresh CategoryBean on every call, so later Builder changes do not affect beans
         * already built.
         */
        public CategoryBean builder() {
            return new CategoryBean(this);
        }
    }
}

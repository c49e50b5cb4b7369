/*
 * Holds one cached article body with its article id, the time it was last updated and an
 * enterprise id. Instances come from the empty constructor plus setters, from the all-fields
 * constructor, or from the nested Builder, whose builder() passes itself to the private
 * constructor. Only the all-fields constructor and setId fill id, so a bean made through the
 * Builder has a null id. The class is Serializable with a fixed version id.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;

/**
 * Description 文章缓存
 */
public class RegulationHtmlCacheBean implements Serializable{
    /**
     * Fixed so that instances serialized earlier can still be read after the class changes;
     * changing it makes Java serialization reject the old data.
     */
    private static final long serialVersionUID = 8637392534713245446L;
    public Long id;
    public String articleId;
    public String articleContent;
    public Long updateTime;  // 文章最新更新时间
    public String enterprise_id;

    public RegulationHtmlCacheBean() {
    }

    private RegulationHtmlCacheBean(Builder builder) {
        this.articleId = builder.articleId;
        this.articleContent = builder.articleContent;
        this.updateTime = builder.updateTime;
        this.enterprise_id = builder.enterprise_id;
    }
    public static class Builder{
        public Long id;
        public String articleId;
        public String articleContent;
        public Long updateTime;
        /**
         * Defaults to "0", so a bean built without calling enterprise_id(...) carries "0" rather
         * than null; the public constructors do not apply this default.
         */
        public String enterprise_id = "0";

        public Builder articleId(String articleId){
            this.articleId = articleId;
            return this;
        }
        public Builder articleContent(String articleContent){
            this.articleContent = articleContent;
            return this;
        }
        public Builder updateTime(Long updateTime){
            this.updateTime = updateTime;
            return this;
        }

        public Builder enterprise_id(String enterprise_id){
            this.enterprise_id = enterprise_id;
            return this;
        }

        public RegulationHtmlCacheBean builder(){
            return new RegulationHtmlCacheBean(this);
        }
    }
    public RegulationHtmlCacheBean(Long id, String articleId, String articleContent, Long updateTime,String enterprise_id) {
        this.id = id;
        this.articleId = articleId;
        this.articleContent = articleContent;
        this.updateTime = updateTime;
        this.enterprise_id = enterprise_id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getArticleId() {
        return this.articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleContent() {
        return this.articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getEnterprise_id() {
        return enterprise_id;
    }

    public void setEnterprise_id(String enterprise_id) {
        this.enterprise_id = enterprise_id;
    }
}

/*
 * Holds one course chapter or material node as public fields, with children forming a tree. The
 * @JsonAdapter annotation makes Gson convert it through ChapterBeanTypeAdapter instead of its
 * default field mapping. The nested Builder collects a subset of the fields, and build() hands the
 * whole builder to the constructor, which copies them. Fields the builder lacks, such as level,
 * selected or the Date fields, keep their Java defaults until set directly. Serializable lets the
 * bean, and the children list, pass through Java serialization.
 */
package cn.com.melnetia.asm.data.history;

import cn.com.melnetia.asm.bean.BaseBean;
import cn.com.melnetia.asm.json.adapter.ChapterBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonAdapter(ChapterBeanTypeAdapter.class)
public class ChapterBean implements Serializable {

    public String courseId;
    public String parentId;
    public BaseBean.MaterialType materialType;
    public String chapterId;
    public String resourcePath;
    public String chapterName;
    public String resourceUrl;
    public String resourceHtmlPath;
    public int materialVersion;
    public String md5Code;
    public String screenshot;
    public String second;
    public long lastUpdateTime;
    public String studyProgress;
    public String progressPosition;
    public String materialScore;
    public long fileSize;
    public int sortOrder = 0;
    public int studyTime;
    public String screenshotPath;
    public String chapterTitle;
    public String endTimeText;
    public String beginTimeText;
    /**
     * Null unless the builder held at least one child, so callers must check for null before
     * iterating.
     */
    public List<ChapterBean> children;
    public int level;
    public boolean selected = false;
    public String remark;
    public float ratio;
    public Date createdAt;
    public Date updatedAt;
    public int chapterIndex;
    public String resourceId;
    public String name;
    public String materialMD5CheckCode;
    public String knowledgePointId;
    public String materialLeastTime;
    public String materialClassNum;
    public String materialUpdateFlag;
    public String creatorId;
    public String modifierId;
    public String descriptions;
    public String tags;
    public int materialOrder;
    public int downloadStatus;
    public int positionFlag;
    public float progress;
    public Date createDate;
    public Date modifyDate;

    /**
     * Copies the builder's fields one by one. The builder's sortOrder is not among them, so the
     * bean's sortOrder stays 0.
     */
    public ChapterBean(Builder builder) {
        this.courseId = builder.courseId;
        this.parentId = builder.parentId;
        this.resourceUrl = builder.resourceUrl;
        this.materialType = builder.materialType;
        this.studyTime = builder.studyTime;
        this.chapterId = builder.chapterId;
        this.resourceHtmlPath = builder.resourceHtmlPath;
        this.screenshotPath = builder.screenshotPath;
        this.materialVersion = builder.materialVersion;
        this.resourcePath = builder.resourcePath;
        this.md5Code = builder.md5Code;
        this.screenshot = builder.screenshot;
        this.second = builder.second;
        this.materialScore = builder.materialScore;
        this.fileSize = builder.fileSize;
        this.chapterIndex = builder.chapterIndex;
        this.lastUpdateTime = builder.lastUpdateTime;
        this.studyProgress = builder.studyProgress;
        this.progressPosition = builder.progressPosition;
        // The builder always starts with an empty list, so with no children added this branch is
        // skipped and children stays null. With two children it becomes a new ArrayList holding
        // the same two ChapterBean objects, so the list is new but the elements are shared.
        if (builder.children != null && builder.children.size() > 0) {
            if (this.children == null) {
                this.children = new ArrayList<>();
            }
            this.children.addAll(builder.children);
        }
    }


    /**
     * Mutable public fields are set directly and then build() is called. The builder can be
     * reused, since build() only reads it.
     */
    public static class Builder {
        public String courseId;
        public String parentId;
        public BaseBean.MaterialType materialType;
        public String chapterId;
        public String resourcePath;
        public String resourceUrl;
        public String resourceHtmlPath;
        public int materialVersion;
        public String md5Code;
        public String screenshot;
        public String second;
        public long lastUpdateTime;
        public String studyProgress;
        public String progressPosition;
        public String materialScore;
        public long fileSize;
        public int sortOrder = 0;
        public int studyTime;
        public String screenshotPath;
        public int chapterIndex;
        /**
         * Package-private, so only classes in this package can add children through the builder.
         */
        List<ChapterBean> children = new ArrayList<>();

        public Builder() {
        }

        public ChapterBean build() {
            return new ChapterBean(this);
        }

    }
}

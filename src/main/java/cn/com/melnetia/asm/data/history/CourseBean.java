/*
 * Carries one course in public fields only, with no declared constructor or accessors, so code
 * reads and writes the fields directly. CourseBeanBuilder hands out an instance in which every
 * field still has its default value.
 */
package cn.com.melnetia.asm.data.history;

import cn.com.melnetia.asm.json.adapter.CourseBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Date;

/**
 * A course. Gson maps it only through CourseBeanTypeAdapter, because some JSON keys differ from
 * the field names.
 */
@JsonAdapter(value = CourseBeanTypeAdapter.class)
public class CourseBean implements Serializable {
    private static final long serialVersionUID = 3051637410268129954L;
    public String courseId;
    public String courseKey;
    public String courseName;
    public String descriptions;
    public String ifRequired;
    public String mainCategoryId;
    public String subCategoryId;
    public String detailCategoryId;
    public String teacherQQ;
    public String shareUrl;
    public String tags;
    public String coursePassClassNum;
    public String thumbnailId;
    public String thumbnailPath;
    public String creatorId;
    public String reason;
    public String modifierId;
    public String courseTypeName;
    public String cloudPlatform;
    public String courseUrl;
    public String teacherName;
    public String teacherId;
    public String courseAttachmentId;
    public String courseAttachmentPath;
    public String courseTagAncestors;
    public String token;
    /**
     * These counters are primitive ints, so an unset value reads as 0 rather than null; the
     * booleans below likewise read false until set.
     */
    public int courseSecond;
    public int accessCount;
    public int editmode;
    public int approveStatus;
    public int counter;
    public int courseCacheStatus;
    public int score;
    public boolean isOnShelves;
    public boolean selected;
    public boolean isJoin;
    public boolean isBuy;
    public boolean isFavorite;
    public boolean isPublic;
    public boolean isWithRequest;
    /**
     * Unlike the primitives above, the Date fields default to null, so readers must check them
     * before calling any Date method.
     */
    public Date createDate;
    public Date startTime;
    public Date endTime;
    public Date modifyDate;

    /**
     * build() returns a new CourseBean from the implicit no-argument constructor: every String and
     * Date null, every int 0, every boolean false.
     */
    public static class CourseBeanBuilder {
        public CourseBean build() {
            return new CourseBean();
        }
    }
}

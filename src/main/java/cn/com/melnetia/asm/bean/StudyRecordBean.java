/*
 * Pairs a CourseBean and a ChapterBean with numeric duration, position and progress values, a time
 * and a type string, forming one study record. The chapter is kept in the field materialBean but
 * is read and written through getChapterBean and setChapterBean. Unlike the other beans in this
 * package shown here, it does not implement Serializable.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.data.history.ChapterBean;
import cn.com.melnetia.asm.data.history.CourseBean;

/**
 * Description 学习记录
 */
public class StudyRecordBean{

    private CourseBean courseBean;
    private ChapterBean materialBean;

    private long duration;
    private long position;
    private float progress;
    private long time;
    private String type;

    /**
     * Takes the chapter as the third argument, between duration and position. The long arguments
     * duration, position and time are positional, so callers must keep their order.
     */
    public StudyRecordBean(CourseBean courseBean, long duration, ChapterBean chapterBean, long position, float progress, long time, String type) {
        this.courseBean = courseBean;
        this.duration = duration;
        this.materialBean = chapterBean;
        this.position = position;
        this.progress = progress;
        this.time = time;
        this.type = type;
    }

    /**
     * Makes a record with only type and time set; courseBean and the chapter stay null, and
     * duration, position and progress stay 0, so code reading such a record must handle those
     * nulls.
     */
    public StudyRecordBean(String type, long time){
        this.type = type;
        this.time = time;
    }

    public ChapterBean getChapterBean() {
        return this.materialBean;
    }

    public void setChapterBean(ChapterBean chapterBean) {
        this.materialBean = chapterBean;
    }

    public CourseBean getCourseBean() {
        return this.courseBean;
    }

    public void setCourseBean(CourseBean courseBean) {
        this.courseBean = courseBean;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPosition() {
        return this.position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public float getProgress() {
        return this.progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

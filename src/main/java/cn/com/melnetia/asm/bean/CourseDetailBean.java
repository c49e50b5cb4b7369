/*
 * Gathers a course, its attachment and three lists into one serializable detail object. Nothing
 * here initializes the lists, so each stays null until assigned, and eblists accepts elements of
 * any type.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.data.history.ChapterBean;
import cn.com.melnetia.asm.data.history.CourseBean;
import cn.com.melnetia.asm.data.history.EmptyBean;

import java.io.Serializable;
import java.util.List;

public class CourseDetailBean implements Serializable {
    private static final long serialVersionUID = 479341482672642512L;

    public CourseBean mCourseBean;
    public AttachmentBean mAttachmentBean;

    public List<ChapterBean> mblists;
    public List<Object> eblists;
    public List<EmptyBean> pblists;
}

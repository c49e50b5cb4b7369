/*
 * Carries a course's cache status, list edit mode and selection flag together with its chapters
 * for download. chapterBeens starts as an empty list, not null.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.data.history.ChapterBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseDownPackage implements Serializable {
	private static final long serialVersionUID = 9020670335053940852L;
	public int editmode;
	public boolean selected;
	public int courseCacheStatus;
	public List<ChapterBean> chapterBeens = new ArrayList<>();
}

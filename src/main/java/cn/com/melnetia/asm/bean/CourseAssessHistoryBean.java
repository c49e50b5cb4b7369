/*
 * Serializable record of one course approval entry: course, teacher and approver names, date,
 * reason, approval flag, and list edit and selection state. @JsonAdapter makes Gson use
 * CourseAssessHistoryBeanTypeAdapter for this class, so the JSON key mapping lives in that
 * adapter, not in these field names.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.json.adapter.CourseAssessHistoryBeanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.Date;

@JsonAdapter(value = CourseAssessHistoryBeanTypeAdapter.class)
public class CourseAssessHistoryBean implements Serializable{
	private static final long serialVersionUID = 5232692241171893924L;
	public String course_id;
	public String course_name;
	public String teacher_name;
	public String approve_teacher_name;
	public Date date;
	public String reason;
	public int approved;
	public String courseApproveHistory_id;
	public int editmode;
	public boolean selected;
}

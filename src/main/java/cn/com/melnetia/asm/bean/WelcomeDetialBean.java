/*
 * Groups four lists for one welcome detail view: hot and newest CourseBean lists plus CategoryBean
 * and CategoryCourseBean lists, each starting as an empty ArrayList rather than null so a fresh
 * object can be filled or iterated at once.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.data.history.CourseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description：welcomedetial界面的数据
 */
public class WelcomeDetialBean implements Serializable {
    private static final long serialVersionUID = -7924031818210003571L;
    //热门课程
    public List<CourseBean> hotCourseBeans = new ArrayList<>();
    //最新课程
    public List<CourseBean> newestCourseBeans = new ArrayList<>();
    //课程分类
    public List<CategoryBean> categoryBeens = new ArrayList<>();
    //课程分类
    public List<CategoryCourseBean> categoryCourseBeens = new ArrayList<>();
}

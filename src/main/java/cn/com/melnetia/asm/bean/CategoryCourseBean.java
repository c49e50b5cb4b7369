/*
 * Pairs one category with its list of courses so they serialize as a unit; the constructor keeps
 * the given references, so later changes to the passed list show through mCourseBeans.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.data.history.CourseBean;

import java.io.Serializable;
import java.util.List;

public class CategoryCourseBean implements Serializable {
    private static final long serialVersionUID = -6522934560064533006L;
    public CategoryBean mCategoryBean;
    public List<CourseBean> mCourseBeans;

    public CategoryCourseBean(CategoryBean mCategoryBean, List<CourseBean> mCourseBeans) {
        this.mCategoryBean = mCategoryBean;
        this.mCourseBeans = mCourseBeans;
    }
}

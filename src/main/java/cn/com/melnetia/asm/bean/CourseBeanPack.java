/*
 * Pairs a list of CourseBean with an int count as one serializable result. The no-arg constructor
 * leaves the list null and num at 0.
 */
package cn.com.melnetia.asm.bean;

import cn.com.melnetia.asm.data.history.CourseBean;

import java.io.Serializable;
import java.util.List;

public class CourseBeanPack implements Serializable {

    private static final long serialVersionUID = -4501039638297163198L;

    public List<CourseBean> courseBeanList;
    public int num;

    public CourseBeanPack() {
    }

    public CourseBeanPack(List<CourseBean> courseBeanList, int num) {
        this.courseBeanList = courseBeanList;
        this.num = num;
    }
}

/*
 * Pairs a list of ExamPlanBean with an int count as one serializable result. The no-arg
 * constructor leaves the list null and num at 0.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;
import java.util.List;

public class ExamPlanBeanPack implements Serializable {

    private static final long serialVersionUID = -11543302073811227L;

    public List<ExamPlanBean> examPlanBeenList;
    public int num;

    public ExamPlanBeanPack() {
    }

    public ExamPlanBeanPack(List<ExamPlanBean> examPlanBeenList, int num) {
        this.examPlanBeenList = examPlanBeenList;
        this.num = num;
    }
}

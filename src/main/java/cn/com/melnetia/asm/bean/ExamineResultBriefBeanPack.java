/*
 * Pairs a list of ExamineResultBriefBean with an int count as one serializable result. The no-arg
 * constructor leaves the list null and num at 0.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;
import java.util.List;

public class ExamineResultBriefBeanPack implements Serializable {

    private static final long serialVersionUID = -11543302073811227L;

    public List<ExamineResultBriefBean> examineResultBriefBean;
    public int num;

    public ExamineResultBriefBeanPack() {
    }

    public ExamineResultBriefBeanPack(List<ExamineResultBriefBean> examineResultBriefBean, int num) {
        this.examineResultBriefBean = examineResultBriefBean;
        this.num = num;
    }
}

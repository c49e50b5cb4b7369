/*
 * Pairs a list of ExamNoticeBean with an int count as one serializable result. The no-arg
 * constructor leaves the list null and num at 0.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;
import java.util.List;

public class ExamNoticeBeanPack implements Serializable {

    private static final long serialVersionUID = -11543302073811227L;

    public List<ExamNoticeBean> examNoticeBeenList;
    public int num;

    public ExamNoticeBeanPack() {
    }

    public ExamNoticeBeanPack(List<ExamNoticeBean> examNoticeBeenList, int num) {
        this.examNoticeBeenList = examNoticeBeenList;
        this.num = num;
    }
}

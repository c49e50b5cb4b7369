/*
 * Bundles one list of consultation posts with a total count; total_num is stored independently, so
 * it need not match the list size.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;
import java.util.List;

public class ConsultationBeanPark implements Serializable {
    private static final long serialVersionUID = -4486190175366946119L;
    public List<ConsultationBean> consultationBeanList;
    public int total_num;

    public ConsultationBeanPark(List<ConsultationBean> consultationBeanList, int total_num) {
        this.consultationBeanList = consultationBeanList;
        this.total_num = total_num;
    }
}

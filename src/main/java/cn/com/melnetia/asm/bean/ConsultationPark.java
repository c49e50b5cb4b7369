/*
 * Groups one consultation post with its reply list. The constructor starts both as empty, non-null
 * objects so callers can fill the post and add replies without null checks.
 */
package cn.com.melnetia.asm.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConsultationPark  implements Serializable {
    private static final long serialVersionUID = -5411049469135351094L;
    public ConsultationBean mPost;
    public List<ConsultationReplayBean> mConsultationReplayBeans;

    public ConsultationPark() {
        mPost = new ConsultationBean();
        mConsultationReplayBeans = new ArrayList<>();
    }
}

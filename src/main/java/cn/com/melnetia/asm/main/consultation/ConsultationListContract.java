/*
 * Declares the two sides of a consultation list screen: a presenter that fetches either a paged
 * result or a flat list using a token and three filter strings, and a view that receives that
 * data, an error string, and calls to show or hide a loading indicator.
 */
package cn.com.melnetia.asm.main.consultation;

import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.bean.ConsultationBeanPark;
import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;

import java.util.List;

public class ConsultationListContract {

    interface ListPresenterContract extends Refreshable {
        void loadPark(String token, int page, int pageNumber, String tag, String sectionName, String subject);

        void loadConsultations(String token, String tag, String sectionName, String subject);

    }

    interface ConsultationListViewContract extends Consumer<ListPresenterContract> {
        void showPark(ConsultationBeanPark park);

        void showConsultationList(List<ConsultationBean> consultations);

        public void showLoadError(String error);

        void showLoading();

        void hideLoading();
    }

}

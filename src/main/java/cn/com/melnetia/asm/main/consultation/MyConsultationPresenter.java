/*
 * Loads the consultation list for the list activity through InteractionApi, passing the caller's
 * token and filters, and reports the result back through the view contract. The view's loading
 * indicator is shown before the request and hidden in either result callback, and each callback
 * returns early if the view field is null.
 */
package cn.com.melnetia.asm.main.consultation;

import android.content.Context;

import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.consultation.ConsultationListContract.ConsultationListViewContract;
import cn.com.melnetia.asm.main.consultation.ConsultationListContract.ListPresenterContract;
import cn.com.melnetia.asm.main.util.InteractionApi;

import java.util.ArrayList;
import java.util.List;

public class MyConsultationPresenter implements ListPresenterContract {

    public String tag =  MyConsultationPresenter.class.getSimpleName();

    private ConsultationListViewContract view;
    private Context context;

    /**
     * Takes the activity itself, storing it both as the view and as the Context.
     */
    public MyConsultationPresenter(MyConsultaionListActivity view) {
        this.view = view;
        this.view.accept(this);
        context = view;
    }

    /**
     * Paged loading does nothing for this screen.
     */
    @Override
    public void loadPark(String token, int page, int pageNumber, String tag, String sectionName, String subject) {
    }

    @Override
    public void loadConsultations(String token, String tag, String sectionName, String subject) {
        if (view != null) {
            view.showLoading();
        }

        InteractionApi.getConsultationList(token, tag, sectionName, subject,  new ValueCallback2() {
            @Override
            public void onResult(Object object) {
                if (view == null) {
                    return;
                }
                view.hideLoading();

                // The view always receives a non-null ArrayList: a null result gives an empty one,
                // so the activity shows its no-data row.
                List<ConsultationBean> consultationdata = new ArrayList<>();
                if (object != null) {
                    List<ConsultationBean> beans = (List<ConsultationBean>) object;
                    for (ConsultationBean bean : beans) {
                        consultationdata.add(bean);
                    }
                }

                view.showConsultationList(consultationdata);
            }

            @Override
            public void onResult(String error) {
                if (view == null) {
                    return;
                }
                view.hideLoading();

                view.showLoadError(error);
            }

            // Completion does nothing; only the result callbacks hide the indicator.
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void start() {

    }
}

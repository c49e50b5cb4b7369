/*
 * Fetches consultation data through InteractionApi and hands the outcome to a list view. The
 * constructor stores the view and registers itself with it through accept. Each load shows the
 * loading indicator. The ValueCallback2 result methods then hide it and pass either the data or
 * the error string to the view, and every callback returns early when the view field is null.
 */
package cn.com.melnetia.asm.main.consultation;

import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.bean.ConsultationBeanPark;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.consultation.ConsultationListContract.ConsultationListViewContract;
import cn.com.melnetia.asm.main.consultation.ConsultationListContract.ListPresenterContract;
import cn.com.melnetia.asm.main.util.InteractionApi;

import java.util.ArrayList;
import java.util.List;

public class ConsultationListPresenter implements ListPresenterContract {

    public String tag =  ConsultationListPresenter.class.getSimpleName();

    private ConsultationListViewContract view;

    public ConsultationListPresenter(ConsultationListViewContract view) {
        this.view = view;
        this.view.accept(this);
    }

    @Override
    public void loadPark(String token, int page, int pageNumber, String tag, String sectionName, String subject) {
        if (view != null) {
            view.showLoading();
        }

        InteractionApi.getConsultationPageList(null, page, pageNumber, tag, sectionName, subject,  new ValueCallback2() {
            @Override
            public void onResult(Object object) {
                if (view == null) {
                    return;
                }
                view.hideLoading();

                // The raw result is cast to ConsultationBeanPark, so any other result type throws
                // ClassCastException here, while a null result reaches showPark as null.
                view.showPark((ConsultationBeanPark) object);
            }

            @Override
            public void onResult(String error) {
                if (view == null) {
                    return;
                }
                view.hideLoading();

                view.showLoadError(error);
            }

            // For paged loads onComplete also hides the indicator, so one request can call
            // hideLoading more than once and view implementations need to tolerate repeat calls.
            @Override
            public void onComplete() {
                if (view == null) {
                    return;
                }

                view.hideLoading();
            }
        });
    }

    @Override
    public void loadConsultations(String token, String tag, String sectionName, String subject) {
        if (view != null) {
            view.showLoading();
        }

        InteractionApi.getConsultationList(null, tag, sectionName, subject,  new ValueCallback2() {
            @Override
            public void onResult(Object object) {
                if (view == null) {
                    return;
                }
                view.hideLoading();

                // Copies the result into a fresh list, so the view always gets a non-null list: a
                // null result becomes an empty list, and three beans become a new three-element
                // ArrayList.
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

            // Nothing happens on completion, so for this load only the two result callbacks hide
            // the indicator.
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void start() {

    }
}

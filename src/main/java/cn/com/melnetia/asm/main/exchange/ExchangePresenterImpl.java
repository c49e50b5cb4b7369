/*
 * Loads the exchanged-document list through InteractionApi and reports the outcome to the view.
 * loadData shows loading first, then the callback hides it and passes either a copied result list
 * to saveRecords or the error text to showLoadError. The view reference is set once in the
 * constructor, and every callback checks it for null before use.
 */
package cn.com.melnetia.asm.main.exchange;

import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.InteractionApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换文档列表的数据加载
 */
public class ExchangePresenterImpl implements ExchangeContract.ExchangePresenter {

    private ExchangeContract.ExchangeView view;

    public String TAG = ExchangePresenterImpl.class.getSimpleName();

    public ExchangePresenterImpl(ExchangeContract.ExchangeView view) {

        this.view = view;
        // Hands this presenter to the view straight away, so the view holds it before any loadData
        // call.
        this.view.accept(this);
    }

    @Override
    public void loadData() {

        if (this.view != null) {

            view.showLoading();
        }

        InteractionApi.getExchangeRegulationList(new ValueCallback2() {
            @Override
            public void onResult(Object object) {

                if (ExchangePresenterImpl.this.view != null) {


                    ExchangePresenterImpl.this.view.hideLoading();

                    //保存数据到本地
                    List<RegulationSearchResult> temp = new ArrayList<>();
                    // Copies the callback's untyped result into a fresh ArrayList, which the view
                    // later puts in a Bundle as Serializable.
                    for (RegulationSearchResult result : (List<RegulationSearchResult>)object) {

                        temp.add(result);
                    }

                    ExchangePresenterImpl.this.view.saveRecords(temp);
                }
            }

            @Override
            public void onResult(String error) {

                if (ExchangePresenterImpl.this.view != null) {

                    ExchangePresenterImpl.this.view.hideLoading();

                    ExchangePresenterImpl.this.view.showLoadError(error);
                }
            }

            // Hides loading again; ExchangeRegulationActivity's hideLoading checks isShowing, so a
            // second call does nothing.
            @Override
            public void onComplete() {

                if (ExchangePresenterImpl.this.view != null) {

                    ExchangePresenterImpl.this.view.hideLoading();
                }
            }
        });
    }

    @Override
    public void start() {

    }
}

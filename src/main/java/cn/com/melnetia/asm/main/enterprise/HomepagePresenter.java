/*
 * Drives EnterpriseHomepageFragment from HomepageRepository. When a source reports an error
 * string, it falls back to the next source. Every list callback checks that the view is still set
 * and active before hiding the dialog and showing the list.
 */
package cn.com.melnetia.asm.main.enterprise;

import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.callback.ValueCallback2;

import java.util.List;

/**
 * Load order: start reads local chapters. If there are none, refreshChapters fetches from the network.
 * If that fails, reloadCachedChapters rereads local data and only then reports the error.
 */
public class HomepagePresenter implements EnterpriseContract.ContractPresenter {
    public String tag = HomepagePresenter.class.getSimpleName();
    private EnterpriseContract.ContractView view;
    private HomepageRepository repository;

    /**
     * Registers itself on the view at once, so the fragment can call refreshChapters and
     * reloadCachedChapters as soon as this constructor returns.
     */
    public HomepagePresenter(HomepageRepository repository, EnterpriseHomepageFragment view) {
        this.repository = repository;
        this.view = view;
        this.view.accept(this);
    }

    @Override
    public void start() {
        loadData();
    }

    @Override
    public void refreshChapters() {
        repository.fetchChapters(new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object result) {
                if(view != null && view.isActive()) {
                    view.hideLoading();
                    view.showKnotList((List<RegulationHomePageBean>) result);
                }
            }

            // After detachView the repository is null, so a late fetch failure stops here instead
            // of rereading.
            @Override
            public void onResult(String message) {
                if (repository != null) {
                    reloadCachedChapters();
                }
            }
        });
    }

    @Override
    public void reloadCachedChapters() {
        repository.reloadCachedChapters(new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object result) {
                if(view != null && view.isActive()) {
                    view.hideLoading();
                    view.showKnotList((List<RegulationHomePageBean>) result);
                }
            }

            // This is the end of the fallback chain, where the repository's no-data message
            // reaches the user through showError.
            @Override
            public void onResult(String message) {
                if(view != null && view.isActive()) {
                    view.hideLoading();
                    view.showError(message);
                }
            }
        });
    }

    /**
     * Clears the fragment's presenter through accept(null). Callbacks that check view afterwards
     * skip their UI work.
     */
    public void detachView(){
        repository = null;
        view.accept(null);
        view = null;
    }

    /**
     * The dialog shown here stays up through the fallback to refreshChapters. It is hidden only
     * when a step delivers a list or reloadCachedChapters reports its error. The view must not
     * have been detached.
     */
    public void loadData() {
        view.showLoading();

        repository.loadCachedChapters(new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object result) {
                if(view != null && view.isActive()) {
                    view.hideLoading();
                    view.showKnotList((List<RegulationHomePageBean>) result);
                }
            }

            @Override
            public void onResult(String message) {
                refreshChapters();
            }
        });
    }


}

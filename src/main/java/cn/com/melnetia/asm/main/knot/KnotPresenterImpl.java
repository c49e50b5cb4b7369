/*
 * Drives one knot page: it asks KnotDataManager for the children of its knot, passes the results
 * to the view, and fetches article HTML through RegulationApi. refresh downloads from the network
 * and falls back to lazyLoad, which reads the local repository, whenever a message string comes
 * back instead of a list. fetchChildren reads locally first, with the same fallback. Every view
 * call is guarded by a null and isActive check, so callbacks that land after detach or after the
 * fragment leaves do nothing to the view.
 */
package cn.com.melnetia.asm.main.knot;

import android.text.TextUtils;

import cn.com.melnetia.asm.bean.RegulationHtmlCacheBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.util.RegulationRepository;

import java.util.List;

public class KnotPresenterImpl implements KnotContract.KnotPresenter {
    public String            tag;
    private RegulationKnot      knot;

    private KnotDataManager         dataManager;
    private KnotContract.KnotView view;

    /**
     * The presenter registers itself with the view through accept, so the fragment can call back
     * as soon as this returns.
     */
    public KnotPresenterImpl(RegulationKnot knot, KnotDataManager dataManager,
            KnotFragment view) {
        this.tag = KnotPresenterImpl.class.getSimpleName();
        this.knot = knot;
        this.dataManager = dataManager;
        this.view = view;
        this.view.accept(this);
    }

    @Override
    public void start() {
        fetchChildren();
    }

    @Override
    public void loadArticle(final RegulationKnot knot) {
        if (null != view && view.isActive()) {
            view.showLoading();
        }
        // There are three outcomes. onComplete sends the user to login; a string is an error that
        // also tries the HTML cache; an object is the fetched HTML.
        RegulationApi.fetchResource(knot.articleId, new ValueCallback2() {
            @Override
            public void onComplete() {
                if (null != view && view.isActive()) {
                    view.goToLogin();
                }
            }

            @Override
            public void onResult(String t) {
                try {
                    if (null != view && view.isActive()) {
                        view.hideLoading();
                        view.showError(t);
                        List<RegulationHtmlCacheBean> beanCaches = RegulationRepository
                                .queryHtmlCacheByArticle(knot);
                        // Only the first cached entry for the article is opened, after the error
                        // toast has been shown. With no cache entry the user sees just the error.
                        if (beanCaches.size() > 0) {
                            String content = beanCaches.get(0).articleContent;
                            view.openArticle(knot, content);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Object o) {
                String resource = (String) o;
                if (null != view && view.isActive()) {
                    view.hideLoading();
                }
                // The HTML is cached even when the view has gone inactive, so a later failed fetch
                // can still open it from cache.
                RegulationRepository.saveHtmlCache(new RegulationHtmlCacheBean.Builder().articleId
                        (knot.articleId).articleContent(resource).builder());
                if (null != view && view.isActive()) {
                    view.openArticle(knot, resource);
                }
            }
        });


    }

    @Override
    public void refresh() {
        try {
            // An empty chapterId stops each loader in this class with a toast and no request.
            if (TextUtils.isEmpty(knot.chapterId)) {
                if (null != view && view.isActive()) {
                    view.showToast("参数异常");
                }
                return;
            }
            if (null != view && view.isActive()) {
                view.showLoading();
            }
            dataManager.reloadChildren(knot, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(String t) {
                    // Both a network error and an empty download arrive here as strings. lazyLoad
                    // then shows whatever the repository holds and hides the dialog shown above.
                    lazyLoad();
                }

                @Override
                public void onResult(Object o) {
                    if (null != view && view.isActive()) {
                        view.hideLoading();
                        view.showKnots((List<RegulationKnot>) o);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void lazyLoad() {
        try {
            if (TextUtils.isEmpty(knot.chapterId)) {
                if (null != view && view.isActive()) {
                    try {
                        view.showToast("参数异常");
                        view.hideLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            dataManager.refreshChildren(knot, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(String t) {
                    // With nothing stored locally, the dialog is hidden and the current rows stay.
                    if (null != view && view.isActive()) {
                        view.hideLoading();
                    }
                }

                @Override
                public void onResult(Object o) {
                    if (null != view && view.isActive()) {
                        view.hideLoading();
                        view.showKnots((List<RegulationKnot>) o);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<RegulationKnot> getKnots() {
        return dataManager.getKnots();
    }

    /**
     * After this, view and dataManager are null, so the guarded view calls in pending callbacks do
     * nothing.
     */
    public void detach() {
        dataManager = null;
        view.accept(null);
        view = null;
    }

    public void fetchChildren() {
        try {
            if (TextUtils.isEmpty(knot.chapterId)) {
                if (null != view && view.isActive()) {
                    view.showToast("参数异常");
                }
                return;
            }
            dataManager.loadChildren(knot, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(String t) {
                    // An empty local result falls back to lazyLoad, which queries the repository
                    // again and hides any loading dialog.
                    lazyLoad();
                }

                @Override
                public void onResult(Object o) {
                    if (null != view && view.isActive()) {
                        view.showKnots((List<RegulationKnot>) o);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

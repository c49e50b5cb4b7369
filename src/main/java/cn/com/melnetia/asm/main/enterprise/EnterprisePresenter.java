/*
 * Mediates between a search view and regulation data, so that lookups are served from local
 * storage where possible and from the API otherwise. The constructor registers the presenter with
 * the view. Opening a result first makes sure the knots for its key are stored: it fetches them
 * through fetchKnots, which builds each knot's document path before saving. Searching loads an
 * article's HTML, caches it per keyword and enterprise, and falls back to that cache when the
 * request fails. The view is held in one field and null-checked before every call, so callbacks
 * that arrive without a view do nothing.
 */
package cn.com.melnetia.asm.main.enterprise;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.RegulationHtmlCacheBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationApi2;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.UserSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EnterprisePresenter implements KnotSearchContract.SearchPresenter {

    public String tag = EnterprisePresenter.class.getSimpleName();

    @Override
    public void start() {

    }


    private KnotSearchContract.SearchView view;


    /**
     * The view receives this presenter through accept during construction, so it must be ready to
     * take it before the constructor returns.
     */
    public EnterprisePresenter(KnotSearchContract.SearchView view) {
        this.view = view;
        this.view.accept(this);
    }


    /**
     * Shared endpoint of openSearchResult, reached both right away and from the asynchronous fetch
     * callbacks.
     */
    private void notifyResult(RegulationSearchResult result) {
        if (view != null) {
            view.showSearchResult(result);
        }
    }

    @Override
    public void openSearchResult(RegulationSearchResult result) {
        // The comma-separated third part is the knot key, which matches the "0,1,key,..." form
        // that fetchKnots writes. For example "0,1,K,..." gives key "K". An id with fewer than
        // three parts skips the fetch and is shown as is.
        String[] ids = result.documentId.split(",");
        String enterpriseId = UserSession.getEnterpriseId();
        if (ids.length >= 3) {
            String key = ids[2];
            // When knots for this key and enterprise are already stored, control falls through to
            // the direct notifyResult below.
            if (!RegulationRepository.hasKnotWithStatus(key, enterpriseId)) {//判断是否有缓存
                if (view != null) {
                    view.showLoading();
                }
                //没有缓存则调用api获取知识点
                fetchKnots(key, new ValueCallback2() {
                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onResult(Object o) {
                        if (view != null) {
                            view.hideLoading();
                        }
                        notifyResult(result);
                    }

                    @Override
                    public void onResult(String msg) {
                        if (view != null) {
                            view.hideLoading();
                        }
                        notifyResult(result);
                    }
                });

                // Stops the direct notifyResult from firing as well, so the result is shown once,
                // after the asynchronous fetch.
                return;
            }
        }
        notifyResult(result);
    }

    @Override
    public void search(String keyword) {
        String enterpriseId = UserSession.getEnterpriseId();
        // A non-empty match means the keyword names a stored knot. The article is then shown
        // alongside the first knot. Otherwise the keyword is treated as a document number and its
        // content is opened directly.
        List<RegulationKnot> list = RegulationRepository.queryKnotsByKeyAndStatus(keyword, enterpriseId);
        if (list != null && list.size() > 0) {//说明是关键字检索
            RegulationKnot knot = list.get(0);
            if (view != null) {
                view.showLoading();
            }
            RegulationApi2.loadRegulationDetail(keyword, enterpriseId, new ValueCallback2() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onResult(Object o) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    String html = (String) o;
                    RegulationHtmlCacheBean cahceBean = new RegulationHtmlCacheBean.Builder().articleId(keyword).articleContent(html).enterprise_id(enterpriseId).builder();
                    // The HTML is cached under the keyword and enterprise, which is what the
                    // failure branch reads back.
                    RegulationRepository.saveHtmlCache(cahceBean);

                    if (view != null) {
                        view.showArticle(knot, html);
                    }
                }

                @Override
                public void onResult(String msg) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    // On failure the cached copy is shown if there is one. With an empty cache
                    // only the loading indicator is hidden, and msg is not shown.
                    List<RegulationHtmlCacheBean> cacheList = RegulationRepository.queryHtmlCache(keyword, enterpriseId);
                    if (cacheList.size() > 0) {
                        RegulationHtmlCacheBean bean = cacheList.get(0);
                        String content = bean.articleContent;

                        if (view != null) {
                            view.showArticle(knot, content);
                        }
                    }
                }
            });
        } else {//文号检索
            if (view != null) {
                view.showLoading();
            }
            RegulationApi2.loadRegulationDetail(keyword, enterpriseId, new ValueCallback2() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onResult(Object o) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    String html = (String) o;
                    RegulationHtmlCacheBean cahceBean = new RegulationHtmlCacheBean.Builder().articleId(keyword).articleContent(html).enterprise_id(enterpriseId).builder();
                    RegulationRepository.saveHtmlCache(cahceBean);

                    if (view != null) {
                        view.openContentDirect(html);
                    }
                }

                @Override
                public void onResult(String msg) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    // Same cache fallback as the keyword branch, except that the content is opened
                    // directly with no knot.
                    List<RegulationHtmlCacheBean> cacheList = RegulationRepository.queryHtmlCache(keyword, enterpriseId);
                    if (cacheList.size() > 0) {
                        RegulationHtmlCacheBean bean = cacheList.get(0);
                        String content = bean.articleContent;

                        if (view != null) {
                            view.openContentDirect(content);
                        }
                    }
                }
            });
        }

    }


    /**
     * Loads the knots for key, fills in a document path for each knot whose isArticle is 0, and
     * saves all of them. It then reports success with a null Object, or passes on the failure
     * message. callback may be null.
     */
    public void fetchKnots(final String key, final ValueCallback2 callback) {
        RegulationApi2.loadRegulationKnots(NewArchitectureApplication.getAppContext(), key, new ValueCallback2() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(Object o) {
                List<RegulationKnot> knots = new ArrayList<>();
                // The cast assumes the API returns a collection of RegulationKnot; the result is
                // copied into a new list before it is changed and saved.
                knots.addAll((Collection<? extends RegulationKnot>) o);
                for (RegulationKnot knot : knots) {
                    if (knot.isArticle == 0) {
                        StringBuffer ancestorsId = new StringBuffer();
                        KnotUtil.buildAncestorPath(key, knot, ancestorsId, knots);
                        // The prefix "0,1," followed by the key puts the key in the third part,
                        // which is where openSearchResult later reads it. The ancestor path built
                        // by KnotUtil is appended after one more comma.
                        knot.documentid = "0,1," + key + "," + ancestorsId;
                    }
                }
                RegulationRepository.saveKnots(knots);
                if (callback != null) {
                    callback.onResult((Object) null);
                }
            }

            @Override
            public void onResult(String msg) {
                if (callback != null) {
                    callback.onResult(msg);
                }
            }
        });
    }

    @Override
    public void loadRecentDocuments() {
        if (view != null) {
            view.showLoading();
        }
        RegulationApi2.loadRecentDocuments(NewArchitectureApplication.getAppContext(), new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object o) {
                // Loading is hidden and results are shown only when a view exists. The cast
                // assumes a list of RegulationSearchResult, which is copied element by element.
                if (view != null) {
                    view.hideLoading();
                    List<RegulationSearchResult> effectiveList = new ArrayList<>();
                    for (RegulationSearchResult bean : (List<RegulationSearchResult>) o) {
                        effectiveList.add(bean);
                    }

                    view.showResults(effectiveList);

                }
            }

            @Override
            public void onResult(String msg) {
                // On failure the message itself is shown to the user as the error.
                if (view != null) {
                    view.hideLoading();
                    view.showError(msg);
                }
            }
        });

    }
}

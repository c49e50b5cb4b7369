/*
 * Loads the recent and saved regulation lists and turns a selected search result into opened
 * article content, reporting progress and outcomes to a RecentView. Opening takes two rounds.
 * openArticle reads a root id from the result's comma-separated documentId, fetches and stores
 * that root's knots through fetchKnots when none are active, then hands the result to the view.
 * The view's openArticle calls back into openArticleById, which downloads the article HTML, caches
 * it, and falls back to the active cached copy when the download fails. Every later view call is
 * guarded by a null check on the view stored at construction.
 */
package cn.com.melnetia.asm.main.recent;

import android.text.TextUtils;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.bean.RegulationHtmlCacheBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.util.RegulationConstants;
import cn.com.melnetia.asm.main.util.RegulationRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecentPresenter implements RecentContract.RecentPresenterContract {
    public String tag = RecentPresenter.class.getSimpleName();
    private RecentContract.RecentView view;

    /**
     * The view must be non-null here, because accept is called on it directly; it receives this
     * presenter before construction finishes.
     */
    public RecentPresenter(RecentContract.RecentView view) {
        this.view = view;
        this.view.accept(this);
    }

    @Override
    public void start() {

    }

    /**
     * Common exit of openArticle. RecentRegulationActivity.openArticle answers by calling
     * openArticleById, so the article is opened by its id, not from the result itself.
     */
    private void dispatchArticle(RegulationSearchResult result) {
        if (this.view != null) {
            this.view.openArticle(result);
        }
    }

    @Override
    public void openArticle(RegulationSearchResult result) {
        String documentId = result.documentId;
        // The third field (index 2) is taken as the root id, the same position where fetchKnots
        // writes the regulation id. Example: "0,1,42,7" gives four fields and rootId "42".
        String[] ids = documentId.split(",");
        if (ids.length >= 3) {
            String rootId = ids[2];
            // A root id outside RegulationConstants.categoryIds ends the call; nothing is shown or
            // opened.
            if (!RegulationConstants.categoryIds.contains(rootId)) {
                return;
            }
            boolean hasActiveKnot = RegulationRepository.hasActiveKnot(rootId);
            if (!hasActiveKnot) {
                if (view != null) {
                    view.showLoading();
                }
                // fetchKnots reports success as onResult((Object) null) and failure as
                // onResult(String). Both overloads hide loading and open the article, so a failed
                // knot fetch still proceeds.
                fetchKnots(rootId, new ValueCallback2() {
                    @Override
                    public void onResult(Object reg) {
                        if (view != null) {
                            view.hideLoading();
                        }
                        dispatchArticle(result);
                    }

                    @Override
                    public void onResult(String msg) {
                        if (view != null) {
                            view.hideLoading();
                        }
                        dispatchArticle(result);
                    }

                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
            } else {
                dispatchArticle(result);
            }
        } else {
            // With fewer than three fields there is no root id to check, so the article opens
            // without loading knots.
            dispatchArticle(result);
        }
    }

    @Override
    public void openArticleById(final String articleId) {
        // A stored knot keyed by this id chooses the route: openContent with that knot, or
        // otherwise openContentDirect with no knot. Both branches fetch, cache and fall back the
        // same way.
        List<RegulationKnot> knots = RegulationRepository.queryKnotsByKey(articleId);
        if (knots != null && knots.size() > 0) {
            final RegulationKnot knot = knots.get(0);
            if (view != null) {
                view.showLoading();
            }
            RegulationApi.fetchResource(articleId, new ValueCallback2() {
                @Override
                public void onResult(Object content) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    // The HTML arrives as an Object and is cast to String. It is written to the
                    // HTML cache before it is shown, so a later failed fetch can fall back to it.
                    String reg = (String) content;
                    RegulationRepository.saveHtmlCache(new RegulationHtmlCacheBean.Builder().articleId(articleId)
                            .articleContent(reg).builder());
                    if (view != null) {
                        view.openContent(knot, reg);
                    }
                }

                @Override
                public void onResult(String reg) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    // The failure message is ignored and the first active cached entry is shown
                    // instead. With an empty cache, loading is hidden and nothing opens.
                    List<RegulationHtmlCacheBean> localCaches = RegulationRepository.queryActiveHtmlCache(articleId);
                    if (localCaches.size() > 0) {
                        RegulationHtmlCacheBean localCache = localCaches.get(0);
                        String data = localCache.articleContent;
                        if (view != null) {
                            view.openContent(knot, data);
                        }
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            if (view != null) {
                view.showLoading();
            }
            RegulationApi.fetchResource(articleId, new ValueCallback2() {
                @Override
                public void onResult(Object content) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    // Same caching as the knot branch; only the final view call differs.
                    String reg = (String) content;
                    RegulationRepository.saveHtmlCache(new RegulationHtmlCacheBean.Builder().articleId(articleId)
                            .articleContent(reg).builder());
                    if (view != null) {
                        view.openContentDirect(reg);
                    }
                }

                @Override
                public void onResult(String reg) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    List<RegulationHtmlCacheBean> localCaches = RegulationRepository.queryActiveHtmlCache(articleId);
                    if (localCaches.size() > 0) {
                        RegulationHtmlCacheBean localCache = localCaches.get(0);
                        String data = localCache.articleContent;
                        if (view != null) {
                            view.openContentDirect(data);
                        }
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    /**
     * Downloads one regulation's knots, stores them, gives non-article knots a documentid, and
     * stores them again. Only after that does it signal callback, whose success call carries no
     * data. callback may be null.
     */
    public void fetchKnots(final String regulationId, final ValueCallback2 callback) {
        RegulationApi.getRegulationKnots(NewArchitectureApplication.getAppContext(), regulationId,
                new ValueCallback2() {
                    @Override
                    public void onResult(Object clses) {
                        List<RegulationKnot> uiKnots = new ArrayList<>();
                        // The result is cast to a collection of RegulationKnot; any other type
                        // throws ClassCastException here. The loops below edit the knots in this
                        // list in place.
                        uiKnots.addAll((Collection<? extends RegulationKnot>) clses);
                        // This first save runs before the loops, so the repository lookups in the
                        // second pass are made after the fetched knots are stored.
                        RegulationRepository.saveKnots(uiKnots);
                        NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder().list();
                        //+build document id
                        for (RegulationKnot knot : uiKnots) {
                            if (RegulationConstants.categoryIds.contains(knot.fatherId)) {
                                if (knot.isArticle == 0) {
                                    StringBuffer ancestorPath = new StringBuffer();
                                    KnotUtil.buildAncestorPath(regulationId, knot, ancestorPath, uiKnots);
                                    // The inserts at index 0 run in reverse order. For
                                    // regulationId "42" the id begins "0,1,42," followed by what
                                    // buildAncestorPath wrote.
                                    ancestorPath.insert(0, regulationId + ",");
                                    ancestorPath.insert(0, "1,");
                                    ancestorPath.insert(0, "0,");
                                    knot.documentid = ancestorPath.toString();
                                }
                            }
                        }
                        for (RegulationKnot knot : uiKnots) {
                            // The second pass takes every other knot; category children were
                            // finished in the first pass.
                            if (RegulationConstants.categoryIds.contains(knot.fatherId)) {
                                continue;
                            }
                            RegulationKnot siblingKnot = RegulationRepository.findKnotByParent(knot);
                            RegulationHomePageBean homePageBean = RegulationRepository.findHomePageByParent(knot);
                            if (knot.isArticle == 0) {
                                StringBuffer ancestorPath = new StringBuffer();
                                KnotUtil.buildAncestorPath(knot.chapterId, knot, ancestorPath, uiKnots);
                                ancestorPath.insert(0, knot.chapterId + ",");
                                String segment;
                                // The segment is the first non-empty chapterId from the knot found
                                // by findKnotByParent or the home page bean, else the fixed
                                // "2000000,". Example: sibling chapterId "5" and knot.chapterId
                                // "9" give "0,1,5,9," then the ancestor path.
                                if (siblingKnot != null && !TextUtils.isEmpty(siblingKnot.chapterId)) {
                                    segment = siblingKnot.chapterId + ",";
                                } else if (homePageBean != null && !TextUtils.isEmpty(homePageBean.chapterId)) {
                                    segment = homePageBean.chapterId + ",";
                                } else {
                                    segment = "2000000,";
                                }
                                ancestorPath.insert(0, segment);
                                ancestorPath.insert(0, "1,");
                                ancestorPath.insert(0, "0,");
                                knot.documentid = ancestorPath.toString();
                            }
                        }
                        // This second save persists the documentid values set above.
                        RegulationRepository.saveKnots(uiKnots);
                        NewArchitectureApplication.getDaoSession().getRegulationKnotDao().queryBuilder().list();
                        if (callback != null) {
                            // The cast selects the Object overload, which openArticle treats as
                            // success.
                            callback.onResult((Object) null);
                        }
                    }

                    @Override
                    public void onResult(String reg) {
                        if (callback != null) {
                            callback.onResult(reg);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadRecentRecords() {
        if (view != null) {
            view.showLoading();
        }
        // Success copies the records into a new ArrayList, which the activity later puts into a
        // Bundle as Serializable; failure passes its message to showLoadError.
        RegulationApi.getRecentDocuments(NewArchitectureApplication.getAppContext(), new ValueCallback2() {
            @Override
            public void onResult(Object records) {
                // hideLoading sits inside the null check, so with no view the dialog is left
                // alone.
                if (view != null) {
                    view.hideLoading();
                    List<RegulationSearchResult> results = new ArrayList<>();
                    for (RegulationSearchResult record : (List<RegulationSearchResult>) records) {
                        results.add(record);
                    }
                    view.showRecords(results);
                }
            }

            @Override
            public void onResult(String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.showLoadError(msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void loadSavedRecords() {
        if (view != null) {
            view.showLoading();
        }
        // Same flow as loadRecentRecords, but results go to showSearchResults and a failure
        // message to showEmptyState.
        RegulationApi.getCustomDocumentRecent(NewArchitectureApplication.getAppContext(), new ValueCallback2() {
            @Override
            public void onResult(Object records) {
                if (view != null) {
                    view.hideLoading();
                    List<RegulationSearchResult> results = new ArrayList<>();
                    for (RegulationSearchResult record : (List<RegulationSearchResult>) records) {
                        results.add(record);
                    }
                    view.showSearchResults(results);
                }
            }

            @Override
            public void onResult(String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.showEmptyState(msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}

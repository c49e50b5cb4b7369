/*
 * Backs the recent-browse screen: it loads the user's viewed records, and when a record is clicked
 * it makes sure that record's knot tree is stored locally before telling the view to open it.
 * Article loading asks the network for HTML and uses the callback overloads as two outcomes: an
 * Object result is fresh HTML, which is cached and then shown, while a String result makes the
 * code read the previously cached HTML instead. There are two parallel flows. The general one uses
 * RegulationApi and the category-set filter, and the enterprise one uses RegulationApi2 and keys
 * knots and caches by the session's enterprise id. The view is bound once in the constructor, and
 * each view call checks it for null.
 */
package cn.com.melnetia.asm.main.browser;

import android.content.Context;
import android.text.TextUtils;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.bean.RegulationHtmlCacheBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.util.RegulationApi2;
import cn.com.melnetia.asm.main.util.RegulationConstants;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.UserSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BrowserPresenter implements BrowserContract.BrowserPresenter {

    public String tag = BrowserPresenter.class.getSimpleName();
    private BrowserContract.BrowserView view;
    private Context context;

    /**
     * The activity is both the view and the Context handed to the knot loaders; accept gives the
     * view a reference back to this presenter.
     */
    public BrowserPresenter(RecentBrowserActivity recentBrowserActivity) {
        this.view = recentBrowserActivity;
        this.view.accept(this);
        context = recentBrowserActivity;

    }

    /**
     * Enterprise flows end here and reach onEnterpriseClicked; the general flows use openResult
     * and onArticleClicked.
     */
    private void openCachedResult(final RegulationSearchResult result) {
        if (view != null)
            view.onEnterpriseClicked(result);
    }

    private void openResult(final RegulationSearchResult result) {
        if (view != null)
            view.onArticleClicked(result);
    }

    @Override
    public void start() {

    }

    @Override
    public void clickArticle(final RegulationSearchResult result) {
        // documentId is a comma-separated list whose third field is the category id, for example
        // "0,1,5,..." gives categoryId "5".
        String articleId = result.documentId;
        String[] parts = articleId.split(",");
        // Ids with fewer than three fields carry no category, so they open without any knot check.
        if (parts.length < 3) {
            openResult(result);
            return;
        }

        String categoryId = parts[2];
        // A category outside RegulationConstants.categoryIds ends the click silently, with no view
        // call at all.
        if (!RegulationConstants.categoryIds.contains(categoryId)) {
            return;
        }
        // When no active knot is stored for the category, the knots are fetched and stored first.
        // The result opens on either callback overload, so a failed fetch still opens it.
        boolean ret = RegulationRepository.hasActiveKnot(categoryId);
        if (!ret) {
            if (view != null)
                view.showLoading();
            buildDocumentIds(categoryId, new ValueCallback2() {
                @Override
                public void onComplete() {
                    if (view != null)
                        view.hideLoading();
                }

                @Override
                public void onResult(String s) {
                    if (view != null)
                        view.hideLoading();
                    openResult(result);
                }

                @Override
                public void onResult(Object obj) {
                    if (view != null)
                        view.hideLoading();
                    openResult(result);
                }
            });
            return;
        }
        openResult(result);
    }

    @Override
    public void loadArticle(final String articleId) {
        // The presence of a stored knot for this id decides the display: with one the view gets
        // openKnot(knot, html), without one it gets openContentDirect(html).
        List<RegulationKnot> knotList = RegulationRepository.queryKnotsByKey(articleId);
        if (knotList != null && knotList.size() > 0) {
            final RegulationKnot knot = knotList.get(0);
            if (view != null)
                view.showLoading();
            RegulationApi.fetchResource(articleId, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(String s) {
                    if (view != null)
                        view.hideLoading();

                    // String result: the cached HTML is used instead. If the cache is empty, the
                    // loading indicator is hidden and nothing is opened.
                    List<RegulationHtmlCacheBean> caches = RegulationRepository.queryActiveHtmlCache(articleId);
                    if (caches.size() > 0) {
                        String articleContent = caches.get(0).articleContent;
                        if (view != null)
                            view.openKnot(knot, articleContent);
                    }
                }

                @Override
                public void onResult(Object obj) {
                    if (view != null)
                        view.hideLoading();
                    String articleContent = (String) obj;
                    // The fresh HTML is cached under articleId before it is shown, so that a later
                    // String outcome can read it back at the cache lookup above.
                    RegulationRepository.saveHtmlCache(new RegulationHtmlCacheBean.Builder().articleId(articleId).articleContent(articleContent).builder());
                    if (view != null)
                        view.openKnot(knot, articleContent);
                }
            });
        } else {
            if (view != null)
                view.showLoading();
            RegulationApi.fetchResource(articleId, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(String s) {
                    if (view != null)
                        view.hideLoading();

                    List<RegulationHtmlCacheBean> caches = RegulationRepository.queryActiveHtmlCache(articleId);
                    if (caches.size() > 0) {
                        String articleContent = caches.get(0).articleContent;
                        if (view != null)
                            view.openContentDirect(articleContent);
                    }
                }

                @Override
                public void onResult(Object obj) {
                    if (view != null)
                        view.hideLoading();
                    String articleContent = (String) obj;
                    RegulationRepository.saveHtmlCache(new RegulationHtmlCacheBean.Builder().articleId(articleId).articleContent(articleContent).builder());
                    if (view != null)
                        view.openContentDirect(articleContent);
                }
            });
        }
    }

    /**
     * Enterprise counterpart of buildDocumentIds: it stores the fetched knots as they are, without
     * computing document ids.
     */
    public void loadKnots(String categoryId, final ValueCallback2 callback) {
        RegulationApi2.loadRegulationKnots(context, categoryId, new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(String s) {
                if (callback != null)
                    callback.onResult(s);
            }

            @Override
            public void onResult(Object obj) {
                List<RegulationKnot> list = new ArrayList<>();
                // The Object result must be a Collection whose elements are RegulationKnot.
                list.addAll((Collection) obj);
                RegulationRepository.saveKnots(list);
                // The cast selects onResult(Object); a bare null would resolve to the more
                // specific onResult(String), which callers treat as the failure path.
                if (callback != null)
                    callback.onResult((Object) null);
            }
        });
    }

    @Override
    public void loadRecords() {
        if (view != null)
            view.showLoading();
        // A String result goes to onLoadFailed. An Object result must be a List of
        // RegulationSearchResult and is copied into a typed list.
        RegulationApi.getUserViews(NewArchitectureApplication.getAppContext(), new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(String s) {
                if (view != null)
                {
                    view.hideLoading();
                    view.onLoadFailed(s);
                }
            }

            @Override
            public void onResult(Object obj) {
                if (view != null) {
                    view.hideLoading();
                    List<RegulationSearchResult> list = new ArrayList<>();
                    // Each element is cast, so a non-RegulationSearchResult element throws
                    // ClassCastException here.
                    for (Object o : (List) obj) {
                        list.add((RegulationSearchResult) o);
                    }
                    view.onRecordsLoaded(list);
                }
            }
        });
    }

    /**
     * Same flow as clickArticle, but the knot check is scoped to the user's enterprise id. There is no
     * category-set filter here.
     */
    @Override
    public void clickEnterpriseArticle(final RegulationSearchResult result) {
        final String enterprise_id = UserSession.getEnterpriseId();
        String articleId = result.documentId;
        String[] parts = articleId.split(",");
        if (parts.length < 3) {
            openCachedResult(result);
            return;
        }
        String categoryId = parts[2];
        // The stored-knot check is keyed by category and enterprise id together, so knots loaded
        // for another enterprise do not count.
        boolean ret = RegulationRepository.hasKnotWithStatus(categoryId, enterprise_id);
        if (!ret) {
            if (view != null)
                view.showLoading();
            loadKnots(categoryId, new ValueCallback2() {
                @Override
                public void onComplete() {
                    if (view != null)
                        view.hideLoading();
                }

                @Override
                public void onResult(String s) {
                    if (view != null)
                        view.hideLoading();
                    openCachedResult(result);
                }

                @Override
                public void onResult(Object obj) {
                    if (view != null)
                        view.hideLoading();
                    openCachedResult(result);
                }
            });
            return;
        }
        openCachedResult(result);
    }

    /**
     * Enterprise variant of loadArticle. Knots, the detail request and the HTML cache are all keyed
     * by article id plus the user's enterprise id.
     */
    @Override
    public void loadEnterpriseArticle(String articleid) {
        final String enterprise_id = UserSession.getEnterpriseId();
        final String artical_id = articleid;
        List<RegulationKnot> knotList = RegulationRepository.queryKnotsByKeyAndStatus(artical_id, enterprise_id);
        if (knotList != null && knotList.size() > 0) {
            final RegulationKnot knot = knotList.get(0);
            if (view != null)
                view.showLoading();
            RegulationApi2.loadRegulationDetail(artical_id, enterprise_id, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(String s) {
                    if (view != null)
                        view.hideLoading();

                    // The fallback reads the cache entry scoped to this enterprise, which only
                    // exists if a save like the one below ran earlier for the same pair.
                    List<RegulationHtmlCacheBean> caches = RegulationRepository.queryHtmlCache(artical_id, enterprise_id);
                    if (caches.size() > 0) {
                        String articleContent = caches.get(0).articleContent;
                        if (view != null)
                            view.openEnterpriseKnot(knot, articleContent);
                    }
                }

                @Override
                public void onResult(Object obj) {
                    if (view != null)
                        view.hideLoading();
                    String articleContent = (String) obj;
                    // enterprise_id is stored with the cache entry so the enterprise-scoped
                    // queryHtmlCache can find it.
                    RegulationRepository.saveHtmlCache(new RegulationHtmlCacheBean.Builder().articleId(artical_id).articleContent(articleContent).enterprise_id(enterprise_id).builder());
                    if (view != null)
                        view.openEnterpriseKnot(knot, articleContent);
                }
            });
        } else {
            if (view != null)
                view.showLoading();
            RegulationApi2.loadRegulationDetail(artical_id, enterprise_id, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(String s) {

                    if (view != null)
                        view.hideLoading();

                    List<RegulationHtmlCacheBean> caches = RegulationRepository.queryHtmlCache(artical_id, enterprise_id);
                    if (caches.size() > 0) {
                        String articleContent = caches.get(0).articleContent;
                        if (view != null)
                            view.openEnterpriseContentDirect(articleContent);
                    }

                }

                @Override
                public void onResult(Object obj) {
                    if (view != null)
                        view.hideLoading();
                    String articleContent = (String) obj;
                    RegulationRepository.saveHtmlCache(new RegulationHtmlCacheBean.Builder().articleId(artical_id).articleContent(articleContent).enterprise_id(enterprise_id).builder());
                    if (view != null)
                        view.openEnterpriseContentDirect(articleContent);

                }
            });
        }
    }


    /**
     * Fetches a category's knots, stores them, gives every non-article knot (isArticle 0) a
     * documentid in two disjoint passes, stores the list again, and then reports success with
     * onResult((Object) null). A String result passes straight through and nothing is stored.
     */
    public void buildDocumentIds(final String categoryId, final ValueCallback2 callback) {
        RegulationApi.getRegulationKnots(context, categoryId, new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(String s) {
                if (callback != null)
                    callback.onResult(s);
            }

            @Override
            public void onResult(Object obj) {
                List<RegulationKnot> list = new ArrayList<RegulationKnot>();
                list.addAll((Collection) obj);
                // The knots are stored before the second pass, which looks up children and home
                // pages through RegulationRepository.
                RegulationRepository.saveKnots(list);

                // Pass one covers knots directly under a listed category: "0,1," + categoryId +
                // "," + ancestor path. For example, categoryId "5" and path "P" give "0,1,5,P",
                // because each insert at index 0 goes before the previous one.
                for (RegulationKnot knot : list) {
                    if (RegulationConstants.categoryIds.contains(knot.fatherId)) {
                        if (knot.isArticle == 0) {
                            StringBuffer buffer = new StringBuffer();
                            KnotUtil.buildAncestorPath(categoryId, knot, buffer, list);
                            buffer.insert(0, categoryId + ",");
                            buffer.insert(0, "1,");
                            buffer.insert(0, "0,");
                            knot.documentid = buffer.toString();
                        }
                    }
                }

                // Pass two covers all other knots: "0,1," + X + "," + chapterId + "," + path. X is
                // the first child's chapterId, else the home page's chapterId, else "2000000". For
                // example, chapterId "12", a child with "40" and path P give "0,1,40,12,P".
                for (RegulationKnot knot : list) {
                    if (RegulationConstants.categoryIds.contains(knot.fatherId)) {
                        continue;
                    }
                    RegulationKnot firstChild = RegulationRepository.findKnotByParent(knot);
                    RegulationHomePageBean homePage = RegulationRepository.findHomePageByParent(knot);
                    if (knot.isArticle == 0) {
                        StringBuffer buffer = new StringBuffer();
                        KnotUtil.buildAncestorPath(knot.chapterId, knot, buffer, list);
                        buffer.insert(0, knot.chapterId + ",");
                        if (firstChild != null && !TextUtils.isEmpty(firstChild.chapterId)) {
                            buffer.insert(0, firstChild.chapterId + ",");
                        } else if (homePage != null && !TextUtils.isEmpty(homePage.chapterId)) {
                            buffer.insert(0, homePage.chapterId + ",");
                        } else {
                            buffer.insert(0, "2000000,");
                        }

                        buffer.insert(0, "1,");
                        buffer.insert(0, "0,");
                        knot.documentid = buffer.toString();
                    }
                }
                // A second save stores the documentid values computed above.
                RegulationRepository.saveKnots(list);
                if (callback != null)
                    callback.onResult((Object) null);
            }
        });
    }
}

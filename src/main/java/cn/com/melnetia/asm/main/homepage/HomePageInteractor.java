/*
 * Acts as the home page presenter: it registers itself with the fragment through accept and then
 * drives it with pages and articles. Pages come from HomePageRepository along a fallback chain:
 * loadHomePage tries cached pages, falls back to refresh from the network, and refresh falls back
 * to loadStoredPages. Notices are opened through openArticleById, which fetches article HTML,
 * caches it and falls back to cached HTML; when a notice's category knots are missing,
 * fetchCategoryKnots first downloads them and builds their documentid paths. release clears both
 * references, after which the null checks make pending callbacks skip the view.
 */
package cn.com.melnetia.asm.main.homepage;

import android.text.TextUtils;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.NoticeBean;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.bean.RegulationHtmlCacheBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.util.RegulationConstants;
import cn.com.melnetia.asm.main.util.RegulationRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomePageInteractor implements HomePageContract.Presenter {
    public static final String TAG = "e";

    private HomePageRepository repository;
    private HomePageContract.View2 view;

    /**
     * Hands itself to the view through accept, so the view's refresh and loadStoredPages calls
     * reach this instance.
     */
    public HomePageInteractor(HomePageRepository repo, HomePageFragment2 view) {
        repository = repo;
        this.view = view;
        this.view.accept(this);
    }

    private void openNotice(NoticeBean notice) {
        if (view != null) {
            view.showNotice(notice);
        }
    }

    @Override
    public void start() {
        loadHomePage();
    }

    public void onNoticeClick(final NoticeBean notice) {
        // A null notice, or one with an empty document id, opens nothing.
        if (notice == null || TextUtils.isEmpty(notice.notice_documentid)) return;
        // The third comma-separated field is the category id; for example, "0,1,X,…" gives "X".
        // Ids with fewer than three fields skip the category checks and open straight away.
        String[] keys = notice.notice_documentid.split(",");
        if (keys.length >= 3) {
            String documentid = keys[2];

            //不在预置的响应列表内，不处理
            if (!RegulationConstants.categoryIds.contains(documentid)) return;
            // When the category has no stored knots they are fetched first, and the notice opens
            // from the callback whether or not the fetch succeeds.
            if (!RegulationRepository.hasActiveKnot(documentid)) {
                if (view != null) {
                    // showLoading shows the loading dialog. Each result path below dismisses it
                    // with hideLoading.
                    view.showLoading();
                }
                fetchCategoryKnots(documentid, new ValueCallback2() {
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

                        openNotice(notice);
                    }

                    @Override
                    public void onResult(String message) {
                        if (view != null) {
                            view.hideLoading();
                        }

                        openNotice(notice);
                    }
                });

                // Returning here keeps the notice from opening a second time, since the callback
                // opens it.
                return;
            }
        }


        openNotice(notice);
    }

    @Override
    public void openArticleById(final String articleId) {
        // When local knots exist, the first one is opened with the fetched HTML. Otherwise the
        // content goes through openContentDirect without a knot.
        final List<RegulationKnot> knots = RegulationRepository.queryKnotsByKey(articleId);
        if (knots != null && knots.size() > 0) {
            // Only the first stored knot for the article is used.
            final RegulationKnot knot = knots.get(0);
            if (view != null) {
                view.showLoading();
            }

            RegulationApi.fetchResource(articleId, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(Object o) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    // The fetched HTML is cached under articleId before the knot opens, so a later
                    // failure can fall back to it.
                    String data = (String) o;
                    RegulationRepository.saveHtmlCache(new RegulationHtmlCacheBean.Builder().articleId(articleId).articleContent(data).builder());

                    if (view != null) {
                        view.openKnot(knot, data);
                    }
                }

                @Override
                public void onResult(String message) { //失败时读取本地缓存
                    if (view != null) {
                        view.hideLoading();
                    }
                    // On failure, the first active cached copy is used; with none, nothing opens
                    // and the dialog has already been hidden.
                    List<RegulationHtmlCacheBean> caches = RegulationRepository.queryActiveHtmlCache(articleId);
                    if (caches.size() > 0) {
                        String data = caches.get(0).articleContent;
                        if (view != null) {
                            view.openKnot(knot, data);
                        }
                    }
                }
            });
        } else {
            if (view != null) {
                view.showLoading();
            }
            RegulationApi.fetchResource(articleId, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(Object o) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    String data = (String) o;
                    RegulationRepository.saveHtmlCache(new RegulationHtmlCacheBean.Builder().articleId(articleId).articleContent(data).builder());

                    if (view != null) {
                        view.openContentDirect(data);
                    }
                }

                @Override
                public void onResult(String message) {//失败时读取本地缓存
                    if (view != null) {
                        view.hideLoading();
                    }
                    List<RegulationHtmlCacheBean> caches = RegulationRepository.queryActiveHtmlCache(articleId);
                    if (caches.size() > 0) {
                        String data = caches.get(0).articleContent;

                        if (view != null) {
                            view.openContentDirect(data);
                        }
                    }
                }
            });
        }
    }

    /**
     * Downloads the knots of one category, saves them, assigns documentid paths in two passes and
     * saves them again, then reports success as onResult(null); a failure message is passed
     * straight to the callback.
     */
    public void fetchCategoryKnots(final String articleId, final ValueCallback2 callback) {
        RegulationApi.getRegulationKnots(NewArchitectureApplication.getAppContext(), articleId, new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(String message) {
                if (callback != null) {
                    callback.onResult(message);
                }
            }

            @Override
            public void onResult(Object o) {
                List<RegulationKnot> knots = new ArrayList<>();
                // Copies the result into a new list, which also serves as the lookup set for
                // buildAncestorPath.
                knots.addAll((Collection<? extends RegulationKnot>) o);

                RegulationRepository.saveKnots(knots);
                for (RegulationKnot knot : knots) {
                    // First pass: non-article knots whose parent is a preset category get
                    // "0,1,<articleId>,<path>", which puts the category id in the field
                    // onNoticeClick reads.
                    if (RegulationConstants.categoryIds.contains(knot.fatherId) && knot.isArticle == 0) {
                        StringBuffer sb = new StringBuffer();
                        KnotUtil.buildAncestorPath(articleId, knot, sb, knots);

                        // The inserts go to the front, so they end up in reverse order; for a path
                        // "P" and articleId "A" the result is "0,1,A,P".
                        sb.insert(0, articleId + ",");
                        sb.insert(0, "1,");
                        sb.insert(0, "0,");

                        knot.documentid = sb.toString();
                    }
                }

                for (RegulationKnot k : knots) {
                    // Second pass: knots directly under a category were handled above, and article
                    // knots (isArticle not 0) keep their existing documentid.
                    if (RegulationConstants.categoryIds.contains(k.fatherId)) continue;

                    StringBuffer sb = new StringBuffer();
                    RegulationKnot childKnot = RegulationRepository.findKnotByParent(k);
                    RegulationHomePageBean bean = RegulationRepository.findHomePageByParent(k);

                    if (k.isArticle == 0) {
                        KnotUtil.buildAncestorPath(k.chapterId, k, sb, knots);
                        sb.insert(0, k.chapterId + ",");

                        // The third field is the child knot's chapterId, else the homepage bean's
                        // chapterId, else the fixed "2000000", giving
                        // "0,1,<id>,<k.chapterId>,<path>".
                        if (childKnot != null && !TextUtils.isEmpty(childKnot.chapterId)) {
                            sb.insert(0, childKnot.chapterId + ",");
                        } else if (bean != null && !TextUtils.isEmpty(bean.chapterId)) {
                            sb.insert(0, bean.chapterId + ",");
                        } else {
                            sb.insert(0, "2000000,");
                        }

                        sb.insert(0, "1,");
                        sb.insert(0, "0,");

                        k.documentid = sb.toString();
                    }
                }
                // The first save happens before the second pass's lookups; this second save stores
                // the documentid values assigned since then.
                RegulationRepository.saveKnots(knots);

                if (callback != null) {
                    callback.onResult((Object) null);
                }
            }
        });
    }

    @Override
    public void refresh() {
        // If the network fails, or returns no pages, this falls back to stored pages through
        // loadStoredPages.
        repository.refreshFromNetwork(new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object o) {
                // Pages are applied only while the view is still attached.
                if (view != null && view.isActive()) {
                    view.hideLoading();

                    view.showHomePage((List) o);
                }
            }

            @Override
            public void onResult(String message) {
                // A network failure, or an empty result, falls back to the stored pages.
                loadStoredPages();
            }
        });
    }

    @Override
    public void loadStoredPages() {
        // repository is null after release, so the view gets an "exception." message instead of
        // pages.
        if (repository == null) {
            if (view != null && view.isActive()) {
                view.hideLoading();
                view.showMessage("exception.");
            }
            return;
        }

        repository.reloadFromStorage(new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object o) {
                if (view != null && view.isActive()) {
                    view.hideLoading();

                    view.showHomePage((List) o);
                }
            }

            @Override
            public void onResult(String message) {
                if (view != null && view.isActive()) {
                    view.hideLoading();
                    view.showMessage(message);
                }
            }
        });

    }

    /**
     * Clears the view's presenter before dropping the view, so afterwards the view can no longer
     * call back in and pending callbacks skip the UI.
     */
    public void release() {
        repository = null;
        view.accept(null);
        view = null;
    }

    /**
     * Expects both view and repository to be set; shows the dialog, tries cached pages, and
     * refreshes from the network when none are cached.
     */
    public void loadHomePage() {
        view.showLoading();

        repository.reloadFromCache(new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object o) {
                if (view != null && view.isActive()) {
                    view.hideLoading();
                    view.showHomePage((List) o);
                }
            }

            @Override
            public void onResult(String message) {
                refresh();
            }
        });
    }

    public void syncBanners() {
        RegulationApi.getBanners(NewArchitectureApplication.getAppContext(), new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object o) {
                List caches = (List) o;

                // Stored banners are cleared only when the new list is non-empty, but saveBanners
                // receives the list in every case.
                if (caches != null && caches.size() > 0) {
                    RegulationRepository.clearBanners();
                }

                RegulationRepository.saveBanners(caches);
            }

            @Override
            public void onResult(String message) {

            }
        });
    }
}

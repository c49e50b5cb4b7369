/*
 * Drives KnotListFragment: it loads, refreshes and falls back to the locally stored knot list of
 * one chapter through KnotRepository2, and it fetches article HTML through RegulationApi2. The
 * constructor binds itself to the fragment, so creating it before the fragment's view lets the
 * fragment's first refresh reach it. Repository callbacks report success through onResult(Object)
 * with a knot list, and failure through onResult(String). Both refresh and loadKnots fall back to
 * loadCached on failure. Screen updates are made only while the view is non-null and active.
 */
package cn.com.melnetia.asm.main.enterprise;

import android.text.TextUtils;

import cn.com.melnetia.asm.bean.RegulationHtmlCacheBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.RegulationApi2;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.UserSession;

import java.util.List;

public class KnotListPresenterImpl implements KnotListContract.KnotListPresenter {

    public String TAG = KnotListPresenterImpl.class.getSimpleName();

    private KnotRepository2 repository;
    private KnotListContract.KnotListView view;
    /**
     * The chapter whose children are listed. refresh, loadCached and loadKnots stop with a toast
     * when its chapterId is empty.
     */
    private RegulationKnot knot;

    /**
     * Takes the fragment class itself, not the view interface, and registers through accept right
     * away.
     */
    public KnotListPresenterImpl(RegulationKnot chapterId, KnotRepository2 repository, KnotListFragment view) {
        this.knot = chapterId;
        this.repository = repository;
        this.view = view;
        this.view.accept(this);
    }

    /**
     * The Refreshable entry point; it begins with the local query in loadKnots, not with the
     * network.
     */
    @Override
    public void start() {
        loadKnots();
    }

    /**
     * Shows the dialog, then loads the article body for the current enterprise. onComplete is
     * treated as a request to log in. On success, onResult(Object) carries the HTML as a String,
     * which is cached and shown. On failure, onResult(String) shows the message and falls back to
     * the first cached HTML entry for the article, if there is one.
     */
    @Override
    public void openArticle(final RegulationKnot article) {
        if (this.view != null) {
            if (this.view.isActive()) {
                this.view.showLoading();
            }
        }

        final String enterpriseId = UserSession.getEnterpriseId();
        //加载文章正文,回调给View
        RegulationApi2.loadRegulationDetail(article.articleId, enterpriseId, new ValueCallback2() {
            @Override
            public void onComplete() {
                if (view != null) {
                    if (view.isActive()) {
                        view.navigateToLogin();
                    }
                }
            }

            @Override
            public void onResult(Object data) {
                String htmlCache = (String) data;
                if (view != null) {
                    if (view.isActive()) {
                        view.hideLoading();
                    }
                }
                // The cache is written even when the view is gone, so the error path below can
                // find this article later.
                RegulationRepository.saveHtmlCache(new RegulationHtmlCacheBean.Builder()
                        .articleId(article.articleId)
                        .articleContent(htmlCache)
                        .enterprise_id(enterpriseId).builder());
                if (view != null) {
                    if (view.isActive()) {
                        view.showArticle(article, htmlCache);
                    }
                }
            }

            @Override
            public void onResult(String data) {
                try {
                    if (view != null) {
                        if (view.isActive()) {
                            view.hideLoading();
                            view.showError(data);
                            List<RegulationHtmlCacheBean> beans = RegulationRepository.queryHtmlCacheByArticleAndHomeStatus(article, enterpriseId);
                            if (beans.size() > 0) {
                                String s = (beans.get(0)).articleContent;
                                view.showArticle(article, s);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the dialog and asks the repository for a network reload. On failure it reads the local
     * store through loadCached, which also hides the dialog.
     */
    @Override
    public void refresh() {

        try {
            if (TextUtils.isEmpty(knot.chapterId)) {
                if (view != null) {
                    if (view.isActive()) {
                        view.showToast("参数异常");
                    }
                }
                return;
            }

            if (this.view != null) {
                if (this.view.isActive()) {
                    this.view.showLoading();
                }
            }
            repository.refreshKnots(knot, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(Object data) {
                    if (view != null) {
                        if (view.isActive()) {
                            view.hideLoading();
                            view.showKnots((List<RegulationKnot>) data);
                        }
                    }
                }

                @Override
                public void onResult(String data) {
                    loadCached();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the local store for the chapter, and both outcomes hide the dialog. Only a non-empty
     * list reaches showKnots, because the repository reports an empty one as a string.
     */
    @Override
    public void loadCached() {
        try {
            if (TextUtils.isEmpty(knot.chapterId)) {
                if (view != null) {
                    if (view.isActive()) {
                        try {
                            view.showToast("参数异常");
                            view.hideLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            }
            repository.loadLocalKnots(knot, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(Object data) {
                    if (view != null) {
                        if (view.isActive()) {
                            view.hideLoading();
                            view.showKnots((List<RegulationKnot>) data);
                        }
                    }
                }

                @Override
                public void onResult(String data) {
                    if (view != null) {
                        if (view.isActive()) {
                            view.hideLoading();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the repository's own list, not a copy, so the fragment's fold toggling changes the
     * knots that later rebuilds read.
     */
    @Override
    public List<RegulationKnot> getKnots() {
        return repository.getKnots();
    }

    /**
     * Unbinds both sides: the fragment's presenter becomes null through accept before the view
     * reference is dropped. After this, pending callbacks find view null and update nothing on
     * screen.
     */
    public void detachView() {
        repository = null;
        view.accept(null);
        view = null;
    }

    /**
     * 加载章节列表
     */
    public void loadKnots() {
        // The local-first load used by start: success shows the list without touching the dialog,
        // and failure retries through loadCached.
        try {
            if (TextUtils.isEmpty(knot.chapterId)) {
                if (this.view != null) {
                    if (this.view.isActive()) {
                        this.view.showToast("参数异常");
                    }
                }
                return;
            }

            repository.loadKnots(knot, new ValueCallback2() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onResult(Object data) {
                    if (view != null) {
                        if (view.isActive()) {
                            view.showKnots((List<RegulationKnot>) data);
                        }
                    }
                }

                @Override
                public void onResult(String data) {
                    loadCached();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

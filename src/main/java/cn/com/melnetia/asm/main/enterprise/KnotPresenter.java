/*
 * Connects one ChapterListFragment to KnotRepository and RegulationApi2. start loads the knots
 * under the given knot, openKnot fetches an article body, and loadProp and changeCollect read or
 * change article properties. Every callback checks that view is non-null and active, so results
 * arriving after release or detach are dropped. A failed first load falls through to reloadKnots
 * for one more attempt. The constructor registers itself on the view, so it must run before the
 * fragment's onViewCreated calls start.
 */
package cn.com.melnetia.asm.main.enterprise;

import android.text.TextUtils;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.RegProp;
import cn.com.melnetia.asm.bean.RegulationHtmlCacheBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.RegulationApi2;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.UserSession;

import java.util.List;

/**
 * Loads knots and article details for one ChapterListFragment. It reports back only while
 * view.isActive() is true.
 */
public class KnotPresenter implements RegulationKnotContract.KnotPresenter {
    public String tag = KnotPresenter.class.getSimpleName();
    private RegulationKnotContract.KnotView view;
    private KnotRepository repository;
    private RegulationKnot knot;
    public KnotPresenter(RegulationKnot knot, KnotRepository repository, ChapterListFragment view) {
        this.knot = knot;
        this.repository = repository;
        this.view = view;
        this.view.accept(this);
    }
    @Override
    public void start() {
        loadKnots();
    }
    /**
     * Fetches the article body, caches it by article and enterprise through
     * RegulationRepository.saveHtmlCache, then opens it. On failure the message is shown; if
     * queryHtmlCacheByArticleAndHomeStatus finds a cached body, the first match is opened anyway,
     * and with no cache only the error shows.
     */
    @Override
    public void openKnot(final RegulationKnot article) {
            try {
                // Used by the failure path; the success path reads the enterprise id again when
                // its result arrives.
                final String enterpriseId = UserSession.getEnterpriseId();
                RegulationApi2.loadRegulationDetail(article.articleId, enterpriseId, new ValueCallback2() {
                    @Override
                    public void onResult(Object object) {
                        String content = (String) object;
                        String enterpriseId = UserSession.getEnterpriseId();
                        RegulationHtmlCacheBean htmlCacheBean = new RegulationHtmlCacheBean.Builder()
                                .articleId(article.articleId).articleContent(content)
                                .enterprise_id(enterpriseId).builder();
                        RegulationRepository.saveHtmlCache(htmlCacheBean);
                        if (view != null && view.isActive()) {
                            view.openArticle(article, content);
                        }
                    }
                    @Override
                    public void onResult(String message) {
                        if (view != null && view.isActive()) {
                           view.showArticleError(message);
                            List<RegulationHtmlCacheBean> htmlCacheBeans = RegulationRepository.queryHtmlCacheByArticleAndHomeStatus(article, enterpriseId);
                            if (htmlCacheBeans.size() > 0) {
                                String articleString = htmlCacheBeans.get(0).articleContent;
                                view.openArticle(article, articleString);
                            }
                        }
                    }
                    @Override
                    public void onComplete() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    /**
     * Sends a RegProp to view.showProp on success or the message to showPropError on failure; the
     * success value is cast to RegProp.
     */
    public void loadProp(String articleId, String enterpriseId) {
        try {
            RegulationApi2.loadRegulationProp(NewArchitectureApplication.getAppContext(), articleId, enterpriseId, new ValueCallback2() {
                @Override
                public void onResult(Object response) {
                    if (view != null && view.isActive()) {
                        RegProp regProp = (RegProp) response;
                        view.showProp(regProp);
                    }
                }
                @Override
                public void onResult(String message) {
                    if (view != null && view.isActive()) {
                        view.showPropError(message);
                    }
                }
                @Override
                public void onComplete() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * On success the view gets "1" when action equals add ignoring case, and "0" for any other
     * action. action must not be null, because the comparison is called on it. Failures go to
     * showCollectError.
     */
    public void changeCollect(final String action, String articleId, String enterpriseId) {
        try {
            RegulationApi2.setCollection(NewArchitectureApplication.getAppContext(), action, articleId, enterpriseId, new ValueCallback2() {
                @Override
                public void onResult(Object object) {
                    if (view != null && view.isActive()) {
                        if (action.equalsIgnoreCase("add")) {
                            view.setCollected("1");
                        } else {
                            view.setCollected("0");
                        }
                    }
                }
                @Override
                public void onResult(String message) {
                    if (view != null && view.isActive()) {
                       view.showCollectError(message);
                    }
                }
                @Override
                public void onComplete() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * An empty chapterId shows a toast and stops before the repository is called. Otherwise
     * KnotRepository queries again and calls back before returning, so this try also catches
     * exceptions thrown by the view while it handles the result.
     */
    @Override
    public void reloadKnots() {
        if (TextUtils.isEmpty(knot.chapterId)) {
            if (view != null && view.isActive()) {
                view.showToast("参数异常");
            }
            return;
        }
        try {
            repository.reloadKnots(knot, new ValueCallback2() {
                @Override
                public void onResult(Object object) {
                    if (view != null && view.isActive()) {
                        List<RegulationKnot> knots = (List<RegulationKnot>) object;
                        view.onKnotsLoaded(knots);
                    }
                }
                @Override
                public void onResult(String message) {
                    if (view != null && view.isActive()) {
                        view.showToast(message);
                    }
                }
                @Override
                public void onComplete() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the repository's live list, not a copy; ChapterListFragment.toggleFold writes unfold
     * flags into it.
     */
    @Override
    public List<RegulationKnot> getKnots() {
        return repository.getKnots();
    }
    /**
     * After this, pending callbacks see view as null and do nothing. The view's presenter is
     * cleared first, because view is needed to reach it.
     */
    public void release() {
        repository = null;
        view.accept(null);
        view = null;
    }
    /**
     * Same chapterId guard and success path as reloadKnots; a failure here shows nothing itself.
     */
    public void loadKnots() {
        if (TextUtils.isEmpty(knot.chapterId)) {
            if (view != null && view.isActive()) {
                view.showToast("参数异常");
            }
            return;
        }
        try {
            repository.loadKnots(knot, new ValueCallback2() {

                @Override
                public void onResult(Object object) {
                    if (view != null && view.isActive()) {
                        List<RegulationKnot> knots = (List<RegulationKnot>) object;
                        view.onKnotsLoaded(knots);
                    }
                }
                @Override
                public void onResult(String message) {
                    // Any failure, including an empty result, retries once through reloadKnots,
                    // which shows its own message if it fails again.
                    reloadKnots();
                }
                @Override
                public void onComplete() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

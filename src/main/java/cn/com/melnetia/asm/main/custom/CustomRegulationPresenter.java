/*
 * Loads pages of custom regulation documents and resolves a tapped result into content the view
 * can open. loadPage fetches a page and passes the package to the view. loadArticle reads the
 * category id out of a result's documentId, fetches and stores that category's knots when none are
 * active, then calls openSearchResult, which leads back into loadArticleById. loadArticleById
 * fetches the article's HTML, caches it, and opens it as a knot or as plain content, falling back
 * to the cache on failure. fetchArticleKnots gives each non-article knot a comma-separated
 * documentid whose third element is the category id that loadArticle later reads.
 */
package cn.com.melnetia.asm.main.custom;

import android.text.TextUtils;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.RegPakage;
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

public class CustomRegulationPresenter implements CustomRegulationContract.Presenter {
    public String TAG = CustomRegulationPresenter.class.getSimpleName();

    private CustomRegulationContract.View2 view;

    public CustomRegulationPresenter(CustomRegulationContract.View2 v) {
        view = v;
        view.accept(this);
    }

    private void openArticle(RegulationSearchResult article) {
        if (view != null) {
            view.openSearchResult(article);
        }
    }

    @Override
    public void start() {

    }

    /**
     * The dialog is shown before the request and hidden by either result callback.
     */
    @Override
    public void loadPage(int page, int pageSize) {
        if (view != null) {
            view.showLoading();
        }

        // An Object result is always taken as a RegPakage, and a String result goes to
        // showLoadError. onComplete does not hide the dialog.
        RegulationApi.getCustomDocumentPage(NewArchitectureApplication.getAppContext(), page, pageSize, new ValueCallback2() {
            @Override
            public void onResult(Object value) {
                if (view != null) {
                    view.hideLoading();

                    RegPakage pkg = (RegPakage) value;
                    view.showRegulationPackage(pkg);
                }
            }

            @Override
            public void onResult(String value) {
                if (view != null) {
                    view.hideLoading();
                    view.showLoadError(value);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void loadArticle(final RegulationSearchResult article) {
        // The third comma-separated element is the category id. For example, "0,1,42,7" splits
        // into four parts and yields "42"; an id with fewer than three parts skips the category
        // check and opens at once.
        String[] ids = article.documentId.split(",");
        if (ids.length >= 3) {
            String categoryid = ids[2];
            // A category not in RegulationConstants.categoryIds ends the call silently: nothing is
            // opened and no dialog is shown.
            if (!RegulationConstants.categoryIds.contains(categoryid)) {
                return;
            }
            // The category's knots are fetched only when the repository has no active knot for it;
            // otherwise the article opens straight away.
            if (!RegulationRepository.hasActiveKnot(categoryid)) {
                if (view != null) {
                    view.showLoading();
                }
                // Success and failure both open the article, so loadArticleById runs with whatever
                // knots are stored; onComplete hides the dialog as well.
                fetchArticleKnots(categoryid, new ValueCallback2() {
                    @Override
                    public void onResult(Object value) {
                        if (view != null) {
                            view.hideLoading();
                        }
                        openArticle(article);
                    }

                    @Override
                    public void onResult(String value) {
                        if (view != null) {
                            view.hideLoading();
                        }
                        openArticle(article);
                    }

                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
            } else {
                openArticle(article);
            }
        } else {
            openArticle(article);
        }
    }

    @Override
    public void loadArticleById(final String articleId) {
        // When stored knots match the id, the first one is used for openKnot; otherwise the
        // content opens without a knot.
        List<RegulationKnot> knots = RegulationRepository.queryKnotsByKey(articleId);
        if (knots != null && knots.size() > 0) {
            final RegulationKnot regulationKnot = knots.get(0);
            if (view != null) {
                view.showLoading();
            }
            RegulationApi.fetchResource(articleId, new ValueCallback2() {
                @Override
                public void onResult(Object value) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    // On success the value is taken as the HTML string and cached under articleId
                    // before opening, which gives later failed fetches a copy to fall back on.
                    String content = (String) value;

                    RegulationHtmlCacheBean cache = new RegulationHtmlCacheBean.Builder()
                            .articleId(articleId).articleContent(content)
                            .builder();
                    RegulationRepository.saveHtmlCache(cache);

                    if (view != null) {
                        view.openKnot(regulationKnot, content);
                    }
                }

                @Override
                public void onResult(String value) {
                    if (view != null) {
                        view.hideLoading();
                    }

                    // On failure the first active cached copy is opened; with no cache the dialog
                    // is hidden and nothing opens.
                    List<RegulationHtmlCacheBean> caches = RegulationRepository.queryActiveHtmlCache(articleId);
                    if (caches.size() > 0) {
                        String reourcePath = caches.get(0).articleContent;
                        if (view != null) {
                            view.openKnot(regulationKnot, reourcePath);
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
            // Same fetch and cache fallback as above, but the content opens through openContent
            // because there is no knot to pass.
            RegulationApi.fetchResource(articleId, new ValueCallback2() {
                @Override
                public void onResult(Object value) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    String content = (String) value;

                    RegulationHtmlCacheBean cache = new RegulationHtmlCacheBean.Builder()
                            .articleId(articleId).articleContent(content)
                            .builder();
                    RegulationRepository.saveHtmlCache(cache);

                    if (view != null) {
                        view.openContent(content);
                    }
                }

                @Override
                public void onResult(String value) {
                    if (view != null) {
                        view.hideLoading();
                    }

                    List<RegulationHtmlCacheBean> caches = RegulationRepository.queryActiveHtmlCache(articleId);
                    if (caches.size() > 0) {
                        String reourcePath = caches.get(0).articleContent;
                        if (view != null) {
                            view.openContent(reourcePath);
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
     * loadArticle passes the category id as articleId. The callback gets a null Object on success
     * and the error string on failure.
     */
    public void fetchArticleKnots(final String articleId, final ValueCallback2 callback) {
        RegulationApi.getRegulationKnots(NewArchitectureApplication.getAppContext(), articleId, new ValueCallback2() {
            @Override
            public void onResult(Object value) {
                List<RegulationKnot> modelList = new ArrayList<>();
                // The result is taken as a collection of RegulationKnot and copied into a new list
                // that both passes below work on.
                modelList.addAll((Collection<? extends RegulationKnot>) value);

                /** 保存到数据库 */
                RegulationRepository.saveKnots(modelList);

                /** 建立父子关系 */
                for (RegulationKnot k : modelList) {
                    // First pass: non-article knots whose father is a category get
                    // "0,1,<articleId>," ahead of whatever buildAncestorPath wrote. The inserts go
                    // at index 0, so they run in reverse: with articleId "42" and path "P" the
                    // buffer becomes "42,P", then "1,42,P", then "0,1,42,P", and loadArticle's
                    // ids[2] gives "42" back.
                    if (RegulationConstants.categoryIds.contains(k.fatherId)) {
                        if (k.isArticle == 0) {
                            StringBuffer buffer = new StringBuffer();
                            KnotUtil.buildAncestorPath(articleId, k, buffer, modelList);
                            buffer.insert(0, articleId + ",");
                            buffer.insert(0, "1,");
                            buffer.insert(0, "0,");

                            k.documentid = buffer.toString();
                        }
                    }
                }
                for (RegulationKnot k : modelList) {
                    // Second pass: non-article knots whose father is not a category get
                    // "0,1,<l2>,<chapterId>,". The l2 element comes from the knot found by
                    // findKnotByParent, otherwise from the home page's chapterId, otherwise the
                    // fixed "2000000". For example, chapterId "C", l2 chapterId "L" and path "P"
                    // give "0,1,L,C,P".
                    if (!RegulationConstants.categoryIds.contains(k.fatherId)) {
                        RegulationKnot l1Child = RegulationRepository.findKnotByParent(k);
                        RegulationHomePageBean homePage = RegulationRepository.findHomePageByParent(k);
                        if (k.isArticle == 0) {
                            StringBuffer buffer = new StringBuffer();
                            KnotUtil.buildAncestorPath(k.chapterId, k, buffer, modelList);
                            buffer.insert(0, k.chapterId + ",");
                            String l2_id = null;
                            if (l1Child != null && !TextUtils.isEmpty(l1Child.chapterId)) {
                                l2_id = l1Child.chapterId + ",";
                            } else if (homePage != null && !TextUtils.isEmpty(homePage.chapterId)) {
                                l2_id = homePage.chapterId + ",";
                            } else {
                                l2_id = "2000000,";
                            }
                            buffer.insert(0, l2_id);

                            buffer.insert(0, "1,");
                            buffer.insert(0, "0,");

                            k.documentid = buffer.toString();
                        }
                    }
                }

                /** 再次保存带有documentId的Knot */
                RegulationRepository.saveKnots(modelList);

                if (callback != null) {
                    // Success is reported as a null Object; loadArticle's callback ignores the
                    // value and only opens the article.
                    callback.onResult((Object) null);
                }
            }

            @Override
            public void onResult(String value) {
                if (callback != null) {
                    // The failure string is passed on unchanged.
                    callback.onResult(value);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}

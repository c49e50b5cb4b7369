/*
 * Presents one chapter's knots in ChapterFragment and opens their articles. It uses KnotManager
 * for lists, RegulationApi2 for downloads and RegulationRepository for the local database. Lists
 * fall back in a chain: loadCachedKnots, then loadKnots, then refreshKnots, which reports empty if
 * it also fails. Opening an article is a round trip: openArticle may first fetch and store the
 * chapter's knots, then deliverKnot calls the view's onKnotSelected, which calls back openKnot to
 * download and cache the HTML before showKnotContent.
 */
package cn.com.melnetia.asm.main.enterprise;

import android.text.TextUtils;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.RegulationHtmlCacheBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationApi2;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.UserSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class KnotPresenter2 implements KnotContract.Presenter {
    public String tag = KnotPresenter2.class.getSimpleName();
    private KnotContract.View2 view;
    private KnotManager repository;
    private String chapterId;

    /**
     * The chapter id is fixed for this presenter's lifetime. Registering through accept lets the
     * fragment call loadKnots from onViewCreated.
     */
    public KnotPresenter2(String chapterId, KnotManager repository, ChapterFragment view) {
        this.chapterId = chapterId;
        this.repository = repository;
        this.view = view;
        this.view.accept(this);
    }

    /**
     * Passes the knot to the view instead of calling openKnot directly;
     * ChapterFragment.onKnotSelected then calls openKnot.
     */
    private void deliverKnot(RegulationKnot knot) {
        if(view != null && view.isActive()) {
            view.onKnotSelected(knot);
        }
    }

    @Override
    public void start() {
        loadCachedKnots();
    }

    @Override
    public void openKnot(RegulationKnot knot) {
        if (view != null && view.isActive())
            view.showLoading();

        String enterprise_id = UserSession.getEnterpriseId();

        RegulationApi2.loadRegulationDetail(knot.articleId, enterprise_id, new ValueCallback2() {
            // The API's completion callback is treated as a login requirement, and it sends the
            // user to login.
            @Override
            public void onComplete() {
                if (view != null && view.isActive())
                    view.navigateToLogin();
            }

            @Override
            public void onResult(Object result) {
                String articleContent = (String) result;
                if(view != null && view.isActive())
                    view.hideLoading();
                //save to db
                RegulationHtmlCacheBean htmlCache = new RegulationHtmlCacheBean.Builder().articleId(knot.articleId).articleContent(articleContent).enterprise_id(enterprise_id).builder();
                RegulationRepository.saveHtmlCache(htmlCache);
                //start html viewer
                if(view != null && view.isActive())
                    view.showKnotContent(knot, articleContent);
            }

            // On failure the message is shown as a toast. The first cached HTML entry for this
            // knot and enterprise is shown instead, if one exists, and nothing opens when the
            // cache is empty. Exceptions are printed and swallowed.
            @Override
            public void onResult(String message) {
                try {
                    if (view != null && view.isActive()) {
                        view.hideLoading();
                        view.showToast(message);

                        List<RegulationHtmlCacheBean> htmlCacheBeans = RegulationRepository.queryHtmlCacheByArticleAndHomeStatus(knot, enterprise_id);
                        if (htmlCacheBeans.size() > 0) {
                            String htmlContent = htmlCacheBeans.get(0).articleContent;
                            view.showKnotContent(knot, htmlContent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Downloads a chapter's knots, gives each directory knot (isArticle 0) a documentid path,
     * saves the whole list and reports success with a null result. The path is "0,1," followed by
     * the chapter id and then whatever buildAncestorPath appended. For chapter "12", the third
     * comma field is therefore "12", which is the field openArticle reads back.
     */
    public void fetchKnots(final String chapterId, final ValueCallback2 callback) {
        RegulationApi2.loadRegulationKnots(NewArchitectureApplication.getAppContext(), chapterId, new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object result) {
                List<RegulationKnot> knots = new ArrayList<>();
                knots.addAll((Collection) result);
                for (RegulationKnot knot : knots) {
                    if (knot.isArticle == 0) {
                        StringBuffer ancestorsId = new StringBuffer();
                        KnotUtil.buildAncestorPath(chapterId, knot, ancestorsId, knots);
                        knot.documentid = "0,1," + chapterId + "," + ancestorsId;
                    }
                }
                RegulationRepository.saveKnots(knots);
                if(callback != null)
                    callback.onResult((Object) null);
            }

            @Override
            public void onResult(String message) {
                if(callback != null)
                    callback.onResult(message);
            }
        });
    }

    /**
     * Field 2 of documentid is the chapter id, as fetchKnots builds it; "0,1,12,..." gives "12".
     * When hasKnotWithStatus is false, that chapter's knots are fetched and saved first, and the
     * knot is delivered whether the fetch succeeds or fails. Ids with fewer than three fields skip
     * the check.
     */
    @Override
    public void openArticle(final RegulationKnot knot) {
        String[] split = knot.documentid.split(",");
        String enterpriseId = UserSession.getEnterpriseId();
        if(split.length >= 3) {
            String chapterId = split[2];
            if(!RegulationRepository.hasKnotWithStatus(chapterId, enterpriseId)) {
                if(view != null) view.showLoading();
                fetchKnots(chapterId, new ValueCallback2() {
                    @Override
                    public void onComplete() {
                        if(view != null) view.hideLoading();
                    }

                    @Override
                    public void onResult(Object result) {
                        if(view != null) view.hideLoading();
                        deliverKnot(knot);
                    }

                    @Override
                    public void onResult(String message) {
                        if(view != null) view.hideLoading();
                        deliverKnot(knot);
                    }
                });
            } else {
                deliverKnot(knot);
            }
        } else {
            deliverKnot(knot);
        }
    }

    /**
     * An empty chapter id shows the parameter error and stops. Otherwise KnotManager.refreshKnots
     * runs while the dialog is up. On failure the dialog is hidden, and refreshKnots is the next
     * step.
     */
    @Override
    public void loadKnots() {
        if(TextUtils.isEmpty(chapterId)){
            if (view != null && view.isActive())
                view.showEmpty("参数异常");
            return;
        }

        if (view != null && view.isActive())
            view.showLoading();

        repository.refreshKnots(chapterId, new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object result) {
                if (view != null && view.isActive()) {
                    view.hideLoading();
                    view.showKnots((List<RegulationKnot>) result);
                }
            }

            @Override
            public void onResult(String message) {
                if (view != null && view.isActive()) {
                    view.hideLoading();
                }
                refreshKnots();
            }
        });
    }

    /**
     * The last step of the chain: it shows no dialog, and a failure is reported through showEmpty,
     * which empties the list. Exceptions thrown synchronously by loadLocalKnots are printed and
     * swallowed.
     */
    @Override
    public void refreshKnots() {
        if(TextUtils.isEmpty(chapterId)){
            if (view != null && view.isActive())
                view.showEmpty("参数异常");
            return;
        }

        try {
            repository.loadLocalKnots(chapterId, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(Object result) {
                    if (view != null && view.isActive()) {
                        view.showKnots((List<RegulationKnot>) result);
                    }
                }

                @Override
                public void onResult(String message) {
                    view.showEmpty(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, callbacks that check view skip their UI work.
     */
    public void detachView(){
        repository = null;
        view.accept(null);
        view = null;
    }

    /**
     * The first step of the chain, reached through start. A failure shows empty first and then
     * moves on to loadKnots, so the list can be cleared before the next source fills it.
     */
    public void loadCachedKnots() {
        if(TextUtils.isEmpty(chapterId)){
            if (view != null && view.isActive())
                view.showEmpty("参数异常");
            return;
        }

        repository.loadKnots(chapterId, new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object result) {
                if (view != null && view.isActive()) {
                    view.showKnots((List<RegulationKnot>) result);
                }
            }

            @Override
            public void onResult(String message) {
                if (view != null && view.isActive()) {
                    view.showEmpty(message);
                }
                loadKnots();
            }
        });
    }
}

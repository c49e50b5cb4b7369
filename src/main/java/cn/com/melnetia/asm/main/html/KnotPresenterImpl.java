/*
 * Drives ContentView from KnotRepository and RegulationApi. start loads the children of the knot
 * the presenter was built for, and openKnot, loadProp and updateCollect send API results back to
 * the view. The constructor registers the presenter through the view's accept, and release undoes
 * that. Callbacks reach the view only while it is non-null and active, so results that arrive
 * after release or detachment are dropped. Exceptions thrown while a request starts are printed
 * and swallowed.
 */
package cn.com.melnetia.asm.main.html;

import android.text.TextUtils;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.RegProp;
import cn.com.melnetia.asm.bean.RegulationHtmlCacheBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.util.RegulationRepository;

import java.util.List;

public class KnotPresenterImpl implements ContentContract.KnotPresenter {

    private KnotRepository repository;
    private RegulationKnot knot;
    private ContentContract.ContentView view;
    public String tag=KnotPresenterImpl.class.getSimpleName();
    public KnotPresenterImpl(RegulationKnot knot, KnotRepository repository, ContentFragment view) {
        this.knot = knot;
        this.repository = repository;
        this.view = view;
        this.view.accept(this);
    }

    @Override
    public void start() {
        fetchChildKnots();
    }

    @Override
    public void openKnot(final RegulationKnot knot) {
        try {
            // On success the article is saved to the HTML cache under its articleId before the
            // view check, so it is cached even with no view. On failure the error is shown, and if
            // the cache holds entries for the knot, the first entry's content is opened.
            RegulationApi.fetchResource(knot.articleId, new ValueCallback2() {
                @Override
                public void onResult(Object object) {
                    String result = (String) object;
                    RegulationHtmlCacheBean cacheBean = new RegulationHtmlCacheBean.Builder()
                            .articleId(knot.articleId)
                            .articleContent(result)
                            .builder();
                    RegulationRepository.saveHtmlCache(cacheBean);
                    if (view != null && view.isActive()) {
                        view.openArticle(knot, result);
                    }
                }

                @Override
                public void onResult(String result) {
                    if (view != null && view.isActive()) {
                        view.showArticleError(result);
                        List<RegulationHtmlCacheBean> cacheBeanList = RegulationRepository.queryHtmlCacheByArticle(knot);
                        if (cacheBeanList.size() > 0) {
                            RegulationHtmlCacheBean cacheBean = cacheBeanList.get(0);
                            String content = cacheBean.articleContent;
                            view.openArticle(knot,content);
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

    public void loadProp(final String id) {
        try {
            // A success is cast to RegProp and shown; failure text goes to showPropError.
            RegulationApi.getRegulationProp(NewArchitectureApplication.getAppContext(), id, new ValueCallback2() {
                @Override
                public void onResult(Object result) {
                    if (view != null && view.isActive()) {
                        RegProp prop = (RegProp) result;
                        view.showProp(prop);
                    }
                }

                @Override
                public void onResult(String result) {
                    if (view != null && view.isActive()) {
                        view.showPropError(result);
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
     * 用户收藏法规
     */
    public void updateCollect(final String action, String knotId) {

        try {
            // On success, action "add" (ignoring case) reports "1" and any other action, "del"
            // included, reports "0"; the result object is not read. Failure text goes to
            // showCollectError.
            RegulationApi.setCollection(NewArchitectureApplication.getAppContext(), action, knotId, new ValueCallback2() {
                @Override
                public void onResult(Object result) {
                    if (view != null && view.isActive()) {
                        if (action.equalsIgnoreCase("add")) {
                            view.setCollected("1");
                        } else {
                            action.equalsIgnoreCase("del");
                            view.setCollected("0");
                        }
                    }
                }

                @Override
                public void onResult(String result) {
                    if (view != null && view.isActive()) {
                        view.showCollectError(result);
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

    @Override
    public void reloadKnots() {
        // An empty chapterId gets a toast and no query. Any error string, including the empty-list
        // message, is shown as a toast.
        if (TextUtils.isEmpty(knot.chapterId)) {
            if (view != null && view.isActive()) {
                view.showToast("参数异常");
            }
            return;
        }
        try {
            repository.refreshKnots(knot, new ValueCallback2() {
                @Override
                public void onResult(Object result) {
                    if (view != null && view.isActive()) {
                        List<RegulationKnot> data = (List<RegulationKnot>) result;
                        view.showKnots(data);
                    }
                }

                @Override
                public void onResult(String result) {
                    if (view != null && view.isActive()) {
                        view.showToast(result);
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

    @Override
    public List<RegulationKnot> getKnots() {
        // The repository's own list, not a copy, so the fragment's unfold changes remain in it.
        return repository.getKnots();
    }

    public void release() {
        repository = null;
        // The view's presenter is cleared before the reference is dropped; later callbacks then
        // find view null.
        view.accept(null);
        view = null;
    }


    public void fetchChildKnots() {
        // Same checks as reloadKnots, but an error string calls reloadKnots instead. Both read the
        // same query, so an empty result gives one retry and then the toast from reloadKnots.
        if (TextUtils.isEmpty(knot.chapterId)) {
            if (view != null && view.isActive()) {
                view.showToast("参数异常");
            }
            return;
        }
        try {
            repository.fetchKnots(knot, new ValueCallback2() {
                @Override
                public void onResult(Object result) {
                    if (view != null && view.isActive()) {
                        List<RegulationKnot> data = (List<RegulationKnot>) result;
                        view.showKnots(data);
                    }
                }

                @Override
                public void onResult(String result) {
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

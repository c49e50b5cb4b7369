/*
 * Drives a chapter screen that lists regulation knots and opens their articles. start loads stored
 * child knots through ChapterRepository. If the cache yields nothing, onRefresh fetches from the
 * network, and if that fails, loadChapter falls back to the offline copy. openArticle reads the
 * category segment of a knot's documentid. When no active child knots are stored for that
 * category, it downloads the category tree with loadKnotTree before showing the knot. openKnot
 * fetches article HTML, caches it, and shows the cached copy when the fetch fails. Most view calls
 * first check that the view is non-null and active, and release detaches the view.
 */
package cn.com.melnetia.asm.main.chapter;

import android.text.TextUtils;

import cn.com.melnetia.asm.NewArchitectureApplication;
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

public class ChapterPresenter implements ChapterContract.ChapterPresenter{
    private ChapterContract.ChapterView view;
    private ChapterRepository repository;

    private String chapterId;
    public String tag = ChapterPresenter.class.getSimpleName();
    /**
     * Stores the view as the contract type and registers this presenter with it through accept, so
     * the view can call back into the presenter.
     */
    public ChapterPresenter(String chapterId, ChapterRepository repository, ChapterFragment view) {
        this.chapterId = chapterId;
        this.repository = repository;
        this.view = view;
        this.view.accept(this);
    }

    @Override
    public void loadChapter() {
        // A null or empty chapterId ends the load with an error message and never reaches the
        // repository.
        if(TextUtils.isEmpty(chapterId)){
            if(null!=view&&view.isActive())
            view.showEmpty("参数异常");
            return;
        }
        try {
            ValueCallback2 listener = new ValueCallback2() {
                @Override
                public void onResult(String result) {
                    view.showEmpty(result);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(Object data) {
                    if (view != null && view.isActive()) {
                        List<RegulationKnot> arrayList = (List<RegulationKnot>) data;
                        view.showKnots(arrayList);
                    }
                }

            };
            // Reads the stored child knots. The repository delivers only knots whose fatherId is a
            // category id, or an error string when nothing is stored for the chapter.
            repository.loadKnotsOffline(this.chapterId,listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the view's presenter reference before dropping both references. Later callbacks that
     * check for a null view then skip their UI work.
     */
    public void release() {
        this.repository = null;
        this.view.accept(null);
        this.view = null;
    }

    public void loadContent() {
        if(TextUtils.isEmpty(chapterId)){
            if(null!=this.view&&this.view.isActive())
            view.showEmpty("参数异常");
            return;
        }
        // Cache first. If nothing is stored, the repository reports an error string, so the
        // message is shown and onRefresh tries the network. If that also fails, onRefresh falls
        // back to loadChapter, which reads the same cache again and shows the message once more.
        repository.loadKnotsFromCache(chapterId, new ValueCallback2() {
            @Override
            public void onResult(String error) {
                if(null!=view&&view.isActive())
                view.showEmpty(error);
                onRefresh();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object data) {
                if(null!=view&&view.isActive())
                view.showKnots((List<RegulationKnot>) data);
            }
        });
    }

    /**
     * Downloads the full knot list under chapterId, gives every non-article knot (isArticle 0) a
     * comma-separated documentid path, and stores the result. The listener gets either the error
     * string or a null success value; the tree itself is passed on only through storage.
     */
    public void loadKnotTree(final String chapterId, final ValueCallback2 listener){
        RegulationApi.getRegulationKnots(NewArchitectureApplication.getAppContext(),chapterId, new ValueCallback2() {
            @Override
            public void onResult(String error) {
                if(null!=listener){
                    listener.onResult(error);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object data) {
                List<RegulationKnot> arrayList = new ArrayList();
                arrayList.addAll((Collection)data);
                // The fetched knots are saved once here without new paths, and again after both
                // passes have set documentid.
                RegulationRepository.saveKnots(arrayList);
                for (RegulationKnot knot : arrayList) {
                    // First pass: knots directly under a category id get the prefix
                    // "0,1,<chapterId>," in front of their ancestor path.
                    if (RegulationConstants.categoryIds.contains(knot.fatherId)) {
                        if (knot.isArticle==0) {
                            StringBuffer ancestorsId = new StringBuffer();
                            KnotUtil.buildAncestorPath(chapterId,knot, ancestorsId,arrayList);
                            // The three inserts at index 0 run in reverse order to build the
                            // prefix. For chapterId "5", the buffer becomes "5,<path>", then
                            // "1,5,<path>", then "0,1,5,<path>".
                            ancestorsId.insert(0,chapterId+",");
                            ancestorsId.insert(0, "1,");
                            ancestorsId.insert(0, "0,");
                            knot.documentid = ancestorsId.toString();
                        }
                    }

                }
                // Second pass: knots under any other parent get a four-part prefix "0,1,<parent
                // chapter>,<knot.chapterId>,". The parent chapter comes from the stored knot or
                // the home page entry found for the knot.
                for (RegulationKnot knot : arrayList) {
                    if (RegulationConstants.categoryIds.contains(knot.fatherId)) {
                        continue;
                    }else{
                        RegulationKnot firstKnot = RegulationRepository.findKnotByParent(knot);
                        RegulationHomePageBean foundHomePage = RegulationRepository.findHomePageByParent(knot);
                        if (knot.isArticle==0) {
                            StringBuffer ancestorsId = new StringBuffer();
                            KnotUtil.buildAncestorPath(knot.chapterId,knot, ancestorsId, arrayList);
                            ancestorsId.insert(0, knot.chapterId+",");
                            // Parent id: cached knot first, then home page entry, else the default root
                            String chapterId = null;
                            // From here on, chapterId is this local prefix, which shadows the
                            // method parameter. Its trailing comma lets it be inserted as is.
                            if (firstKnot != null && !TextUtils.isEmpty(firstKnot.chapterId)){
                                chapterId = firstKnot.chapterId+",";
                            }else if (foundHomePage != null && !TextUtils.isEmpty(foundHomePage.chapterId)){
                                chapterId = foundHomePage.chapterId+",";
                            }else{
                                // Fixed prefix used when neither lookup yields a non-empty
                                // chapterId.
                                chapterId = "2000000,";
                            }
                            ancestorsId.insert(0, chapterId);
                            ancestorsId.insert(0, "1,");
                            ancestorsId.insert(0, "0,");
                            knot.documentid = ancestorsId.toString();
                        }
                    }
                }
                RegulationRepository.saveKnots(arrayList);
                if(null!=listener){
                    listener.onResult((Object) null);
                }
            }
        });
    }

    private void showKnot(RegulationKnot knot){
        if(null!=view&&view.isActive())
        view.showKnot(knot);
    }

    @Override
    public void openKnot(RegulationKnot knot) {
        if (null != this.view&&view.isActive()) {
            view.showLoading();
        }
        // Shows the loading state, then fetches the article's HTML by articleId.
        RegulationApi.fetchResource(knot.articleId, new ValueCallback2() {
            @Override
            public void onResult(String error) {
                try {
                    if (null != view&&view.isActive()) {
                        view.hideLoading();
                        view.showToast(error);
                        // On a failed fetch, the first cached HTML row for this knot's article is
                        // shown after the toast. With no cached row, only the toast remains.
                        List<RegulationHtmlCacheBean> htmlCache = RegulationRepository.queryHtmlCacheByArticle(knot);
                        if (htmlCache.size() > 0) {
                            String articleContent = htmlCache.get(0).articleContent;
                            view.showArticleContent(knot, articleContent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                // An onComplete from fetchResource is routed to the login screen.
                if(null!=view&&view.isActive())
                view.showLogin();
            }

            @Override
            public void onResult(Object data) {
                String article = (String) data;
                if(null!=view&&view.isActive())
                view.hideLoading();
                // Caches the downloaded HTML under the articleId, so the error path above can find
                // it on a later failed fetch.
                RegulationHtmlCacheBean cache = new RegulationHtmlCacheBean.Builder().articleId(knot.articleId).articleContent(article).builder();
                RegulationRepository.saveHtmlCache(cache);
                if(null!=view&&view.isActive())
                view.showArticleContent(knot, article);
            }
        });
    }

    @Override
    public void onRefresh() {
        if(TextUtils.isEmpty(chapterId)){
            if (null != this.view&&view.isActive()) {
                this.view.showEmpty("参数异常");
            }
            return;
        }
        if (null != this.view&&view.isActive()) {
            this.view.showLoading();
        }
        // Network refresh. On success the view shows the delivered, category-filtered list; on
        // failure loadChapter shows the stored copy or the empty message.
        repository.fetchKnots(chapterId, new ValueCallback2() {
            @Override
            public void onResult(String error) {
                if(null!=view&&view.isActive())
                    view.hideLoading();
                loadChapter();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object data) {
                if (null != view&&view.isActive()) {
                    view.hideLoading();
                    List<RegulationKnot> arrayList = (List<RegulationKnot>) data;
                    view.showKnots(arrayList);
                }
            }
        });
    }

    @Override
    public void start() {
        loadContent();
    }

    @Override
    public void openArticle(RegulationKnot knot) {
        // documentid has the form built in loadKnotTree, so index 2 is the segment after "0,1,".
        // For "0,1,7,12", id is "7". A path with fewer than three parts skips the checks below and
        // shows the knot directly.
        String[] items = knot.documentid.split(",");
        if (items.length >= 3) {
            String id = items[2];
            // When the third segment is not a category id, the method returns without showing the
            // knot.
            if (!RegulationConstants.categoryIds.contains(id)) {
                return;
            }
            // The category tree is downloaded only when no active knot is stored for it yet;
            // otherwise the knot is shown at once.
            boolean hasChildKnot = RegulationRepository.hasActiveKnot(id);
            if (!hasChildKnot) {
                if(view!=null){
                    view.showLoading();
                }
                loadKnotTree(id, new ValueCallback2() {
                    @Override
                    public void onResult(String error) {
                        if(view!=null){
                            view.hideLoading();
                        }
                        // The knot is shown on both failure and success, so the user still reaches
                        // it when the tree download fails.
                        showKnot(knot);
                    }

                    @Override
                    public void onComplete() {
                        if(view!=null){
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onResult(Object data) {
                        if(view!=null){
                            view.hideLoading();
                        }
                        showKnot(knot);
                    }
                });
                return;
            }
        }
        showKnot(knot);
    }

}

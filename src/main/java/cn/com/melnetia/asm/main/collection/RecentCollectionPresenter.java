/*
 * Shows the user's collected regulation articles and opens them, first making sure the stored
 * knots for an article's category exist. load fetches the collections and hands a copy to the
 * view. clickArticle and clickEnterpriseArticle read the category from the third comma-separated
 * field of documentId; if no matching knot is stored, they download the knots through
 * buildDocumentTree or loadKnots and then dispatch to the view, whether the download succeeded or
 * failed. loadArticle and loadEnterpriseArticle fetch the article HTML, save it to the HTML cache
 * on success, and fall back to the cached copy on failure. Each view call is guarded against a
 * null view, and progress is shown before each request and hidden in its result callbacks.
 */
package cn.com.melnetia.asm.main.collection;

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

public class RecentCollectionPresenter implements CollectionContract.CollectionPresenter {
    /**
     * Assigned only in the constructor; the null checks before each use keep callbacks from
     * touching a missing view.
     */
    private CollectionContract.CollectionView view;
    private Context context;
    public String TAG = RecentCollectionPresenter.class.getSimpleName();

    /**
     * Registers itself with the view through accept, then casts the same activity to Context.
     * loadKnots and buildDocumentTree use that Context, while load uses the application context.
     */
    public RecentCollectionPresenter(RecentCollectionActivity view) {
        this.view = view;
        this.view.accept(this);
        this.context = (Context) view;
    }

    @Override
    public void start() {

    }

    /**
     * Enterprise counterpart of dispatchArticle: the view is told only if it is present.
     */
    private void dispatchEnterpriseArticle(final RegulationSearchResult result){
        if(this.view != null){
            this.view.onEnterpriseClicked(result);
        }
    }

    private void dispatchArticle(final RegulationSearchResult result){
        if(this.view != null){
            this.view.onArticleClicked(result);
        }
    }

    @Override
    public void clickArticle(final RegulationSearchResult result) {
        // The category is the third field of documentId. For example, "0,1,42,7" gives categoryId
        // "42".
        String[] category_ids = result.documentId.split(",");
        String categoryId = "";
        if(category_ids.length >= 3){
            categoryId = category_ids[2];
            // A category outside RegulationConstants.categoryIds ends the click silently: nothing
            // is dispatched and no progress is shown.
            if(!RegulationConstants.categoryIds.contains(categoryId)){
                return;
            }
            // Knots for this category are already stored, so the article opens without a network
            // request.
            if(RegulationRepository.hasActiveKnot(categoryId)){
                dispatchArticle(result);
                return;
            }
        }else {
            // With fewer than three fields there is no category to check, so the article opens at
            // once.
            dispatchArticle(result);
            return;
        }
        // Reached only for a known category whose knots are not stored yet. The article is
        // dispatched after both a success and an error, so a failed download still opens it.
        // onComplete only hides progress.
        if(this.view != null){
            this.view.showProgress();
        }
        this.buildDocumentTree(categoryId, new ValueCallback2() {

            @Override
            public void onComplete() {
                if(view != null){
                    view.hideProgress();
                }
            }

            @Override
            public void onResult(Object data) {
                if(view != null){
                    view.hideProgress();
                }
                dispatchArticle(result);
            }

            @Override
            public void onResult(String message) {
                if(view != null){
                    view.hideProgress();
                }
                dispatchArticle(result);
            }
        });
    }

    @Override
    public void loadArticle(final String articleId) {
        // A stored knot decides which view method is used: openContent receives the knot with the
        // HTML, and openArticle receives the HTML alone.
        List<RegulationKnot> knotList = RegulationRepository.queryKnotsByKey(articleId);
        if(knotList != null && knotList.size() > 0){
            final RegulationKnot knot = knotList.get(0);
            if(this.view != null){
                this.view.showProgress();
            }
            // On success the HTML is cached under articleId and shown. On failure the first entry
            // from queryActiveHtmlCache is shown instead; if the cache has none, only the progress
            // is hidden.
            RegulationApi.fetchResource(articleId, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(Object data) {
                    if(view != null){
                        view.hideProgress();
                    }
                    // The cast assumes fetchResource delivers the article HTML as a String.
                    String content = (String)data;
                    RegulationHtmlCacheBean htmlCacheBean = new RegulationHtmlCacheBean.Builder()
                            .articleId(articleId)
                            .articleContent(content)
                            .builder();
                    RegulationRepository.saveHtmlCache(htmlCacheBean);
                    if(view != null){
                        view.openContent(knot, content);
                    }
                }

                @Override
                public void onResult(String message) {
                    if(view != null){
                        view.hideProgress();
                    }
                    List<RegulationHtmlCacheBean> list = RegulationRepository.queryActiveHtmlCache(articleId);
                    if(list.size() > 0){
                        String content = list.get(0).articleContent;
                        if(view != null){
                            view.openContent(knot, content);
                        }
                    }
                }
            });
        }else {
            if(this.view != null){
                this.view.showProgress();
            }
            // Same fetch, cache and fallback flow as the branch above, but with no knot, so the
            // view gets only the content.
            RegulationApi.fetchResource(articleId, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(Object data) {
                    if(view != null){
                        view.hideProgress();
                    }
                    String content = (String)data;
                    RegulationHtmlCacheBean htmlCacheBean = new RegulationHtmlCacheBean.Builder()
                            .articleId(articleId)
                            .articleContent(content)
                            .builder();
                    RegulationRepository.saveHtmlCache(htmlCacheBean);
                    if(view != null){
                        view.openArticle(content);
                    }
                }

                @Override
                public void onResult(String message) {
                    if(view != null){
                        view.hideProgress();
                    }
                    List<RegulationHtmlCacheBean> list = RegulationRepository.queryActiveHtmlCache(articleId);
                    if(list.size() > 0){
                        String content = list.get(0).articleContent;
                        if(view != null){
                            view.openArticle(content);
                        }
                    }
                }
            });
        }
    }

    /**
     * Downloads a category's knots through RegulationApi2 and stores them, with no documentid
     * computed. Success is reported as onResult with a null Object, an error passes its message
     * through, and onComplete is not forwarded.
     */
    public void loadKnots(String categoryId, final ValueCallback2 callback){
        RegulationApi2.loadRegulationKnots(this.context, categoryId, new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object data) {
                List<RegulationKnot> knotList = new ArrayList<RegulationKnot>();
                // Copies the delivered collection into a new list; the cast assumes it holds
                // RegulationKnot items.
                knotList.addAll((Collection<RegulationKnot>)data);
                RegulationRepository.saveKnots(knotList);
                if(callback != null){
                    callback.onResult((Object) null);
                }
            }

            @Override
            public void onResult(String message) {
                if(callback != null){
                    callback.onResult(message);
                }
            }
        });
    }

    @Override
    public void load() {
        if(this.view != null){
            this.view.showProgress();
        }
        // On a message, progress is hidden and the message goes to showLoadError. Nothing is
        // shown if the view is null.
        RegulationApi.getCollections(NewArchitectureApplication.getAppContext(), new ValueCallback2() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object data) {
                // When the view is gone, the whole result is dropped, including hiding progress.
                if(view != null){
                    view.hideProgress();
                    // The items are copied into a new list before being handed to showCollections.
                    List<RegulationSearchResult> itemList = new ArrayList<RegulationSearchResult>();
                    List<RegulationSearchResult> list = (List<RegulationSearchResult>) data;
                    for(RegulationSearchResult item : list){
                        itemList.add(item);
                    }
                    view.showCollections(itemList);
                }
            }

            @Override
            public void onResult(String message) {
                if(view != null){
                    view.hideProgress();
                    view.showLoadError(message);
                }
            }

        });
    }

    @Override
    public void clickEnterpriseArticle(final RegulationSearchResult result) {
        // Same documentId parsing as clickArticle, but without the categoryIds check. Every path
        // ends in dispatchEnterpriseArticle.
        String[] category_ids = result.documentId.split(",");
        String categoryId = "";
        if(category_ids.length >= 3){
            categoryId = category_ids[2];
        }else {
            this.dispatchEnterpriseArticle(result);
            return;
        }
        // Knots already stored for this category and enterprise_id mean no download is needed.
        if(RegulationRepository.hasKnotWithStatus(categoryId, result.enterprise_id)){
            this.dispatchEnterpriseArticle(result);
            return;
        }
        if(this.view != null){
            this.view.showProgress();
        }
        // The article is dispatched on success and on error alike; onComplete only hides progress.
        this.loadKnots(categoryId, new ValueCallback2() {

            @Override
            public void onComplete() {
                if(view != null){
                    view.hideProgress();
                }
            }

            @Override
            public void onResult(Object data) {
                if(view != null){
                    view.hideProgress();
                }
                dispatchEnterpriseArticle(result);
            }

            @Override
            public void onResult(String message) {
                if(view != null){
                    view.hideProgress();
                }
                dispatchEnterpriseArticle(result);
            }
        });
    }

    @Override
    public void loadEnterpriseArticle(final String articleId) {
        // The session's enterprise id is used for the knot lookup and the detail request, and it
        // is written into the cache entry. The fallback reads back with the same article and
        // enterprise pair.
        final String enterpriseId = UserSession.getEnterpriseId();
        List<RegulationKnot> knotList = RegulationRepository.queryKnotsByKeyAndStatus(articleId, enterpriseId);
        if(knotList != null && knotList.size() > 0){
            final RegulationKnot knot = knotList.get(0);
            if(this.view != null){
                this.view.showProgress();
            }
            // On success the HTML is cached with its enterprise id and opened with the knot. On
            // failure the first cached entry for this article and enterprise is used; if none
            // exists, only progress is hidden.
            RegulationApi2.loadRegulationDetail(articleId, enterpriseId, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(Object data) {
                    if(view != null){
                        view.hideProgress();
                    }
                    String content = (String)data;
                    RegulationHtmlCacheBean htmlCacheBean = new RegulationHtmlCacheBean.Builder()
                            .articleId(articleId)
                            .articleContent(content)
                            .enterprise_id(enterpriseId)
                            .builder();
                    RegulationRepository.saveHtmlCache(htmlCacheBean);
                    if(view != null){
                        view.openEnterpriseContent(knot, content);
                    }
                }

                @Override
                public void onResult(String message) {
                    if(view != null){
                        view.hideProgress();
                    }
                    List<RegulationHtmlCacheBean> list = RegulationRepository.queryHtmlCache(articleId, enterpriseId);
                    if(list.size() > 0){
                        String content = list.get(0).articleContent;
                        if(view != null){
                            view.openEnterpriseContent(knot, content);
                        }
                    }
                }
            });
        }else {
            if(this.view != null){
                this.view.showProgress();
            }
            // Same flow without a knot, so the view's openEnterpriseArticle receives only the
            // content.
            RegulationApi2.loadRegulationDetail(articleId, enterpriseId, new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(Object data) {
                    if(view != null){
                        view.hideProgress();
                    }
                    String content = (String)data;
                    RegulationHtmlCacheBean htmlCache = new RegulationHtmlCacheBean.Builder()
                            .articleId(articleId)
                            .articleContent(content)
                            .enterprise_id(enterpriseId)
                            .builder();
                    RegulationRepository.saveHtmlCache(htmlCache);
                    if(view != null){
                        view.openEnterpriseArticle(content);
                    }
                }

                @Override
                public void onResult(String message) {
                    if(view != null){
                        view.hideProgress();
                    }
                    List<RegulationHtmlCacheBean> list = RegulationRepository.queryHtmlCache(articleId, enterpriseId);
                    if(list.size() > 0){
                        String content = list.get(0).articleContent;
                        if(view != null){
                            view.openEnterpriseArticle(content);
                        }
                    }
                }
            });
        }
    }

    /**
     * Downloads the knots of a category, stores them as received, and assigns a comma-separated
     * documentid to every non-article knot (isArticle == 0) in two passes. It then stores them
     * again and reports completion with a null result. Errors pass the message to the callback.
     */
    public void buildDocumentTree(final String categoryId, final ValueCallback2 callback){
        RegulationApi.getRegulationKnots(this.context, categoryId, new ValueCallback2() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(String message) {
                if(callback != null){
                    callback.onResult(message);
                }
            }

            @Override
            public void onResult(Object data) {
                List<RegulationKnot> knotList = new ArrayList<RegulationKnot>();
                knotList.addAll((Collection<RegulationKnot>)data);
                RegulationRepository.saveKnots(knotList);
                // First pass: knots whose fatherId is a top-level category get "0,1,<categoryId>,"
                // in front of the ancestor path built by KnotUtil.
                for (RegulationKnot knot : knotList){
                    if(RegulationConstants.categoryIds.contains(knot.fatherId)){
                        if(knot.isArticle == 0){
                            StringBuffer sb = new StringBuffer();
                            KnotUtil.buildAncestorPath(categoryId, knot, sb, knotList);
                            // Each insert at index 0 goes in front of the previous one, so the
                            // last insert ends up first. For categoryId "42" and path "P", this
                            // gives "0,1,42,P".
                            sb.insert(0, categoryId + ",");
                            sb.insert(0, "1,");
                            sb.insert(0, "0,");
                            knot.documentid = sb.toString();
                        }
                    }
                }
                // Second pass: every other non-article knot gets "0,1,<outer id>,<its chapterId>,"
                // in front of the path built from its own chapterId.
                for (RegulationKnot knot : knotList){
                    if(RegulationConstants.categoryIds.contains(knot.fatherId)){
                        continue;
                    }
                    // The outer id comes from the parent knot's chapterId if it is non-empty.
                    // Otherwise it comes from the home page's chapterId, and failing that it is
                    // "2000000".
                    RegulationKnot parent = RegulationRepository.findKnotByParent(knot);
                    RegulationHomePageBean homePageBean = RegulationRepository.findHomePageByParent(knot);
                    if(knot.isArticle == 0){
                        StringBuffer sb = new StringBuffer();
                        KnotUtil.buildAncestorPath(knot.chapterId, knot, sb, knotList);
                        sb.insert(0, knot.chapterId + ",");
                        // For example, a parent chapterId of "300" and a knot chapterId of "310"
                        // give "0,1,300,310," followed by the path.
                        if(parent != null && !TextUtils.isEmpty(parent.chapterId)){
                            sb.insert(0, parent.chapterId + ",");
                        }else if(homePageBean != null && !TextUtils.isEmpty(homePageBean.chapterId)){
                            sb.insert(0, homePageBean.chapterId + ",");
                        }else {
                            sb.insert(0, "2000000,");
                        }
                        sb.insert(0, "1,");
                        sb.insert(0, "0,");
                        knot.documentid = sb.toString();
                    }
                }
                // This second save stores the documentid values assigned in the two passes above.
                RegulationRepository.saveKnots(knotList);
                if(callback != null){
                    callback.onResult((Object) null);
                }
            }
        });
    }

}

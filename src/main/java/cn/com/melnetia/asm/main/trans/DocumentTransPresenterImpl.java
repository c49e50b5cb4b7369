/*
 * Presenter that turns document, catalogue and article requests from the list screen into remote
 * fetches and local repository reads and writes, then pushes results to the view. Opening a
 * document may first download and store the category's knot tree, tagging knots with comma-joined
 * documentid paths before the document is shown. Opening an article fetches its HTML, caches it,
 * and falls back to the cached copy when the fetch fails. Each view call is guarded by a null
 * check, and a loading indicator is shown before each remote call and hidden in every result
 * branch.
 */
package cn.com.melnetia.asm.main.trans;

import android.content.Context;
import android.text.TextUtils;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.DocumentTransBean;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.bean.RegulationHtmlCacheBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.InteractionApi;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.util.RegulationConstants;
import cn.com.melnetia.asm.main.util.RegulationRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DocumentTransPresenterImpl implements DocumentTransContract.DocumentTransPresenter {
    public String tag = DocumentTransPresenterImpl.class.getSimpleName();
    private Context context;
    private DocumentTransContract.DocumentTransView view;

    /**
     * The activity serves as both view and context, and accept hands this presenter back to it.
     */
    public DocumentTransPresenterImpl(DocumentTransListActivity view) {
        this.view = view;
        view.accept(this);
        this.context = view;
    }

    @Override
    public void start() {

    }
    /**
     * 获取目录
     */
    @Override
    public void openDocument(DocumentTransBean documentTransBean) {
        // The document id is a comma-joined path whose third segment is the category id; "0,1,X"
        // yields category X.
        String[] ids = documentTransBean.documentId.split(",");
        // With fewer than three segments there is no category to sync, so the document is shown at
        // once.
        if (ids.length<3) {
            displayDocument(documentTransBean);
            return;
        }
        String categoryId = ids[2];
        // A third segment that is not a known category id ends the call without showing anything
        // or hiding any loading state.
        if (!RegulationConstants.categoryIds.contains(categoryId)) {
            return;
        }

        // The tree is downloaded only when the repository has no active knot for this category.
        if (RegulationRepository.hasActiveKnot(categoryId)) {
            displayDocument(documentTransBean);
        } else {//下载目录
            if (view != null)
                view.showLoading();
            // Both result branches hide loading and show the document, so it is displayed even
            // after the tree download fails.
            loadDocumentTree(categoryId, new ValueCallback2() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onResult(Object object) {

                    if (view != null)
                        view.hideLoading();
                    displayDocument(documentTransBean);
                }

                @Override
                public void onResult(String moreData) {
                    if (view != null)
                        view.hideLoading();
                    displayDocument(documentTransBean);
                }
            });
        }
    }


    private void displayDocument(DocumentTransBean documentTransBean) {
        if (view != null)
            view.showDocument(documentTransBean);
    }


    /**
     * 查看正文
     */
    @Override
    public void openArticle(String knotId) {
        // Whether a stored knot exists decides which view method displays the article: showArticle
        // with the knot, or showArticleContent with the HTML only.
        List<RegulationKnot> knotList = RegulationRepository.queryKnotsByKey(knotId);
        if (knotList != null && knotList.size() > 0) {
            RegulationKnot knot = knotList.get(0);
            if (view != null)
                view.showLoading();
            RegulationApi.fetchResource(knotId, new ValueCallback2() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onResult(Object object) {
                    if (view != null)
                        view.hideLoading();
                    // A successful fetch is assumed to deliver the article HTML as a String.
                    String currentHtml = (String) object;
                    //自动缓存当前正文内容
                    RegulationHtmlCacheBean mHtmlCache = new RegulationHtmlCacheBean.Builder()
                            .articleId(knotId)
                            .articleContent(currentHtml)
                            .builder();
                    // Each successful fetch overwrites the cache so the failure branch below can
                    // fall back to it.
                    RegulationRepository.saveHtmlCache(mHtmlCache);

                    if (view != null)
                        view.showArticle(knot, currentHtml);
                }

                @Override
                public void onResult(final String errorMsg) {
                    if (view != null)
                        view.hideLoading();

                    // On failure the first active cached copy is shown; with no cache the view is
                    // left showing nothing new, and errorMsg is not used.
                    List<RegulationHtmlCacheBean> caches = RegulationRepository.queryActiveHtmlCache(knotId);
                    if (caches.size() > 0) {
                        String cache = caches.get(0).articleContent;
                        if (view != null)
                            view.showArticle(knot, cache);
                    }

                }
            });
        } else {
            // Same fetch, cache and fallback flow as above, but without a stored knot the HTML
            // alone is passed to the view.
            if (view != null)
                view.showLoading();
            RegulationApi.fetchResource(knotId, new ValueCallback2() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onResult(Object object) {
                    if (view != null)
                        view.hideLoading();
                    String currentHtml = (String) object;
                    //自动缓存当前正文内容
                    RegulationHtmlCacheBean mHtmlCache = new RegulationHtmlCacheBean.Builder()
                            .articleId(knotId)
                            .articleContent(currentHtml)
                            .builder();
                    RegulationRepository.saveHtmlCache(mHtmlCache);

                    if (view != null)
                        view.showArticleContent(currentHtml);
                }

                @Override
                public void onResult(final String errorMsg) {
                    if (view != null)
                        view.hideLoading();

                    List<RegulationHtmlCacheBean> caches = RegulationRepository.queryActiveHtmlCache(knotId);
                    if (caches.size() > 0) {
                        String cache = caches.get(0).articleContent;
                        if (view != null)
                            view.showArticleContent(cache);
                    }

                }
            });
        }
    }


    /**
     * 同步章节目录树
     */
    public void loadDocumentTree(final String chapterId, final ValueCallback2 callback) {
        // Fetches every knot under chapterId, stores them, computes documentid paths in two
        // passes, stores them again, then signals the caller with a null object on success or the
        // error text on failure.
        RegulationApi.getRegulationKnots(NewArchitectureApplication.getAppContext(), chapterId, new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object object) {
                // The result is assumed to be a collection of RegulationKnot and is copied into a
                // list that both passes read.
                List<RegulationKnot> allKnotList = new ArrayList<>();
                allKnotList.addAll((Collection<? extends RegulationKnot>) object);
                //保存章节目录树
                RegulationRepository.saveKnots(allKnotList);
                // First pass: a non-article knot directly under a category gets "0,1," plus
                // chapterId plus the ancestor path that buildAncestorPath appends; for chapterId C
                // and path P the id becomes "0,1,C,P".
                for (RegulationKnot knot : allKnotList) {
                    if (RegulationConstants.categoryIds.contains(knot.fatherId) && knot.isArticle == 0) {
                        StringBuffer buf = new StringBuffer();
                        KnotUtil.buildAncestorPath(chapterId, knot, buf, allKnotList);
                        // The prefixes are inserted at position 0 in reverse order, so the final
                        // string starts with "0,1,".
                        buf.insert(0, chapterId + ",");
                        buf.insert(0, "1,");//根节点查询时此处为空，需要增加默认值防止无法查询到文上关系
                        buf.insert(0, "0,");//根节点查询时此处为空，需要增加默认值防止无法查询到文上关系
                        knot.documentid = buf.toString();
                    }
                }

                //提前计算所有正文,从中提取章，节，条目
                for (RegulationKnot knot : allKnotList) {
                    //停止计算类目的父子关系（会把所有的类目都归并到一类上）
                    if (RegulationConstants.categoryIds.contains(knot.fatherId)) {
                        // Knots directly under a category were handled in the first pass and are
                        // skipped here.
                        continue;
                    }
                    //主要看第一层的父子关系是否正确
                    RegulationKnot firstFatherKnot = RegulationRepository.findKnotByParent(knot);
                    // These lookups run after the first saveKnots call, so they query a repository
                    // that already holds this batch.
                    RegulationHomePageBean homePageBean = RegulationRepository.findHomePageByParent(knot);

                    // Only non-article knots get a path, built from the knot's own chapterId
                    // rather than the requested one.
                    if (knot.isArticle == 0) {
                        StringBuffer buf = new StringBuffer();
                        KnotUtil.buildAncestorPath(knot.chapterId, knot, buf, allKnotList);
                        buf.insert(0, knot.chapterId + ",");
                        // The segment before the knot's chapter comes from its parent knot, else
                        // from the matching home page entry, else from a fixed default.
                        if (firstFatherKnot != null && !TextUtils.isEmpty(firstFatherKnot.chapterId)) {
                            buf.insert(0, firstFatherKnot.chapterId + ",");
                        } else if (homePageBean != null && !TextUtils.isEmpty(homePageBean.chapterId)) {
                            buf.insert(0, homePageBean.chapterId + ",");
                        } else {
                            buf.insert(0, "2000000," );//根节点查询时此处为空，需要增加默认值防止无法查询到文上关系
                        }
                        buf.insert(0, "1,");//根节点查询时此处为空，需要增加默认值防止无法查询到文上关系
                        buf.insert(0, "0,");//根节点查询时此处为空，需要增加默认值防止无法查询到文上关系
                        knot.documentid = buf.toString();
                    }

                }
                //更新
                RegulationRepository.saveKnots(allKnotList);

                // The second save persists the documentid values set in both passes.
                if (callback != null) {
                    callback.onResult((Object) null);
                }
            }

            @Override
            public void onResult(String moreData) {
                // A failure is forwarded as its message through the String overload, which
                // openDocument also treats as completion.
                if (callback != null) {
                    callback.onResult(moreData);
                }
            }
        });
    }


    @Override
    public void loadDocuments() {
        if (view != null)
        view.showLoading();
        // onComplete hides loading and applies status bar padding. A failure passes its message to
        // showLoadError. The result is assumed to be a List<DocumentTransBean>.
        InteractionApi.getDocumentTranslationList( new ValueCallback2() {
            @Override
            public void onComplete() {

                if (view != null) {
                    view.hideLoading();
                    view.applyStatusBarPadding();
                }
            }

            @Override
            public void onResult(Object result) {
                if (view != null) {
                    view.hideLoading();
                    // The result is copied element by element into a new list before it is handed
                    // to the view.
                    List<DocumentTransBean> catalogList = new ArrayList<>();
                    for (DocumentTransBean bean : (List<DocumentTransBean>) result) {
                        catalogList.add(bean);
                    }
                    view.showDocumentList(catalogList);
                }
            }

            @Override
            public void onResult(String errorMsg) {
                if (view != null) {
                    view.hideLoading();
                    view.showLoadError(errorMsg);
                }
            }
        });
    }

}

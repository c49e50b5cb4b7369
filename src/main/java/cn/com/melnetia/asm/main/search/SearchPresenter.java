/*
 * Drives the regulation search screen. It runs keyword searches and hands the result list to the
 * view, and it opens a chosen result, first fetching and storing the knots for that result's
 * category when none are active locally. It also loads article HTML and falls back to the stored
 * HTML cache when the fetch fails. The view is bound in the constructor, which passes the
 * presenter straight back through accept. loadKnotsWithPaths builds the comma-separated documentid
 * path that openResult later splits: the root id sits at index 2.
 */
package cn.com.melnetia.asm.main.search;

import android.content.Context;
import android.text.TextUtils;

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

public class SearchPresenter implements SearchContract.SearchPresenterContract {
    public String TAG = SearchPresenter.class.getSimpleName();

    /**
     * Set once in the constructor; nothing in this class replaces or clears it.
     */
    private SearchContract.SearchViewContract view;
    /**
     * The same activity object as view, kept as a Context for the RegulationApi calls in search
     * and loadKnotsWithPaths.
     */
    private Context context;

    /**
     * Takes the concrete activity because it serves both as the view and as the Context; accept
     * gives the view this presenter before the constructor returns.
     */
    public SearchPresenter(RegulationMoreActivity view) {
        this.view = view;
        this.view.accept(this);
        context = view;
    }

    /**
     * Nothing to refresh here; work starts only from explicit calls to search, openResult or
     * loadArticle.
     */
    @Override
    public void start() {

    }

    /**
     * Last step of openResult on every path that opens a result, including a failed knot fetch, so
     * a result still opens without fresh knots.
     */
    private void deliverResult(RegulationSearchResult result) {
        if (view!=null) {
            view.openSearchResult(result);
        }
    }

    public void onSearchProgress(int startPos, int searchRows, String searchText, int orderType) {

    }

    /**
     * Shows the loading indicator before the request; the callback then chooses between
     * showSearchResults and showError.
     */
    public void search(int startPos, int searchRows, String searchText, int order, String areaCode) {
        if (view!=null) {
            view.showLoading();
        }

        // hideLoading can run twice, once in onResult(Object) or onResult(String) and again in onComplete, so the
        // view must accept repeated calls.
        RegulationApi.search(context, searchText, order, areaCode, new ValueCallback2() {
            @Override
            public void onComplete() {
                // 关闭进度条
                if (view!=null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onResult(Object resultObj) {
                if (view!=null) {
                    view.hideLoading();
                }
                // The success payload must be a List; element types are not checked by this cast,
                // so a wrong element type only fails when the view reads an item.
                List<RegulationSearchResult> results = (List<RegulationSearchResult>) resultObj;

                if (view!=null) {
                    view.showSearchResults(results);
                }
            }

            @Override
            public void onResult(String errMsg) {
                if (view!=null) {
                    view.hideLoading();
                }

                view.showError(errMsg);
            }
        });
    }

    /**
     * documentId must be non-null and is split on commas; its third field is the id looked up in
     * categoryIds. With fewer than three fields, or with knots already active for that id, the
     * result opens at once. An id not in categoryIds returns without opening anything. Otherwise
     * knots are loaded first, and delivery waits for the callback.
     */
    public void openResult(final RegulationSearchResult result) {

        String[] splits = result.documentId.split(",");
        if (splits.length>=3) {
            // Example: documentId "0,1,R,X" splits into four fields, so splits[2] is "R", the root
            // id written by loadKnotsWithPaths.
            String documentid = splits[2];// 文件id
                //在分类id中判断 有没有这个id
                if (!RegulationConstants.categoryIds.contains(documentid)) { // 不包含
                    return;
                } else {
                    // 包含这个id
                    if (!RegulationRepository.hasActiveKnot(documentid)) {
                        // 不在活动的结上

                        if (view!=null) {
                            view.showLoading();
                        }
                        // The result is delivered on both success and error. loadKnotsWithPaths
                        // only calls the two onResult methods, so hideLoading runs here only from
                        // the error branch.
                        loadKnotsWithPaths(documentid, new ValueCallback2() {
                            @Override
                            public void onComplete() {
                                if (view!=null) {
                                    view.hideLoading();
                                }
                            }

                            @Override
                            public void onResult(Object resultObj) {
                                // 加载成功
                                deliverResult(result);

                            }

                            @Override
                            public void onResult(String errMsg) {
                                if (view!=null) {
                                    view.hideLoading();
                                }
                                deliverResult(result);
                            }
                        });
                        // Returns so that the deliverResult call below does not also run; the
                        // callbacks deliver instead.
                        return;
                    }
                }
        }

        // Reached when documentId has fewer than three fields or the category's knots are already
        // active.
        deliverResult(result);
    }

    /**
     * When a stored knot exists for articleHtmlId, the fetched HTML is shown with that knot
     * through showArticle; otherwise it is shown through showHtml. In both branches, a successful
     * fetch is written to the HTML cache. A failed fetch falls back to the first active cache
     * entry and shows nothing when there is none. Only the second branch shows the loading
     * indicator itself.
     */
    public void loadArticle(final String articleHtmlId) {
        List<RegulationKnot> knots = RegulationRepository.queryKnotsByKey(articleHtmlId);

        if (knots!=null && knots.size()>0) {
            // Only the first matching knot is used.
            final RegulationKnot knot = knots.get(0);
            // 有结对象
            RegulationApi.fetchResource(articleHtmlId, new ValueCallback2() {

                @Override
                    public void onComplete() {
                }

                @Override
                    public void onResult(Object resultObj) {
                    if (view!=null) {
                        view.hideLoading();
                    }

                    // The fetch result is cast to a String; that same string is cached as
                    // articleContent and passed to the view as the content.
                    String filePath = (String) resultObj;
                    RegulationRepository.saveHtmlCache(new RegulationHtmlCacheBean.Builder().articleId(articleHtmlId).articleContent(filePath).builder());
                    if (view!=null) {
                        view.showArticle(knot, filePath);
                    }
                }

                @Override
                    public void onResult(String errMsg) {
                    if (view!=null) {
                        view.hideLoading();
                    }

                    // 用html缓存
                    List<RegulationHtmlCacheBean> htmlCacheBeans = RegulationRepository.queryActiveHtmlCache(articleHtmlId);

                    // queryActiveHtmlCache must return a list rather than null, since size() is
                    // called on it directly.
                    if (htmlCacheBeans.size()>0) {
                        RegulationHtmlCacheBean cacheBean = htmlCacheBeans.get(0);
                        String articleContent = cacheBean.articleContent;
                        view.showArticle(knot, articleContent);
                    }
                }
            });

            return;
        } else {

            if (view!=null) {
                view.showLoading();
            }
            // The same fetch-then-cache flow as the first branch, but without a knot, so the view
            // gets plain HTML.
            RegulationApi.fetchResource(articleHtmlId, new ValueCallback2() {

                @Override
                    public void onComplete() {
                }

                @Override
                    public void onResult(Object resultObj) {
                    if (view!=null) {
                        view.hideLoading();
                    }

                    String filePath = (String) resultObj;
                    RegulationRepository.saveHtmlCache(new RegulationHtmlCacheBean.Builder().articleId(articleHtmlId).articleContent(filePath).builder());
                    if (view!=null) {
                        view.showHtml(filePath);
                    }
                }

                @Override
                    public void onResult(String errMsg) {
                    if (view!=null) {
                        view.hideLoading();
                    }

                    // 用html缓存
                    List<RegulationHtmlCacheBean> htmlCacheBeans = RegulationRepository.queryActiveHtmlCache(articleHtmlId);

                    // An empty cache list means nothing is shown after hideLoading.
                    if (htmlCacheBeans.size()>0) {
                        RegulationHtmlCacheBean cacheBean = htmlCacheBeans.get(0);
                        String articleContent = cacheBean.articleContent;
                        if (view!=null) {
                            view.showHtml(articleContent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches every knot under rootNoteId and saves them. It then fills documentid for each knot
     * with isArticle 0 and saves them again. On success it calls callback.onResult(null); on
     * failure it forwards the error text. The inner onComplete is not passed on, so the caller's
     * onComplete is never called from here.
     */
    public void loadKnotsWithPaths(String rootNoteId, final ValueCallback2 callback) {
        RegulationApi.getRegulationKnots(context, rootNoteId, new ValueCallback2() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(String errMsg) {
                if (callback!=null) {
                    callback.onResult(errMsg);
                }
            }

            @Override
            public void onResult(Object resultObj) {
                // The payload must be a Collection of RegulationKnot; it is copied into a list
                // that buildAncestorPath also receives.
                List<RegulationKnot> knots = new ArrayList<>();
                knots.addAll((Collection<RegulationKnot>) resultObj);
                // First save, before any documentid is set; the second save near the end writes
                // the paths.
                RegulationRepository.saveKnots(knots);

                for (RegulationKnot knot: knots) {

                    // First pass: knots whose parent is a category id get paths rooted at
                    // rootNoteId.
                    String knotFather = knot.fatherId;
                    // 父结点在分类id中时，按根id拼接隶属路径
                    if (RegulationConstants.categoryIds.contains(knotFather)) {
                        if (knot.isArticle==0) {
                            // 拼上自己的ancestor序列
                            StringBuffer ancestorsSb = new StringBuffer();
                            KnotUtil.buildAncestorPath(rootNoteId, knot, ancestorsSb, knots);

                            // 加上data根id 加上 "data分组id,",
                            ancestorsSb.insert(0, rootNoteId+",");

                            // Each insert goes at index 0, so the prefixes end up in reverse order
                            // of insertion. With rootNoteId "R" the path reads "0,1,R," followed
                            // by what buildAncestorPath wrote, which puts R at index 2, where
                            // openResult reads it.
                            ancestorsSb.insert(0, "1,");
                            ancestorsSb.insert(0, "0,");
                            knot.documentid = ancestorsSb.toString();
                        }
                    }
                }

                // Second pass: knots whose parent is not a category id get a path rooted at a
                // branch code and their own chapterId.
                for (RegulationKnot knot : knots) {
                    if (RegulationConstants.categoryIds.contains(knot.fatherId)) {
                        continue;
                    } else {
                        RegulationKnot levelOneKnot = RegulationRepository.findKnotByParent(knot);
                        RegulationHomePageBean parentHomePage = RegulationRepository.findHomePageByParent(knot);

                        if (knot.isArticle==0) {
                            // 拼上自己的ancestor序列
                            StringBuffer ancestorsSb = new StringBuffer();
                            KnotUtil.buildAncestorPath(knot.chapterId, knot, ancestorsSb, knots);
                            // 加上分级id, 加上自己
                            ancestorsSb.insert(0, knot.chapterId+",");

                            // 加上parent分支级id,
                            String branchCode = "";
                            // Branch code choice: the level-one knot's chapterId, else the parent
                            // home page's chapterId, else the fixed default. Example: no level-one
                            // knot, home page chapterId "H", knot chapterId "C" gives "0,1,H,C,"
                            // followed by the ancestors.
                            if (levelOneKnot != null && !TextUtils.isEmpty(levelOneKnot.chapterId)) {
                                branchCode = levelOneKnot.chapterId + ",";
                            } else if (parentHomePage != null && !TextUtils.isEmpty(parentHomePage.chapterId)) {
                                branchCode = parentHomePage.chapterId + ",";
                            } else {
                                branchCode = "2000000,";
                            }
                            ancestorsSb.insert(0, branchCode);

                            ancestorsSb.insert(0, "1,");

                            ancestorsSb.insert(0, "0,");
                            knot.documentid = ancestorsSb.toString();
                        }
                    }
                }

                // Second save, which writes the documentid values set above.
                RegulationRepository.saveKnots(knots);

                if (callback!=null) {
                    // The cast to Object selects the success overload rather than
                    // onResult(String); the payload is null, so callers get no data from it.
                    callback.onResult((Object) null);
                }
            }
        });
    }



}

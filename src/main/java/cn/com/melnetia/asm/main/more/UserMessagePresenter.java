/*
 * Drives the user message screen, reporting to a UserMessageContract.View2 and checking that view
 * for null before every call. loadMessages and loadArticle wrap their network calls in showLoading
 * and hideLoading. loadArticle follows the same cache logic as ArticlePresenter.loadArticle:
 * fetched content is saved as HTML cache, and the cache is used when a fetch fails. openMessage
 * takes the third comma-separated entry of a message's document_id as a category key. When that
 * category has no active local knot, fetchKnots first downloads its knots, builds a documentid
 * path for each and saves them, and only then is the message shown.
 */
package cn.com.melnetia.asm.main.more;

import android.content.Context;
import android.text.TextUtils;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.bean.RegulationHtmlCacheBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.UserMessage;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.main.util.RegulationConstants;
import cn.com.melnetia.asm.main.util.KnotUtil;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.util.RegulationRepository;

import java.util.ArrayList;
import java.util.List;

public class UserMessagePresenter implements UserMessageContract.Presenter {
    public String tag = UserMessagePresenter.class.getSimpleName();
    private UserMessageContract.View2 view;
    private Context context;

    public UserMessagePresenter(UserMessageActivity view) {
        this.view = view;
        this.view.accept(this);
        this.context = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void markRead(UserMessage userMessage) {
        // Failure only logs. Success logs and calls showMessage, so the view reacts only after the
        // call succeeded.
        RegulationApi.markMessageRead(NewArchitectureApplication.getAppContext(), userMessage.message_id, new ValueCallback2() {
            @Override
            public void onResult(String object) {
                Logger.logError("法规汇编_", "消息id为" + userMessage.message_id + "状态设置失败");

            }

            @Override
            public void onResult(Object object) {

                Logger.logError("法规汇编_", "消息id为" + userMessage.message_id + "已读");
                if (view != null) {
                    view.showMessage(userMessage);
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void loadArticle(String articleId) {
        List<RegulationKnot> knots = RegulationRepository.queryKnotsByKey(articleId);
        if (knots != null && knots.size() > 0) {
            RegulationKnot knot = knots.get(0);
            if (view != null) {
                // This showLoading is paired with the hideLoading at the top of both result
                // callbacks, so the indicator clears whether the fetch succeeds or fails.
                view.showLoading();
            }
            RegulationApi.fetchResource(articleId, new ValueCallback2() {
                @Override
                public void onResult(String errorMessage) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    // On failure the first active cache entry for articleId is shown. With no
                    // entry, the view only has its indicator hidden.
                    List<RegulationHtmlCacheBean> cacheList = RegulationRepository.queryActiveHtmlCache(articleId);
                    if (cacheList.size() > 0) {
                        String content = cacheList.get(0).articleContent;
                        if (view != null) {
                            view.showArticle(knot, content);
                        }
                    }
                }

                @Override
                public void onResult(Object obj) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    String content = (String) obj;
                    RegulationHtmlCacheBean cache = new RegulationHtmlCacheBean.Builder()
                            .articleId(articleId)
                            .articleContent(content)
                            .builder();
                    // Content is cached before display so the failure path above can show it
                    // later.
                    RegulationRepository.saveHtmlCache(cache);
                    if (view != null) {
                        view.showArticle(knot, content);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {//无法在本地创建相对路径信息，直接采用网络链接
            if (view != null) {
                view.showLoading();
            }
            RegulationApi.fetchResource(articleId, new ValueCallback2() {
                @Override
                public void onResult(String errorMessage) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    // Same fallback as the knot branch, but the cached string goes to
                    // showArticleContent.
                    List<RegulationHtmlCacheBean> cacheList = RegulationRepository.queryActiveHtmlCache(articleId);
                    if (cacheList.size() > 0) {
                        String content = cacheList.get(0).articleContent;
                        if (view != null) {
                            view.showArticleContent(content);
                        }
                    }
                }

                @Override
                public void onResult(Object obj) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    String url = (String) obj;
                    RegulationHtmlCacheBean cache = new RegulationHtmlCacheBean.Builder()
                            .articleId(articleId)
                            .articleContent(url)
                            .builder();
                    // The fetched value is cached under articleId in the same articleContent field
                    // the knot branch uses.
                    RegulationRepository.saveHtmlCache(cache);
                    if (view != null) {
                        view.showArticleContent(url);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Downloads the knots below knotId, gives non-article knots a documentid path, and saves them.
     * The caller's callback gets the error string on failure or a null Object on success.
     */
    public void fetchKnots(String knotId, ValueCallback2 callback) {
        RegulationApi.getRegulationKnots(context, knotId, new ValueCallback2() {

            @Override
            public void onResult(String errorMessage) {
                if (callback != null) {
                    callback.onResult(errorMessage);
                }

            }

            @Override
            public void onResult(Object obj) {
                // The received list is copied into a new list, but the knot objects are shared, so
                // setting documentid changes the downloaded instances.
                List<RegulationKnot> knots = new ArrayList<>();
                List<RegulationKnot> knotList = (List<RegulationKnot>) obj;
                knots.addAll(knotList);
                // The knots are saved here before any path is set, then saved again at the end
                // once documentid has been filled in.
                RegulationRepository.saveKnots(knots);
                for (RegulationKnot knot : knots) {
                    // Knots directly under a category with isArticle 0 get the path 0,1,knotId
                    // followed by what buildAncestorPath appended. Each prefix is inserted at
                    // index 0, so the inserts run in reverse order: with knotId "5" and a buffer
                    // of "a,b," the result is "0,1,5,a,b,".
                    if (RegulationConstants.categoryIds.contains(knot.fatherId) && knot.isArticle == 0) {
                        StringBuffer documentId = new StringBuffer();
                        KnotUtil.buildAncestorPath(knotId, knot, documentId, knots);
                        documentId.insert(0, knotId + ",");
                        documentId.insert(0, "1,");
                        documentId.insert(0, "0,");
                        String newPath = documentId.toString();
                        knot.documentid = newPath;
                    }
                }
                for (RegulationKnot knot : knots) {
                    // Knots directly under a category were handled in the first loop, so they are
                    // skipped here.
                    if (RegulationConstants.categoryIds.contains(knot.fatherId)) {
                        continue;
                    }
                    RegulationKnot firstChildKnot = RegulationRepository.findKnotByParent(knot);
                    RegulationHomePageBean parentHomePage = RegulationRepository.findHomePageByParent(knot);
                    if (knot.isArticle == 0) {
                        StringBuffer documentId = new StringBuffer();
                        // Here the path starts from the knot's own chapterId. The entry before it
                        // comes from the first child's chapterId, or else the parent home page's
                        // chapterId, or else the fixed "2000000".
                        KnotUtil.buildAncestorPath(knot.chapterId, knot, documentId, knots);
                        documentId.insert(0, knot.chapterId + ",");
                        if (firstChildKnot != null && !TextUtils.isEmpty(firstChildKnot.chapterId)) {
                            documentId.insert(0, firstChildKnot.chapterId + ",");
                        } else if (parentHomePage != null && !TextUtils.isEmpty(parentHomePage.chapterId)) {
                            documentId.insert(0, parentHomePage.chapterId + ",");
                        } else {
                            documentId.insert(0, "2000000,");
                        }
                        // Worked trace: chapterId "7", first child chapterId "9" and a buffer of
                        // "c," give "7,c," then "9,7,c," then "1,9,7,c," and finally "0,1,9,7,c,".
                        documentId.insert(0, "1,");
                        documentId.insert(0, "0,");


                        String newPath = documentId.toString();
                        knot.documentid = newPath;
                    }
                }
                // The second save persists the documentid values set by both loops.
                RegulationRepository.saveKnots(knots);

                if (callback != null) {
                    // Success carries null. openMessage uses the result only as a signal to show
                    // the message.
                    callback.onResult((Object) null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void loadMessages() {
        if (view != null) {
            view.showLoading();
        }
        // Both results hide the indicator, but only when the view is still set.
        RegulationApi.getUserMessages(NewArchitectureApplication.getAppContext(), new ValueCallback2() {
            @Override
            public void onResult(String errorMessage) {

                if (view != null) {
                    view.hideLoading();
                    view.showLoadError(errorMessage);
                }
            }

            @Override
            public void onResult(Object obj) {
                if (view != null) {
                    view.hideLoading();
                    // The raw result is cast to List<UserMessage> and copied element by element
                    // into a new list before it reaches the view.
                    List<UserMessage> items = new ArrayList<>();
                    List<UserMessage> rawData = (List<UserMessage>) obj;
                    for (UserMessage userMessage : rawData) {
                        items.add(userMessage);
                    }

                    view.showMessages(items);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Every path of openMessage that shows a message goes through here, so the result always
     * appears through showReadMessage.
     */
    private void showMessageView(UserMessage message) {
        if (view != null) {
            view.showReadMessage(message);
        }
    }

    @Override
    public void openMessage(UserMessage message) {
        // document_id is split on commas and the third entry is taken as the category key, so
        // "0,1,5,9" gives key "5". Fewer than three entries shows the message directly.
        String documentId = message.document_id;
        String[] kvs = documentId.split(",");
        if (kvs.length >= 3) {
            String key = kvs[2];
            // A key that is not one of the category ids ends the call without showing anything.
            if (!RegulationConstants.categoryIds.contains(key)) {
                return;
            }

            // An active local knot for the key means the knots are already stored, so no fetch is
            // needed.
            if (RegulationRepository.hasActiveKnot(key)) {
                showMessageView(message);
                return;
            }

            if (view != null) {
                view.showLoading();
            }
            // Whether fetchKnots fails or succeeds, the result callback hides the indicator and
            // then shows the message.
            fetchKnots(key, new ValueCallback2() {
                @Override
                public void onResult(String errorMessage) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    showMessageView(message);
                }

                @Override
                public void onResult(Object obj) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    showMessageView(message);
                }

                @Override
                public void onComplete() {
                    if (view != null) {
                        view.hideLoading();
                    }
                }
            });
        } else {

            showMessageView(message);
        }
    }
}

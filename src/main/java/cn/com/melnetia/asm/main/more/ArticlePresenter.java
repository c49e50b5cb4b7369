/*
 * Loads an article's content and the update record list for UpdateRecordActivity, passing results
 * to a RecordContract.RecordView. loadArticle first looks for knots matching the article id in the
 * local repository, and that lookup decides how the fetched string is shown: with a known knot it
 * goes to openKnot together with the knot, otherwise it goes to openUrl. A successful fetch is
 * saved as an HTML cache entry under the article id before it is shown. A failed fetch shows the
 * first active cached entry for that id instead.
 */
package cn.com.melnetia.asm.main.more;

import android.content.Context;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.bean.RegulationHtmlCacheBean;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.main.util.RegulationRepository;

import java.util.List;

public class ArticlePresenter implements RecordContract.RecordPresenter {
    public String tag = ArticlePresenter.class.getSimpleName();
    private RecordContract.RecordView view;
    private Context context;

    /**
     * The activity is both the view and the context. Calling accept here gives the view its
     * presenter by the time construction ends.
     */
    public ArticlePresenter(UpdateRecordActivity view) {
        this.view = view;
        this.view.accept(this);
        this.context = view;
    }

    @Override
    public void start() {

    }

    public void loadArticle(String articleId) {
        // Only the first matching knot is used. A null or empty result sends the request down the
        // branch that uses openUrl.
        List<RegulationKnot> knots = RegulationRepository.queryKnotsByKey(articleId);
        if (knots != null && knots.size() > 0) {
            RegulationKnot knot = knots.get(0);
            // Both branches fetch the same resource. They differ only in which view method
            // receives the string.
            RegulationApi.fetchResource(articleId, new ValueCallback2() {

                @Override
                public void onResult(String errorMessage) { //当正式数据获取失败时，尝试从本地缓存中获取
                    // If the cache has no entry either, nothing is shown and no error reaches the
                    // view.
                    List<RegulationHtmlCacheBean> cacheList = RegulationRepository.queryActiveHtmlCache(articleId);
                    if (cacheList.size() > 0) {
                        String content = cacheList.get(0).articleContent;
                        view.openKnot(knot, content);
                    }
                }

                @Override
                public void onResult(Object obj) {
                    // The success value is cast to String and stored under articleId, so a later
                    // failed fetch can fall back to it.
                    String content = (String) obj;
                    RegulationHtmlCacheBean cache = new RegulationHtmlCacheBean.Builder()
                            .articleId(articleId)
                            .articleContent(content)
                            .builder();
                    RegulationRepository.saveHtmlCache(cache);
                    view.openKnot(knot, content);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {//无法在本地创建相对路径信息，直接采用网络链接
            RegulationApi.fetchResource(articleId, new ValueCallback2() {
                @Override
                public void onResult(String errorMessage) {

                    List<RegulationHtmlCacheBean> cacheList = RegulationRepository.queryActiveHtmlCache(articleId);
                    if (cacheList.size() > 0) {
                        String content = cacheList.get(0).articleContent;

                        // The cached string is handed to openUrl here, just as the fetched value
                        // is in onResult(Object) below.
                        view.openUrl(content);
                    }
                }

                @Override
                public void onResult(Object obj) {

                    // In this branch the fetched value is treated as a URL. It is stored in the
                    // same articleContent field the knot branch uses, and the cache entry does not
                    // record which branch wrote it.
                    String url = (String) obj;
                    RegulationHtmlCacheBean cache = new RegulationHtmlCacheBean.Builder()
                            .articleId(articleId)
                            .articleContent(url)
                            .builder();
                    RegulationRepository.saveHtmlCache(cache);

                    view.openUrl(url);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public void loadRecords() {
        // Errors go to showLoadError and the list arrives as a raw List. Each callback checks
        // view for null first.
        RegulationApi.getUpdateRecords(NewArchitectureApplication.getAppContext(), new ValueCallback2() {
            @Override
            public void onResult(String errorMessage) {
                if (view != null) {
                    view.showLoadError(errorMessage);
                }
            }

            @Override
            public void onResult(Object obj) {
                if (view != null) {
                    view.showRecordList((List) obj);
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    // The completion callback always routes the view to goToLogin, separately from
                    // the error and success results.
                    view.goToLogin();
                }
            }
        });
    }
}

/*
 * Two contracts for the recent-browsing screen: the presenter side takes list loads and record
 * taps, and the view side receives the loaded list, loading toggles, failures, and requests to
 * open content either as bare HTML or as a knot with its HTML.
 */
package cn.com.melnetia.asm.main.browser;

import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;
import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;

import java.util.List;

public class BrowserContract {

    interface BrowserPresenter extends Refreshable {
        void loadArticle(String articleId);

        void clickEnterpriseArticle(RegulationSearchResult data);

        void loadEnterpriseArticle(String articleId);

        void loadRecords();

        void clickArticle(RegulationSearchResult data);

    }

    interface BrowserView extends Consumer<BrowserPresenter> {

        /**
         * RecentBrowserActivity answers this by posting the list to its main-thread handler.
         */
        void onRecordsLoaded(List<RegulationSearchResult> children);

        void onEnterpriseClicked(RegulationSearchResult data);

        void onArticleClicked(RegulationSearchResult data);

        void openEnterpriseContentDirect(String content);

        void showLoading();

        void hideLoading();

        void onLoadFailed(String content);

        void openContentDirect(String content);

        /**
         * The activity stores content through KnotUtil.setHtmlContent before opening a non-PDF knot.
         */
        void openEnterpriseKnot(RegulationKnot knot, String content);

        /**
         * Regulation counterpart of openEnterpriseKnot; RecentBrowserActivity routes it to the
         * regulation content screen instead of the enterprise one.
         */
        void openKnot(RegulationKnot knot, String content);
    }
}

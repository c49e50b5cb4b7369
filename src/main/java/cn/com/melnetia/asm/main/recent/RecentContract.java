/*
 * Declares the two roles of the recent-regulations screen. The presenter loads record lists and
 * resolves a chosen result into article content. The view receives loading, list, error and
 * navigation calls from it.
 */
package cn.com.melnetia.asm.main.recent;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;

import java.util.List;

public class RecentContract {
    /**
     * The presenter hands itself to the view through accept in its constructor.
     */
    public interface RecentView extends Consumer<RecentPresenterContract> {
        void openContent(RegulationKnot knot, String reg);
        void openArticle(RegulationSearchResult result);
        void showLoadError(String error);
        void showRecords(List<RegulationSearchResult> results);
        void hideLoading();
        void showEmptyState(String msg);
        void showSearchResults(List<RegulationSearchResult> results);
        void openContentDirect(String content);
        void showLoading();
    }

    /**
     * openArticle takes a clicked result. openArticleById takes the id that RecentView.openArticle
     * hands back, and ends in openContent or openContentDirect.
     */
    public interface RecentPresenterContract extends Refreshable {
        void openArticle(RegulationSearchResult result);
        void openArticleById(String aticleId);
        void loadRecentRecords();
        void loadSavedRecords();
    }
}

package cn.com.melnetia.asm.main.search;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;

import java.util.List;

/**
 * Contract pairing the search screen with its presenter. The view receives the presenter through
 * accept, which the presenter calls on itself when it is constructed.
 */
public class SearchContract {
    interface SearchPresenterContract extends Refreshable{
    }

    interface SearchViewContract extends Consumer<SearchPresenterContract>{
        void showLoading();

        void hideLoading();

        void showError(String errMsg);

        void showHtml(String htmlContent);

        void showSearchResults(List<RegulationSearchResult> searchResults);

        void openSearchResult(RegulationSearchResult searchResult);

        void showArticle(RegulationKnot knot, String htmlContent);
    }
}

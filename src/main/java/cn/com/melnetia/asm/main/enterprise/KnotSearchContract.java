/*
 * Declares the presenter and view interfaces for regulation search. A presenter runs queries,
 * loads recent documents and opens a chosen result. A view bound through accept shows results,
 * loading state, errors or article content.
 */
package cn.com.melnetia.asm.main.enterprise;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;

import java.util.List;

public class KnotSearchContract {

    public interface SearchPresenter extends Refreshable {
        void search(String query);

        void loadRecentDocuments();

        void openSearchResult(RegulationSearchResult item);
    }

    public interface SearchView extends Consumer<SearchPresenter> {
        void openContentDirect(String content);

        void hideLoading();

        void showLoading();

        void showError(String message);

        void showResults(List<RegulationSearchResult> resultList);

        void showSearchResult(RegulationSearchResult item);

        void showArticle(RegulationKnot knot, String htmlContent);
    }
}

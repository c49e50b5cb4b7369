/*
 * Declares the two sides of the custom regulation screen: the presenter loads pages and articles
 * and reports back only through View2's loading, show and open calls.
 */
package cn.com.melnetia.asm.main.custom;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.RegPakage;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;

public class CustomRegulationContract {

    public interface View2 extends Consumer<Presenter> {

        void showRegulationPackage(RegPakage pkg);

        void openKnot(RegulationKnot regulationKnot, String content);

        void openSearchResult(RegulationSearchResult article);

        void showLoadError(String error);

        void openContent(String url);

        void showLoading();

        void hideLoading();
    }

    public interface Presenter extends Refreshable {
        /**
         * The result reaches the view through showRegulationPackage, or through showLoadError
         * on a String result.
         */
        void loadPage(int page, int pageSize);

        /**
         * Called from the item click; it may fetch the category's knots first and ends in
         * openSearchResult.
         */
        void loadArticle(RegulationSearchResult article);

        void loadArticleById(String articleId);
    }
}

/*
 * Pairs the collection screen's view and presenter interfaces. The presenter loads collected items
 * and turns clicks into article loads, and the view shows progress, the list or errors, and opens
 * regular or enterprise content.
 */
package cn.com.melnetia.asm.main.collection;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.RegulationSearchResult;

import java.util.List;

/**
 * Definition for {@link RecentCollectionActivity} MVP.
 */
public class CollectionContract {

    /**
     * Through Consumer, the view can receive its presenter by accept.
     */
    interface CollectionView extends Consumer<CollectionPresenter> {

        void showLoadError(String error);
        void showProgress();
        void hideProgress();
        void showCollections(List<RegulationSearchResult> items);
        /**
         * The enterprise variants differ in which content route they open, as the activity's
         * implementation shows.
         */
        void openContent(RegulationKnot knot,String token);
        void openEnterpriseContent(RegulationKnot knot,String token);
        void openArticle(String articleId);
        void openEnterpriseArticle(String articleId);
        void onArticleClicked(RegulationSearchResult item);
        void onEnterpriseClicked(RegulationSearchResult item);
    }

    interface CollectionPresenter extends Refreshable {

        void load();
        void clickArticle(RegulationSearchResult articleId);
        void clickEnterpriseArticle(RegulationSearchResult item);
        void loadArticle(String articleId);
        void loadEnterpriseArticle(String articleId);
    }
}

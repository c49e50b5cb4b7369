/*
 * Pairs a home page view with its presenter. The view is a Consumer of the presenter and exposes
 * loading, message, notice and navigation callbacks. The presenter is Refreshable, reloads or
 * restores stored pages, and opens articles by id.
 */
package cn.com.melnetia.asm.main.homepage;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.NoticeBean;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;
import cn.com.melnetia.asm.bean.RegulationKnot;

import java.util.List;

/**
 * 定义MVP中V、P的契约
 */
public class HomePageContract {
    interface View2 extends Consumer<Presenter> {

        void openContentDirect(String content);

        void showHomePage(List<RegulationHomePageBean> list);

        void hideLoading();

        void showLoading();

        /**
         * Reports whether the view can still take results; the interface itself does not say who
         * checks it.
         */
        boolean isActive();

        void showMessage(String message);

        void openKnot(RegulationKnot knot, String content);

        void showNotice(NoticeBean bean);
    }

    interface Presenter extends Refreshable {

        /**
         * Fetches the article with the given id and opens it.
         */
        void openArticleById(String articleId);

        void refresh();

        void loadStoredPages();
    }
}

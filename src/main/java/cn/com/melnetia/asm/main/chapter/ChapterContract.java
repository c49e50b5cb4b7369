/*
 * Declares both sides of the chapter screen: a presenter that loads a chapter's knots and opens
 * knots or articles, and a view that shows lists, loading state, toasts, an empty state and the
 * login prompt.
 */
package cn.com.melnetia.asm.main.chapter;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.RegulationKnot;

import java.util.List;

/**
 * Pairs the chapter presenter with its view. The view receives its presenter through accept.
 */
public class ChapterContract {

    interface ChapterPresenter extends Refreshable {

        void openArticle(RegulationKnot knot);

        void loadChapter();

        void openKnot(RegulationKnot knot);

        void onRefresh();

    }

    interface ChapterView extends Consumer<ChapterPresenter> {

        /**
         * The fragment answers with isAdded and drops knot lists while detached.
         */
        boolean isActive();

        void showKnots(List<RegulationKnot> list);

        void showLoading();

        void showToast(String message);

        void hideLoading();

        void showKnot(RegulationKnot knot);

        void showArticleContent(RegulationKnot knot, String content);

        void showEmpty(String s);

        void showLogin();
    }

}

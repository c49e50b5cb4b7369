/*
 * Declares the two roles of the knot list screen: the view receives its presenter through accept,
 * and the presenter loads, refreshes and opens knots while calling back into the view's loading,
 * error and list methods.
 */
package cn.com.melnetia.asm.main.knot;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.RegulationKnot;

import java.util.List;

public class KnotContract {
    interface KnotPresenter extends Refreshable {
        void loadArticle(RegulationKnot article);

        void refresh();

        void lazyLoad();

        List<RegulationKnot> getKnots();
    }

    interface KnotView extends Consumer<KnotPresenter> {
        void openArticle(RegulationKnot article, String html);

        void showToast(String content);

        boolean isActive();

        void showKnots(List<RegulationKnot> knots);

        void showLoading();

        void showError(String error);

        void hideLoading();

        void goToLogin();
    }
}

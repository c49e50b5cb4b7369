/*
 * Declares the presenter and view interfaces for the knot list screen. The view receives its
 * presenter through accept and reports liveness with isActive. The presenter serves the current
 * knots, loads or refreshes them, and opens articles.
 */
package cn.com.melnetia.asm.main.enterprise;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.RegulationKnot;

import java.util.List;

public class KnotListContract {

    interface KnotListPresenter extends Refreshable {
        List<RegulationKnot> getKnots();
        void openArticle(RegulationKnot knot);
        void refresh();
        void loadCached();
    }

    interface KnotListView extends Consumer<KnotListPresenter> {
        boolean isActive();

        void showLoading();

        void hideLoading();

        void showError(String error);

        void showKnots(List<RegulationKnot> regulationKnots);

        void showToast(String message);

        void showArticle(RegulationKnot knot, String htmlContent);

        void navigateToLogin();
    }
}

/*
 * Pairs the chapter screen with its presenter. View2 receives its Presenter through
 * Consumer.accept, and Presenter adds loading and opening of knots to the start method it inherits
 * through Refreshable.
 */
package cn.com.melnetia.asm.main.enterprise;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.RegulationKnot;

import java.util.List;

public class KnotContract {
    interface View2 extends Consumer<Presenter> {
        void showKnots(List<RegulationKnot> knots);
        void onKnotSelected(RegulationKnot knot);
        void showKnotContent(RegulationKnot knot, String content);
        void showEmpty(String message);
        boolean isActive();
        void showLoading();
        void showToast(String message);
        void hideLoading();
        void navigateToLogin();
    }

    interface Presenter extends Refreshable {
        void openKnot(RegulationKnot knot);
        void loadKnots();
        void openArticle(RegulationKnot knot);
        void refreshKnots();
    }
}

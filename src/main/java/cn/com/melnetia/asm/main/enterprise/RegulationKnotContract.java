package cn.com.melnetia.asm.main.enterprise;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.RegProp;
import cn.com.melnetia.asm.bean.RegulationKnot;

import java.util.List;

/**
 * Groups the view and presenter interfaces for knot pages.
 */
public class RegulationKnotContract {
    /**
     * Implemented by the presenter that loads knots. It adds reloading and opening a single knot
     * to Refreshable.
     */
    interface KnotPresenter extends Refreshable{
        void reloadKnots();

        void openKnot(RegulationKnot knot);

        List<RegulationKnot> getKnots();
    }

    /**
     * A Consumer of KnotPresenter. It shows knots, messages, properties and the collected state.
     */
    interface KnotView extends Consumer<KnotPresenter> {
        void openArticle(RegulationKnot knot, String content);

        void onKnotsLoaded(List<RegulationKnot> knots);

        void showToast(String message);

        void showProp(RegProp prop);

        boolean isActive();

        void showArticleError(String message);

        void showPropError(String message);

        void showCollectError(String message);

        void setCollected(String state);
    }
}

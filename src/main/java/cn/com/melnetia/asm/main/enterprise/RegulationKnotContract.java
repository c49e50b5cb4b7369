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
     * Implemented by the fragments that show knots. It adds an empty state and single-knot display
     * to Refreshable.
     */
    interface KnotView extends Refreshable{
        void showEmpty();

        void showKnot(RegulationKnot knot);

        List<RegulationKnot> getKnots();
    }

    /**
     * A Consumer of KnotView. It loads knots, chapters or properties into that view.
     */
    interface KnotPresenter extends Consumer<KnotView> {
        void loadKnot(RegulationKnot knot, String url);

        void loadKnots(List<RegulationKnot> knots);

        void loadChapter(String chapterId);

        void loadProp(RegProp prop);

        boolean isLoading();

        void setTitle(String title);

        void setUrl(String url);

        void setDescription(String description);

        void setSearchKeyword(String keyword);
    }
}

/*
 * Declares how the chapter view and its presenter talk to each other. The view gets its presenter
 * through accept from Consumer. The presenter loads, reloads and opens knots and pushes lists,
 * article content, property data and errors back to the view.
 */
package cn.com.melnetia.asm.main.html;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.RegProp;
import cn.com.melnetia.asm.bean.RegulationKnot;

import java.util.List;

public class ContentContract {
	interface ContentView extends Consumer<KnotPresenter> {
		boolean isActive();

		void showKnots(List<RegulationKnot> data);

		void openArticle(RegulationKnot knot, String result);

		void showToast(String s);

		void showArticleError(String msg);

		void showProp(RegProp result);

		void setCollected(String state);

		void showCollectError(String msg);

		void showPropError(String msg);
	}



	interface KnotPresenter extends Refreshable {
		void reloadKnots();

		void openKnot(RegulationKnot knot);

		List<RegulationKnot> getKnots();
	}

}

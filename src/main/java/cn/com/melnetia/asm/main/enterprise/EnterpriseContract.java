/*
 * Pairs a presenter interface, which refreshes chapters or reloads cached ones, with a view
 * interface that receives that presenter and shows loading, errors and RegulationHomePageBean
 * lists.
 */
package cn.com.melnetia.asm.main.enterprise;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.RegulationHomePageBean;

import java.util.List;

public class EnterpriseContract {
    interface ContractPresenter extends Refreshable {
        void refreshChapters();
        void reloadCachedChapters();
    }
    interface ContractView extends Consumer<ContractPresenter> {
        boolean isActive();
        void showError(String message);
        void showLoading();
        void hideLoading();
        void showKnotList(List<RegulationHomePageBean> regulationKnots);
    }
}

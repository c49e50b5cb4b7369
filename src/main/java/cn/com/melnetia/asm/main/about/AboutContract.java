package cn.com.melnetia.asm.main.about;

import cn.com.melnetia.asm.bean.RegulationProjectItemBean;
import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;

import java.util.List;

public class AboutContract {
    interface AboutPresenter extends Refreshable {

    }

    /**
     * Through Consumer, the view receives its presenter via accept, which the presenter
     * calls from its own constructor.
     */
    interface AboutView extends Consumer<AboutPresenter> {
        void showProjects(List<RegulationProjectItemBean> projects);
    }
}

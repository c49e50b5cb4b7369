/*
 * Declares the two sides of the update-record screen: a presenter that can be refreshed, and a
 * view that receives records, load errors and requests to open a knot, open a URL or go to login.
 */
package cn.com.melnetia.asm.main.more;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.UpdateRecordBean;

import java.util.List;

/**
 * Description:文档操作接口
 */
public class RecordContract {
    interface RecordPresenter extends Refreshable {

    }

    interface RecordView extends Consumer<RecordPresenter> {
        void openKnot(RegulationKnot knot, String url);

        void showLoadError(String error);

        void showRecordList(List<UpdateRecordBean> data);

        void openUrl(String url);

        void goToLogin();

    }
}

/*
 * Defines the contract between the exchanged-documents screen and its loader. The presenter's
 * loadData drives the view's showLoading and hideLoading, then either saveRecords or
 * showLoadError.
 */
package cn.com.melnetia.asm.main.exchange;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.RegulationSearchResult;

import java.util.List;

/**
 * 兑换文档页面的视图与逻辑接口
 */
public class ExchangeContract {

    public interface ExchangeView extends Consumer<ExchangePresenter> {

        /**
         * 显示请求提示
         */
        void showLoading();

        /**
         * 隐藏提示
         */
        void hideLoading();

        /**
         * 数据请求失败
         *
         * @param error 错误信息
         */
        void showLoadError(String error);

        /**
         * Receives the loaded document list; the implementing screen both persists it and displays
         * it.
         */
        void saveRecords(List<RegulationSearchResult> records);
    }

    public interface ExchangePresenter extends Refreshable {

        /**
         * 加载数据
         */
        void loadData();
    }
}

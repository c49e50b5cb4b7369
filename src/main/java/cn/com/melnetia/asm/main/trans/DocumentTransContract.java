/*
 * MVP contract for the document translation screen. The presenter loads the document list, opens a
 * document's catalogue and opens an article body, and reports each step back through the view's
 * loading, error, list, document and article callbacks. The view receives its presenter through
 * the inherited accept method.
 */
package cn.com.melnetia.asm.main.trans;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.DocumentTransBean;
import cn.com.melnetia.asm.bean.RegulationKnot;

import java.util.List;

public class DocumentTransContract {

    interface DocumentTransView extends Consumer<DocumentTransPresenter> {
        void applyStatusBarPadding();

        void showDocumentList(List<DocumentTransBean> dataList);

        void showLoadError(String error);

        void showLoading();

        void hideLoading();

        /**
         * 获取目录
         */
        void showDocument(DocumentTransBean documentTransBean);

        /**
         * 获取正文数据
         */
        void showArticleContent(String htmlString);

        /**
         * The presenter calls this when the article id matches a locally stored knot, and calls
         * showArticleContent when it does not.
         */
        void showArticle(RegulationKnot knot, String htmlString);
    }

    interface DocumentTransPresenter extends Refreshable {

        void loadDocuments();

        /**
         * 获取目录
         */
        void openDocument(DocumentTransBean documentTransBean);

        /**
         * 查看正文
         */
        void openArticle(String articleId);
    }
}

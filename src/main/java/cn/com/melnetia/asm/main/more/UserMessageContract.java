/*
 * Declares both sides of the user message screen. Presenter loads messages, marks one read, opens
 * one and loads an article by id. View2 is driven by the presenter to show messages, errors,
 * articles and a loading indicator. Through Consumer<Presenter>, the view receives its presenter.
 */
package cn.com.melnetia.asm.main.more;

import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;
import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.bean.UserMessage;

import java.util.List;

public class UserMessageContract {

    interface Presenter extends Refreshable {
        void loadMessages();

        void openMessage(UserMessage userMessage);

        void markRead(UserMessage userMessage);

        void loadArticle(String knotId);
    }

    interface View2 extends Consumer<Presenter> {
        void showLoadError(String error);

        void showMessages(List<UserMessage> messages);

        void showMessage(UserMessage targetMessage);

        /**
         * showArticle is used when the knot is known locally. showArticleContent receives only the
         * fetched string.
         */
        void showArticle(RegulationKnot knot, String articleContent);

        void showArticleContent(String url);

        void showReadMessage(UserMessage targetMessage);

        void showLoading();

        void hideLoading();
    }
}

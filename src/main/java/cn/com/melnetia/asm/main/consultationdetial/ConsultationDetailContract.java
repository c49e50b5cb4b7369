/*
 * Declares the presenter and view sides of the consultation detail screen. The presenter loads a
 * consultation, likes replies, and deletes and closes consultations. The view receives the loaded
 * detail, per-reply like counts or errors, deletion and detail errors, a success signal after
 * closing, and loading show and hide calls.
 */
package cn.com.melnetia.asm.main.consultationdetial;

import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.bean.ConsultationPark;
import cn.com.melnetia.asm.bean.ConsultationReplayBean;
import cn.com.melnetia.asm.base.Consumer;
import cn.com.melnetia.asm.base.Refreshable;

public class ConsultationDetailContract {

    interface DetailPresenterContract extends Refreshable {
        void loadDetail(ConsultationBean consultation);

        /**
         * The reply object travels with the request so the result or error can be matched back to
         * that one reply.
         */
        void likeReply(ConsultationReplayBean replay, String token, int likeState, Long replyId, int businessType);

        void deleteConsultation(String token, String id);


        void closeConsultation(String token, String id, String replyId);

    }

    interface DetailViewContract extends Consumer<DetailPresenterContract> {
        void showDetail(ConsultationPark park);

        void showReplyLike(ConsultationReplayBean replay, int isLike, int likeNumber);

        void showReplyError(ConsultationReplayBean replay, String error);

        void showDeleteError(String error);


        void showDetailError(String error);

        void onConsultationDeleted();

        void showLoading();

        void hideLoading();

        void showEvaluationSuccess();

    }

}

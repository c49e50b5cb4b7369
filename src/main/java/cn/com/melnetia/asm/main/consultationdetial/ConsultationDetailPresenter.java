/*
 * Connects the consultation detail activity to InteractionApi. Each method issues one request
 * whose ValueCallback2 reports to the view stored at construction, and results and errors are
 * delivered only while that field is non-null. loadDetail and closeConsultation wrap their request
 * in the view's loading indicator, while likeReply and deleteConsultation report without it.
 */
package cn.com.melnetia.asm.main.consultationdetial;

import android.content.Context;

import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.bean.ConsultationPark;
import cn.com.melnetia.asm.bean.ConsultationReplayBean;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.consultationdetial.ConsultationDetailContract.DetailPresenterContract;
import cn.com.melnetia.asm.main.consultationdetial.ConsultationDetailContract.DetailViewContract;
import cn.com.melnetia.asm.main.util.InteractionApi;

public class ConsultationDetailPresenter implements DetailPresenterContract {

    public String tag =  ConsultationDetailPresenter.class.getSimpleName();

    private DetailViewContract view;
    private Context context;

    /**
     * Takes the activity itself, which serves as both view and Context, and registers this
     * presenter with it through accept.
     */
    public ConsultationDetailPresenter(ConsultaionDetialActivity view) {
        this.view = view;
        this.view.accept(this);
        this.context = view;
    }

    @Override
    public void loadDetail(ConsultationBean bean) {
        if (view != null) {
            view.showLoading();
        }

        // The id is turned into a string by concatenation, so an id of 42 is sent as 42; bean must
        // not be null or this line throws NullPointerException.
        InteractionApi.getConsultationDetail("" + bean.id, new ValueCallback2() {
            @Override
            public void onResult(Object object) {
                if (view != null) {
                    view.hideLoading();
                    // A null result passes the cast and reaches showDetail as null; any other type
                    // throws ClassCastException.
                    ConsultationPark park = (ConsultationPark) object;
                    view.showDetail(park);
                }
            }

            @Override
            public void onResult(String error) {
                if (view != null) {
                    view.hideLoading();
                    view.showDetailError(error);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * No loading dialog is shown for this call. The result must be an int array with at least two
     * entries. For example, {5, 2} becomes showReplyLike(replay, 5, 2).
     */
    @Override
    public void likeReply(ConsultationReplayBean replay, String token, int likeState, Long replyId, int businessType) {

        InteractionApi.likeConsultation(token, likeState, replyId, businessType,  new ValueCallback2() {
            @Override
            public void onResult(Object object) {
                if (view != null) {
                    // The array is read by position, so a one-element result throws
                    // ArrayIndexOutOfBoundsException.
                    int [] result = (int[]) object;
                    int likes = result[0];
                    int dislikes = result[1];

                    view.showReplyLike(replay, likes, dislikes);
                }
            }

            @Override
            public void onResult(String error) {
                if (view != null) {
                    // The same reply object goes back with the error so the view can update that
                    // one reply.
                    view.showReplyError(replay, error);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Calls InteractionApi.deleteConsultation. Success is reported through onConsultationDeleted
     * and failure through showDeleteError.
     */
    @Override
    public void deleteConsultation(String token, String id) {

        InteractionApi.deleteConsultation(token, id,  new ValueCallback2() {
            @Override
            public void onResult(Object object) {
                if (view != null) {
                    // Any successful result counts as a deletion; its value is not read.
                    view.onConsultationDeleted();
                }
            }

            @Override
            public void onResult(String error) {
                if (view != null) {
                    view.showDeleteError(error);
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Nothing happens on start; no request is made until one of the load or action methods is
     * called.
     */
    @Override
    public void start() {

    }


    /**
     * Calls InteractionApi.closeConsultation with the third argument. On failure the loading
     * dialog is only hidden, and no error reaches the view.
     */
    @Override
    public void closeConsultation(String token, String id, String replyId) {

        if (view != null) {
            view.showLoading();
        }

        // Only the result callbacks hide the indicator, because onComplete is empty here.
        InteractionApi.closeConsultation(token, id, replyId,  new ValueCallback2() {
            @Override
            public void onResult(Object object) {
                if (view != null) {
                    view.hideLoading();
                    // The view is told of success only after the dialog has been dismissed.
                    view.showEvaluationSuccess();
                }
            }

            @Override
            public void onResult(String error) {
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }
}

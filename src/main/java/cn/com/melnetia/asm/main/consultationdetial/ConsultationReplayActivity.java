/*
 * Lets the user type and send a reply to the consultation passed in the intent under the data key.
 * submitReply checks the consultation, the session token and the trimmed text length before
 * calling InteractionApi.sendReply. It shows a progress dialog while the request runs and closes
 * the screen on success. A global layout listener resizes the reply field on each layout change so
 * it fills the visible window down to a fixed offset, including when the soft keyboard shrinks the
 * window.
 */
package cn.com.melnetia.asm.main.consultationdetial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.util.InteractionApi;
import cn.com.melnetia.asm.main.util.OnSingleClickListener;
import cn.com.melnetia.asm.main.widget.MaxLengthWatcher;
import cn.com.melnetia.asm.util.DisplayUtils;
import cn.com.melnetia.asm.util.StatusBarUtils;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ui/regulation_consultation_replay")
public class ConsultationReplayActivity extends FragmentActivity {

    private ConsultationBean consultation;
    private RelativeLayout toolbarLayout;
    private TextView replyButton;
    private EditText replyEditText;
    private LinearLayout rootLayout;
    private ProgressDialog progressDialog;

    private Activity activity;

    /**
     * Leaves consultation null when the extra is missing, in which case submitReply returns
     * without doing anything.
     */
    private void loadConsultation()
    {
        this.consultation = (ConsultationBean) getIntent().getSerializableExtra("data");
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void submitReply() {
        if (consultation == null) {
            return;
        }

        String token = UserSession.getToken();
        // Without a token the login screen is opened and nothing is sent.
        if (TextUtils.isEmpty(token)) {
            UserSession.startLogin(activity);
            return;
        }

        String consultationId = "" + consultation.id;
        String reply = replyEditText.getText().toString().trim();
        // Counts characters after trimming, so a reply of hello with spaces around it is 5
        // characters and is rejected with a toast.
        if (TextUtils.isEmpty(reply) || reply.length() < 6) {
            ToastHelper.getInstance().showText(activity, "请输入回复,至少6个字符。");
            return;
        }

        // Shown only after every check passes, so a rejected reply never opens the dialog.
        showProgress();

        InteractionApi.sendReply(token, consultationId, reply, new ValueCallback2() {
            @Override
            public void onResult(Object object) {
                // The dialog is hidden in each callback; hideProgress checks isShowing, so
                // repeated calls do nothing extra.
                hideProgress();

                ToastHelper.getInstance().showText(activity, "回复成功");
                // Closes the screen after a successful send, returning to whatever opened it.
                finish();
            }

            @Override
            public void onResult(String error) {
                hideProgress();

                ToastHelper.getInstance().showText(activity, error);
            }

            @Override
            public void onComplete() {
                hideProgress();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_replay);
        // Makes the window shrink when the soft keyboard appears, which changes the visible frame
        // the layout listener measures.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        loadConsultation();
        rootLayout = (LinearLayout) findViewById(R.id.root);
        // Stored for the toasts, the login call and the density lookup made from inner classes.
        activity = this;
        initProgressDialog();
        toolbarLayout = (RelativeLayout) findViewById(R.id.layout_replay_toolbar);
        ThemeActivity.setViewBackgroundColor(toolbarLayout, ThemeActivity.blueColor);
        StatusBarUtils.setStatusBarColor3(this, getResources().getColor(R.color.colorPrimary));

        TextView titleView = (TextView) toolbarLayout.findViewById(R.id.tv_toolbar_title);
        titleView.setText("回复");
        ImageView backView = (ImageView) findViewById(R.id.iv_toolbar_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backView.setImageResource(R.drawable.ic_return);

        replyButton = (TextView) findViewById(R.id.tv_replay);
        replyButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submitReply();
            }
        });
        replyEditText = (EditText) findViewById(R.id.et_replay);
        replyEditText.addTextChangedListener(new MaxLengthWatcher(200));

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Fills r with the visible part of the window; r.bottom is the lower edge of that
                // area.
                Rect r = new Rect();

                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - (r.bottom);

                // 44 density-independent pixels converted to pixels, for example 132 at density
                // 3.0.
                int navbarHeight = (int)(DisplayUtils.getDensity(activity) * 44);
                int editTextHeight = 0;
                if (heightDifference > 0) {
                    int [] position = new int[2];
                    replyEditText.getLocationOnScreen(position);
                    // Height from the field's top to the visible bottom, minus that offset. For
                    // example, r.bottom 1800, field top 400 and density 3.0 give 1800 - 400 - 132
                    // = 1268 pixels.
                    editTextHeight = r.bottom - position[1] - navbarHeight;
                } else {
                    int [] position = new int[2];
                    replyEditText.getLocationOnScreen(position);
                    editTextHeight = r.bottom - position[1] - navbarHeight;
                }

                // Requires the field to sit in a LinearLayout; any other parent's LayoutParams
                // would fail this cast.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) replyEditText.getLayoutParams();
                params.height = editTextHeight;
                replyEditText.setLayoutParams(params);
            }
        });
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        // Exceptions from show are printed and swallowed instead of being propagated to the
        // caller.
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

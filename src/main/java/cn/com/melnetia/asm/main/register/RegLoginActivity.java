/*
 * Runs a combined sign-in and sign-up screen. It has a password login form and an SMS-code
 * registration form, and tab views flip between them. Clicks go through the single onClick
 * dispatcher. Text and focus listeners adjust clear icons and post messages to MessageHandler,
 * which calls the button-state and password-visibility methods on the main thread. Requests go
 * through HttpUtil with ValueCallback2 results, and a successful login or code confirmation leaves
 * through navigateAfterLogin. Shared state is the countdown counter, the codeSent flag and the
 * visibility flags; the flags are persisted in ACache and reapplied in onResume.
 */
package cn.com.melnetia.asm.main.register;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.util.ActivityStack;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;
import cn.com.melnetia.asm.main.homepage.HomePageActivity;
import cn.com.melnetia.asm.net.HttpUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.squareup.leakcanary.RefWatcher;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Reachable through ARouter at "/ui/reg_login". Because the activity is itself the
 * View.OnClickListener, every clickable view registered in onCreate and bindViews lands in the
 * same onClick switch.
 */
@Route(path = "/ui/reg_login")
public class RegLoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The login password's two toggle icons. Both start GONE in onCreate, and loginPassHide later
     * makes exactly one of them visible depending on passwordHidden.
     */
    private ImageView passwordHideIcon;
    private ImageView passwordShowIcon;
    private ImageView phoneClearIcon;
    private ImageView passwordClearIcon;
    /**
     * Login-tab phone field; its text feeds checkLoginInput, isLoginInputFilled and login.
     */
    private EditText phoneInput;
    private EditText passwordInput;
    private Button loginButton;
    private RelativeLayout rootLayout;
    private RelativeLayout registerHeader;
    private LinearLayout loginLayout;
    private LinearLayout registerLayout;
    private TextView smsLoginText;
    /**
     * Register-tab widgets carry a 2 suffix or a check prefix to keep them apart from the
     * login-tab phone field and clear icon.
     */
    private ImageView phoneClearIcon2;
    private EditText phoneInput2;
    private ImageView checkClearIcon;
    private EditText checkInput;
    private TextView getCodeText;
    private Button nextStepButton;
    private TextView switchLoginTab;
    private TextView switchRegTab;
    private TextView cancelRegisterText;
    /**
     * Set to this in onCreate and passed to HttpUtil calls and UserSession.hideSoftInput, so it is
     * only usable after onCreate has run.
     */
    private Context context;
    private ImageView passwordOneHideIcon;
    private ImageView passwordOneShowIcon;
    private ImageView passwordOneClearIcon;
    private EditText passwordOneInput;
    private ImageView passwordTwoHideIcon;
    private ImageView passwordTwoShowIcon;
    private ImageView passwordTwoClearIcon;
    private EditText passwordTwoInput;
    /**
     * Non-null only while a code countdown is running; resetCountDown and onDestroy cancel both
     * and reset them to null.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Trimmed verification code captured on the last Next Step click and handed to
     * sendConfirmCode.
     */
    private String checkCode;
    /**
     * Built during activity construction on the main thread, so the handler uses the main looper;
     * messages posted from the Timer thread or from listeners therefore run their view updates on
     * the UI thread.
     */
    private RegLoginActivity.MessageHandler handler = new RegLoginActivity.MessageHandler(this);
    /**
     * Message codes read by MessageHandler.handleMessage; each value maps to one activity method,
     * so the values only have to be distinct from one another.
     */
    private final static int RESET_COUNT_DOWN = 1;
    private final static int CHECK_CONFIRM_BTN = 2;
    private final static int LOGIN_PASS_HIDE = 102;
    private final static int LOGIN_BTN = 103;
    private final static int FIRST_PASS_HIDE = 111;
    private final static int SECOND_PASS_HIDE = 113;

    /**
     * Static and holding only a weak reference, so messages still queued after the activity dies
     * do not keep it reachable; such messages are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<RegLoginActivity> mActivity;

        private MessageHandler(RegLoginActivity activity) {
            this.mActivity = new WeakReference<RegLoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns null once the activity has been collected, in which case every message code
            // is ignored.
            RegLoginActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case RESET_COUNT_DOWN:
                        activity.resetCountDown();
                        break;
                    case LOGIN_BTN:
                        activity.checkLoginButton();
                        break;
                    case CHECK_CONFIRM_BTN:
                        activity.checkConfirmButton();
                        break;
                    case LOGIN_PASS_HIDE:
                        activity.loginPassHide();
                        break;
                    case FIRST_PASS_HIDE:
                        activity.firstPassHide();
                        break;
                    case SECOND_PASS_HIDE:
                        activity.secondPassHide();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * True masks the login password; loginPassHide reads it, and the show/hide clicks and onResume
     * set it.
     */
    private boolean passwordHidden = true;
    /**
     * Set only after sendRegisterCode succeeds; the Next Step branch refuses to confirm a code
     * until it is true.
     */
    private boolean codeSent = false;
    /**
     * Zero means no countdown is running. Otherwise it holds the seconds left, and while it is
     * non-zero the get-code text stays disabled and its clicks do nothing.
     */
    private int countdownSeconds = 0;
    /**
     * True shows the first or second registration password in plain text; firstPassHide and
     * secondPassHide read them.
     */
    private boolean passwordOneVisible = false;
    private boolean passwordTwoVisible = false;

    /**
     * Index 0 shows the login form and 1 shows the register form, with the selected tab on a white
     * background; any other index changes nothing.
     */
    private void switchTab(int index) {
        if (index == 0) {
            switchLoginTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
            switchRegTab.setBackgroundColor(Color.parseColor("#EBF5FF"));
            registerLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            switchLoginTab.setBackgroundColor(Color.parseColor("#EBF5FF"));
            switchRegTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
            registerLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the clear-icon cases assign editText and break out to the shared requestFocus at
        // the end; every other case returns first, so editText is never null there.
        Message message;
        EditText editText = null;
        switch (view.getId()) {
            // Shows the register form but hides the login form with INVISIBLE rather than GONE, so
            // it keeps its space. The tab backgrounds are left untouched.
            case R.id.tv_sms_login:
                registerLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.INVISIBLE);
                return;
            case R.id.tv_switch_login:
                switchTab(0);
                return;
            case R.id.tv_switch_reg:
                switchTab(1);
                return;
            case R.id.btn_login:
                // checkLoginInput shows its own toast on failure, so this path just returns.
                if (!checkLoginInput()) {
                    return;
                }
                login();
                return;
            case R.id.iv_reg_phone_clear:
                phoneInput.setText(R.string.str_empty);
                editText = phoneInput;
                break;
            case R.id.iv_reg_password_clear:
                passwordInput.setText(R.string.str_empty);
                editText = passwordInput;
                break;
            case R.id.iv_reg_phone_clear2:
                phoneInput2.setText(R.string.str_empty);
                editText = phoneInput2;
                break;
            case R.id.iv_reg_check_clear:
                checkInput.setText(R.string.str_empty);
                editText = checkInput;
                break;
            case R.id.tv_reg_get_check:
                // The phone number must pass validation first. During a countdown countdownSeconds
                // is non-zero, so the tap sends nothing. A JSONException from building the request
                // is only printed.
                if (!checkPhoneInput()) {
                    return;
                }
                if (countdownSeconds == 0) {
                    try {
                        sendRegisterCode();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;
            case R.id.btn_next_step:
                if (!checkPhoneInput()) {
                    return;
                }
                // checkCodeValid shows its own toast unless the trimmed code is exactly four
                // characters long.
                if (!checkCodeValid()) {
                    return;
                }
                checkCode = checkInput.getText().toString().trim();
                // Hides the keyboard before any toast or navigation that follows.
                UserSession.hideSoftInput(context, checkInput);
                // After checkCodeValid, checkCode holds four characters. The inner condition is
                // therefore false, its negation is true, and the outcome turns on codeSent alone.
                if (!(TextUtils.isEmpty(checkCode) && checkCode.length() < 4)) {
                    Logger.logDefault("isRegisteredPhone--------" + codeSent);
                    // codeSent is false until a code has been sent successfully, so confirming
                    // before that only shows the get-code prompt.
                    if (codeSent) {
                        sendConfirmCode(checkCode);
                        return;
                    } else {
                        ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(),getString(R.string.str_get_check_code));
                        return;
                    }
                } else {
                    ToastHelper.getInstance().showResource(NewArchitectureApplication.getAppContext(), R.string.str_check_code_error);
                    return;
                }
            case R.id.iv_reg_password_show:
                // Flips the flag first and then posts LOGIN_PASS_HIDE, so loginPassHide applies
                // the new state. Requesting focus keeps the caret in the password field.
                passwordHidden = false;
                passwordInput.requestFocus();
                message = handler.obtainMessage(LOGIN_PASS_HIDE);
                message.sendToTarget();
                return;
            case R.id.iv_reg_password_hide:
                passwordHidden = true;
                passwordInput.requestFocus();
                message = handler.obtainMessage(LOGIN_PASS_HIDE);
                message.sendToTarget();
                return;
            case R.id.iv_reg_password_1_hide:
                // For the first registration password, the hide icon turns plain text on.
                // firstPassHide shows this icon only while the text is masked.
                passwordOneVisible = true;
                passwordOneInput.requestFocus();
                message = handler.obtainMessage(FIRST_PASS_HIDE);
                message.sendToTarget();
                return;
            case R.id.iv_reg_password_1_show:
                // The show icon is visible only while the text is plain, so tapping it masks the
                // text again.
                passwordOneVisible = false;
                passwordOneInput.requestFocus();
                message = handler.obtainMessage(FIRST_PASS_HIDE);
                message.sendToTarget();
                return;
            case R.id.iv_reg_password_1_clear:
                passwordOneInput.setText(R.string.str_empty);
                editText = passwordOneInput;
                break;
            case R.id.iv_reg_password_2_hide:
                // Same pairing as the first registration password, applied by secondPassHide
                // through SECOND_PASS_HIDE.
                passwordTwoVisible = true;
                passwordTwoInput.requestFocus();
                message = handler.obtainMessage(SECOND_PASS_HIDE);
                message.sendToTarget();
                return;
            case R.id.iv_reg_password_2_show:
                passwordTwoVisible = false;
                passwordTwoInput.requestFocus();
                message = handler.obtainMessage(SECOND_PASS_HIDE);
                message.sendToTarget();
                return;
            case R.id.iv_reg_password_2_clear:
                passwordTwoInput.setText(R.string.str_empty);
                editText = passwordTwoInput;
                break;
            case R.id.tv_register_cancel:
                // Finishing triggers onDestroy, which cancels any running countdown.
                finish();
                return;
            default:
                return;
        }
        // Puts focus back into the field that was just cleared.
        editText.requestFocus();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, which is why it runs ahead of
        // the content setup below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.context = this;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_register);
        // Paired with ActivityStack.remove in onDestroy.
        ActivityStack.getInstance().push(this);
        this.rootLayout = findViewById(R.id.rl_root);
        this.registerHeader = findViewById(R.id.rl_register_header);
        registerHeader.setVisibility(View.VISIBLE);
        this.switchLoginTab = findViewById(R.id.tv_switch_login);
        this.switchRegTab = findViewById(R.id.tv_switch_reg);
        this.switchLoginTab.setOnClickListener(this);
        this.switchRegTab.setOnClickListener(this);
        this.cancelRegisterText = findViewById(R.id.tv_register_cancel);
        this.cancelRegisterText.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        rootLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                Rect r = new Rect();
                                rootLayout.getWindowVisibleDisplayFrame(r);
                                int heightDifference = screenHeight - r.bottom;
                            }
                        });
        // The two forms that switchTab and the SMS-login link show and hide.
        this.registerLayout = findViewById(R.id.ll_reg_register);
        this.loginLayout = findViewById(R.id.ll_reg_login);
        this.smsLoginText = findViewById(R.id.tv_sms_login);
        this.smsLoginText.setOnClickListener(this);
        //登录界面控件初始化
        this.phoneInput = findViewById(R.id.et_phone_input);
        this.passwordInput = findViewById(R.id.et_password_input);
        ActivityUtils.setCursorDrawable(phoneInput, R.drawable.edit_blue_cursor);
        ActivityUtils.setCursorDrawable(passwordInput, R.drawable.edit_blue_cursor);
        this.phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The clear icon shows only while the field has focus and holds non-blank text; losing
        // focus always hides it.
        this.phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                        phoneClearIcon.setVisibility(View.VISIBLE);
                    } else {
                        phoneClearIcon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    phoneClearIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        // After each edit the clear icon follows the raw length (whitespace counts), and a
        // LOGIN_BTN message re-evaluates whether the login button is enabled.
        this.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    phoneClearIcon.setVisibility(View.VISIBLE);
                } else {
                    phoneClearIcon.setVisibility(View.INVISIBLE);
                }
                // 输入结束，点亮确认按钮
                Message message = handler.obtainMessage(LOGIN_BTN);
                message.sendToTarget();
            }
        });
        // Same rule as the phone field, except the icon is set to GONE rather than INVISIBLE, so
        // it gives up its layout space.
        this.passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                        passwordClearIcon.setVisibility(View.VISIBLE);
                    } else {
                        passwordClearIcon.setVisibility(View.GONE);
                    }
                } else {
                    passwordClearIcon.setVisibility(View.GONE);
                }
            }
        });

        // Password edits also post LOGIN_BTN, so the login button tracks both fields.
        this.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    passwordClearIcon.setVisibility(View.VISIBLE);
                } else {
                    passwordClearIcon.setVisibility(View.GONE);
                }
                // 输入结束，点亮确认按钮
                Message message = handler.obtainMessage(LOGIN_BTN);
                message.sendToTarget();
            }
        });
        this.loginButton = findViewById(R.id.btn_login);
        this.loginButton.setOnClickListener(this);
        // Both toggles start GONE; the LOGIN_PASS_HIDE message posted in onResume makes one of
        // them visible.
        this.passwordHideIcon = findViewById(R.id.iv_reg_password_hide);
        this.passwordHideIcon.setVisibility(View.GONE);
        this.passwordShowIcon = findViewById(R.id.iv_reg_password_show);
        this.passwordShowIcon.setVisibility(View.GONE);
        this.passwordHideIcon.setOnClickListener(this);
        this.passwordShowIcon.setOnClickListener(this);
        // The login-tab clear icons start hidden and respond to taps through onClick's clear
        // cases.
        this.phoneClearIcon = findViewById(R.id.iv_reg_phone_clear);
        this.phoneClearIcon.setVisibility(View.INVISIBLE);
        this.phoneClearIcon.setOnClickListener(this);
        this.passwordClearIcon = findViewById(R.id.iv_reg_password_clear);
        this.passwordClearIcon.setVisibility(View.GONE);
        this.passwordClearIcon.setOnClickListener(this);
        //注册界面控件初始化
        this.phoneClearIcon2 = findViewById(R.id.iv_reg_phone_clear2);
        this.phoneClearIcon2.setOnClickListener(this);
        this.phoneClearIcon2.setVisibility(View.INVISIBLE);
        this.phoneInput2 = findViewById(R.id.et_phone_input2);
        ActivityUtils.setCursorDrawable(phoneInput2, R.drawable.edit_blue_cursor);
        this.phoneInput2.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The register phone field uses the same focus rule as the login phone field.
        this.phoneInput2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(phoneInput2.getText().toString().trim())) {
                        phoneClearIcon2.setVisibility(View.VISIBLE);
                    } else {
                        phoneClearIcon2.setVisibility(View.INVISIBLE);
                    }
                } else {
                    phoneClearIcon2.setVisibility(View.INVISIBLE);
                }
            }
        });
        this.phoneInput2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    phoneClearIcon2.setVisibility(View.VISIBLE);
                } else {
                    phoneClearIcon2.setVisibility(View.INVISIBLE);
                }
                // Enables the get-code text only for non-blank input. The countdown check that
                // follows overrides this, so typing during a countdown cannot re-enable it.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    getCodeText.setEnabled(false);
                } else {
                    getCodeText.setEnabled(true);
                }
                if (countdownSeconds != 0) {
                    getCodeText.setEnabled(false);
                }
                // 输入结束，点亮确认按钮
                Message message = handler.obtainMessage(CHECK_CONFIRM_BTN);
                message.sendToTarget();
            }
        });
        this.checkClearIcon = findViewById(R.id.iv_reg_check_clear);
        this.checkClearIcon.setVisibility(View.INVISIBLE);
        this.checkClearIcon.setOnClickListener(this);
        this.checkInput = findViewById(R.id.et_check_input);
        ActivityUtils.setCursorDrawable(checkInput, R.drawable.edit_blue_cursor);
        this.checkInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.checkInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(checkInput.getText().toString().trim())) {
                        checkClearIcon.setVisibility(View.VISIBLE);
                    } else {
                        checkClearIcon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    checkClearIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Code edits also post CHECK_CONFIRM_BTN, so Next Step tracks both the phone and the code
        // field.
        this.checkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    checkClearIcon.setVisibility(View.VISIBLE);
                } else {
                    checkClearIcon.setVisibility(View.INVISIBLE);
                }
                // 输入结束，点亮确认按钮
                Message message = handler.obtainMessage(CHECK_CONFIRM_BTN);
                message.sendToTarget();
            }
        });
        this.getCodeText = findViewById(R.id.tv_reg_get_check);
        // Starts disabled until the phone watcher sees a non-blank number.
        this.getCodeText.setEnabled(false);
        this.nextStepButton = findViewById(R.id.btn_next_step);
        this.getCodeText.setOnClickListener(this);
        this.nextStepButton.setOnClickListener(this);


        //注册界面控件初始化
        bindViews();
        // The register tab is the first one shown.
        switchTab(1);
    }

    /**
     * Called once per tick through RESET_COUNT_DOWN. After startCountdown sets 120, the first call
     * shows "119秒". When the counter reaches 0, the text is re-enabled, switched to the resend
     * label, and the timer is stopped.
     */
    private void resetCountDown() {
        countdownSeconds--;
        getCodeText.setText(String.valueOf(countdownSeconds) + "秒");
        if (countdownSeconds <= 0) {
            getCodeText.setEnabled(true);
            getCodeText.setText(getString(R.string.str_resend_verification_code));
            // Cancel errors are only printed. The finally block still nulls both fields, so
            // onDestroy later skips them and a new countdown can create fresh ones.
            try {
                timerTask.cancel();
                timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                timerTask = null;
                timer = null;
            }
        }
    }

    /**
     * Next Step is enabled only when both the register phone and the code are non-blank after
     * trimming, e.g. "138..." with "12" enables it and " " with "1234" does not.
     */
    public void checkConfirmButton() {
        if (TextUtils.isEmpty(phoneInput2.getText().toString().trim())
                || TextUtils.isEmpty(checkInput.getText().toString().trim())) {
            nextStepButton.setEnabled(false);
        } else {
            nextStepButton.setEnabled(true);
        }
    }

    /**
     * Driven by LOGIN_BTN messages from the login phone and password watchers.
     */
    private void checkLoginButton() {
        if (isLoginInputFilled()) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    // 登录手机号和密码均已填写
    private boolean isLoginInputFilled() {
        // The phone is trimmed before the emptiness test but the password is not, so a password of
        // only spaces still counts as filled.
        if (TextUtils.isEmpty("" + phoneInput.getText().toString().trim())) {
            return false;
        }
        return !TextUtils.isEmpty(passwordInput.getText().toString());
    }

    /**
     * While passwordHidden is true the text is masked and the show icon is visible; otherwise the
     * text is plain and the hide icon is visible. The state is also written to ACache under
     * "HIDE".
     */
    private void loginPassHide() {
        int selectionStart = passwordInput.getSelectionStart();
        if (passwordHidden) {
            passwordHideIcon.setVisibility(View.GONE);
            passwordShowIcon.setVisibility(View.VISIBLE);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ACache.get(NewArchitectureApplication.getAppContext()).put("HIDE", "true");
        } else {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordHideIcon.setVisibility(View.VISIBLE);
            passwordShowIcon.setVisibility(View.GONE);
            ACache.get(NewArchitectureApplication.getAppContext()).put("HIDE", "false");
        }

        // Changing the transformation method can move the caret, so the saved selection start is
        // restored afterwards.
        passwordInput.setSelection(selectionStart);
    }

    /**
     * Inverse flag sense from loginPassHide: true means plain text with the show icon visible. The
     * state is persisted under "HIDE_1", which onResume reads back.
     */
    private void firstPassHide() {
        int selectionStart = passwordOneInput.getSelectionStart();
        if (passwordOneVisible) {
            passwordOneHideIcon.setVisibility(View.GONE);
            passwordOneShowIcon.setVisibility(View.VISIBLE);
            passwordOneInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ACache.get(NewArchitectureApplication.getAppContext()).put("HIDE_1", "true");

        } else {
            passwordOneInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordOneHideIcon.setVisibility(View.VISIBLE);
            passwordOneShowIcon.setVisibility(View.GONE);
            ACache.get(NewArchitectureApplication.getAppContext()).put("HIDE_1", "false");
        }
        passwordOneInput.setSelection(selectionStart);
    }

    /**
     * Mirrors firstPassHide for the second registration password, persisting under "HIDE_2".
     */
    private void secondPassHide() {
        int selectionStart = passwordTwoInput.getSelectionStart();
        if (passwordTwoVisible) {
            passwordTwoHideIcon.setVisibility(View.GONE);
            passwordTwoShowIcon.setVisibility(View.VISIBLE);
            passwordTwoInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ACache.get(context).put("HIDE_2", "true");
        } else {
            passwordTwoInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordTwoHideIcon.setVisibility(View.VISIBLE);
            passwordTwoShowIcon.setVisibility(View.GONE);
            ACache.get(NewArchitectureApplication.getAppContext()).put("HIDE_2", "false");
        }
        passwordTwoInput.setSelection(selectionStart);
    }

    /**
     * Finds and wires the two registration password fields and their icons. The show/hide icons
     * start GONE until firstPassHide or secondPassHide picks one.
     */
    private void bindViews() {
        this.passwordOneShowIcon = (ImageView) findViewById(R.id.iv_reg_password_1_show);
        this.passwordOneShowIcon.setOnClickListener(this);
        this.passwordOneShowIcon.setVisibility(View.GONE);
        this.passwordOneHideIcon = (ImageView) findViewById(R.id.iv_reg_password_1_hide);
        this.passwordOneHideIcon.setOnClickListener(this);
        this.passwordOneHideIcon.setVisibility(View.GONE);
        this.passwordOneClearIcon = (ImageView) findViewById(R.id.iv_reg_password_1_clear);
        this.passwordOneClearIcon.setOnClickListener(this);
        this.passwordOneClearIcon.setVisibility(View.GONE);
        this.passwordOneInput = (EditText) findViewById(R.id.et_password_1_input);
        ActivityUtils.setCursorDrawable(passwordOneInput, R.drawable.edit_blue_cursor);
        // Clear-icon rule for the first password: visible only when focused and non-blank.
        this.passwordOneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(passwordOneInput.getText().toString().trim())) {
                        passwordOneClearIcon.setVisibility(View.VISIBLE);
                    } else {
                        passwordOneClearIcon.setVisibility(View.GONE);
                    }
                } else {
                    passwordOneClearIcon.setVisibility(View.GONE);
                }
            }
        });

        // After each edit the clear icon follows the raw length, and a LOGIN_PASS_HIDE message is
        // posted.
        this.passwordOneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    passwordOneClearIcon.setVisibility(View.VISIBLE);
                } else {
                    passwordOneClearIcon.setVisibility(View.GONE);
                }
                Message message = handler.obtainMessage(LOGIN_PASS_HIDE);
                message.sendToTarget();
            }
        });
        this.passwordTwoShowIcon = (ImageView) findViewById(R.id.iv_reg_password_2_show);
        this.passwordTwoShowIcon.setOnClickListener(this);
        this.passwordTwoShowIcon.setVisibility(View.GONE);
        this.passwordTwoHideIcon = (ImageView) findViewById(R.id.iv_reg_password_2_hide);
        this.passwordTwoHideIcon.setOnClickListener(this);
        this.passwordTwoHideIcon.setVisibility(View.GONE);
        this.passwordTwoClearIcon = (ImageView) findViewById(R.id.iv_reg_password_2_clear);
        this.passwordTwoClearIcon.setOnClickListener(this);
        this.passwordTwoInput = (EditText) findViewById(R.id.et_password_2_input);
        ActivityUtils.setCursorDrawable(passwordTwoInput, R.drawable.edit_blue_cursor);
        // Same focus rule for the second registration password.
        this.passwordTwoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(passwordTwoInput.getText().toString().trim())) {
                        passwordTwoClearIcon.setVisibility(View.VISIBLE);
                    } else {
                        passwordTwoClearIcon.setVisibility(View.GONE);
                    }
                } else {
                    passwordTwoClearIcon.setVisibility(View.GONE);
                }
            }
        });
        // Same text-change handling as the first registration password.
        this.passwordTwoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    passwordTwoClearIcon.setVisibility(View.VISIBLE);
                } else {
                    passwordTwoClearIcon.setVisibility(View.GONE);
                }
                Message message = handler.obtainMessage(LOGIN_PASS_HIDE);
                message.sendToTarget();
            }
        });
    }

    /**
     * Reapplies the persisted visibility states each time the screen resumes. Each state is posted
     * as a handler message, so the view changes run after the current lifecycle callback returns.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String hideValue = "";
        if (TextUtils.isEmpty(hideValue) || "true".equalsIgnoreCase(hideValue) || !"false".equalsIgnoreCase(hideValue)) {
            passwordHidden = true;
        } else {
            passwordHidden = false;
        }

        // Reads "HIDE_1", written by firstPassHide; a missing entry reads as empty.
        hideValue = ACache.get(NewArchitectureApplication.getAppContext()).getAsString("HIDE_1");
        // Applies passwordHidden to the login password field through loginPassHide.
        Message message = this.handler.obtainMessage(LOGIN_PASS_HIDE);
        message.sendToTarget();

        // Only a case-insensitive "true" restores plain text; a missing entry or any other value
        // masks the first password.
        if (!TextUtils.isEmpty(hideValue)) {
            if ("true".equalsIgnoreCase(hideValue)) {
                passwordOneVisible = true;
            } else {
                passwordOneVisible = false;
            }
        } else {
            passwordOneVisible = false;
        }

        message = this.handler.obtainMessage(FIRST_PASS_HIDE);
        message.sendToTarget();
        // Same decoding for the second registration password from "HIDE_2".
        hideValue = ACache.get(NewArchitectureApplication.getAppContext()).getAsString("HIDE_2");
        if (!TextUtils.isEmpty(hideValue)) {
            if ("true".equalsIgnoreCase(hideValue)) {
                passwordTwoVisible = true;
            } else {
                passwordTwoVisible = false;
            }
        } else {
            passwordTwoVisible = false;
        }
        message = this.handler.obtainMessage(SECOND_PASS_HIDE);
        message.sendToTarget();
    }

    /**
     * 操作栈集合中移除当前Activity
     * 注销计时器
     * 销毁当前Activity
     */
    @Override
    protected void onDestroy() {
        // Stops any running countdown so the Timer thread does not keep posting ticks after the
        // activity is gone.
        try {
            if (timerTask != null) {
                timerTask.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
            // Removes the entry pushed in onCreate.
            ActivityStack.getInstance().remove(this);
            // When a RefWatcher is available, it is asked to watch this destroyed activity.
            RefWatcher refWatcher = NewArchitectureApplication.getRefWatcher(context);
            if (refWatcher != null) {
                refWatcher.watch(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if a cancel or the stack removal throws, leaving both timer fields null.
            timerTask = null;
            timer = null;
        }
        // super.onDestroy is called last, after the local cleanup.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 启动120秒倒计时
    private void startCountdown() {
        // Sets 120 and posts one tick right away, so the text shows "119秒" at once. The timer then
        // ticks every second after a one-second delay, and the 119 further ticks bring the counter
        // to 0.
        countdownSeconds = 120;
        Message message = handler.obtainMessage(RESET_COUNT_DOWN);
        message.sendToTarget();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = handler.obtainMessage(RESET_COUNT_DOWN);
                message.sendToTarget();
            }
        };
        // TimerTask.run executes on the Timer's own thread, so it only posts RESET_COUNT_DOWN and
        // never touches views directly.
        timer.schedule(timerTask, 1000, 1000); // 每一秒执行一次
    }

    // 判断输入的手机号是否合法
    private boolean checkPhoneInput() {
        // Accepts an 11-digit string that starts with 1 and has a second digit from 3 to 8. For
        // example "13812345678" passes, while "12812345678" and any 10-digit string fail with a
        // toast.
        String phoneInput = "" + phoneInput2.getText().toString().trim();
        if (!phoneInput.matches("^((1[3-8][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")) {
            ToastHelper.getInstance().showResource(NewArchitectureApplication.getAppContext(), R.string.str_phone_input_error);
            return false;
        }
        return true;
    }

    // 判断登录的输入请求是否合法
    private boolean checkLoginInput() {
        // Uses the same phone pattern as checkPhoneInput, applied to the trimmed login phone
        // field.
        String phoneInput = "" + this.phoneInput.getText().toString().trim();
        if (!phoneInput.matches("^((1[3-8][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")) {
            ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), getString(R.string.str_phone_input_error));
            return false;
        } else if (!passwordInput.getText().toString().matches("^[a-zA-Z0-9]{6,16}$")) {
            ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), "用户名或密码错误");
            return false;
        }
        return true;
    }

    // 判断确认码输入是否合法
    public boolean checkCodeValid() {
        // Only the length is checked: the trimmed text must be exactly four characters, so "123"
        // and "12345" are rejected with a toast.
        String checkCode = checkInput.getText().toString().trim();
        if (checkCode.length() != 4) {
            ToastHelper.getInstance().showResource(NewArchitectureApplication.getAppContext(), R.string.str_checkcode_error);
            return false;
        }
        return true;
    }

    // 请求确认码
    private void sendConfirmCode(String checkCode) {
        // Sends the trimmed register phone and the code. The remaining arguments are passed as the
        // fixed values shown.
        String phoneNumber = "" + phoneInput2.getText().toString().trim();
        HttpUtil.newAccountConfirmCode(context, phoneNumber, "", checkCode, "1", new ValueCallback2() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(Object o) {
                // A successful confirmation leaves the screen the same way a successful login
                // does.
                navigateAfterLogin(RegLoginActivity.this);
            }

            @Override
            public void onResult(String info) {
                // Shows the error text from the request; a NotFoundException raised while showing
                // it is only printed.
                try {
                    ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), info);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 处理登录
    private void login() {
        // The fields are read without trimming, and these raw values are what gets sent and saved.
        final String phone = this.phoneInput.getText().toString();
        final String password = this.passwordInput.getText().toString();
        UserSession.hideSoftInput(this.context, passwordInput);
        UserSession.hideSoftInput(this.context, phoneInput);
        ValueCallback2 callback = new ValueCallback2() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(Object data) {
                // Saves the account only on success, storing the password through
                // UserSession.encodePassword; the phone is also cached under "telephone" when it
                // is non-empty.
                UserSession.saveAccount(phone, UserSession.encodePassword(password));
                if (!TextUtils.isEmpty(phone)) {
                    ACache.get(NewArchitectureApplication.getAppContext()).put("telephone", phone);
                }
                navigateAfterLogin(RegLoginActivity.this);
            }

            @Override
            public void onResult(String error) {
                // Failures show the returned message, and the user stays on the form.
                ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), error);
            }
        };

        HttpUtil.newAccountLoginUser(this.context, phone, password, "1", callback);
    }

    // 请求注册验证码
    private void sendRegisterCode() throws JSONException {
        // The trimmed register phone is sent, matching what checkPhoneInput validated.
        final String phone = "" + this.phoneInput2.getText().toString().trim();
        // Disabled before the request so repeated taps cannot fire overlapping sends; only the
        // failure callback or the end of the countdown enables it again.
        this.getCodeText.setEnabled(false);
        HttpUtil.newAccountSendCode(context, phone, "1", new ValueCallback2() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(Object data) {
                Logger.logError("法规汇编_用户中心__","发送成功");
                // A successful send starts the 120-second countdown and sets codeSent, which
                // unlocks the Next Step confirmation.
                startCountdown();
                codeSent = true;
            }

            @Override
            public void onResult(String error) {
                ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), error);
                // After a failure the user can request a code again immediately, because no
                // countdown was started.
                getCodeText.setEnabled(true);
            }
        });
    }

    // 登录成功后关闭当前页面并进入首页
    private void navigateAfterLogin(RegLoginActivity context) {
        // If a HomePageActivity instance already exists, this screen finishes and that instance's
        // setupAppCallback is called. Otherwise navigation is prepared and ARouter opens
        // "/ui/home_page".
        if (HomePageActivity.getInstance() != null) {
            this.finish();
            HomePageActivity.getInstance().setupAppCallback();
        } else {
            this.finish();
            ActivityUtils.prepareNavigation(this.context);
            ARouter.getInstance().build("/ui/home_page").navigation();
        }
    }
}

/*
 * Settings screen. It registers click handlers for the update check, a share entry that opens a
 * web route, and account logout, and it shows the logout footer only while a user id is held. The
 * update check disables its trigger view and fetches the update JSON. It keeps the version codes
 * in fields and the text values in both fields and ACache, then compares them with the installed
 * version code. The comparison starts a forced or optional AppUpdateActivity or shows an
 * up-to-date dialog.
 */
package cn.com.melnetia.asm.main.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.openlibrary.okhttputils.OkHttpUtils;
import cn.com.openlibrary.okhttputils.callback.StringCallback;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.callback.Action;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.net.HttpUtil;
import cn.com.melnetia.asm.start.AppUpdateActivity;
import cn.com.melnetia.asm.util.ActivityStack;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.AlertDialogUtils;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
@Route(path = "/ui/settings")
public class SettingsActivity extends ThemeActivity implements View.OnClickListener,
        SettingsContract.SettingsViewContract {

    private LinearLayout shareLayout;
    private LinearLayout updateCheckLayout;
    private RelativeLayout accountFooter;

    private TextView titleView, exitAccountView, updateTextView;

    /**
     * Filled by fetchVersionInfo from the latest successful response and kept between checks; both
     * codes stay 0 until then.
     */
    private int latestVersionCode;
    private int minVersionCode;
    private int currentVersionCode;
    /**
     * Written by fetchVersionInfo; checkForUpdate reads the version text from ACache instead,
     * through its own local variable.
     */
    private String versionInfo;
    private String md5CheckCode;
    private String apkDownloadUrl;
    /**
     * Kept in a field so the OK button's listener can dismiss the dialog it belongs to.
     */
    private Dialog dialog;
    /**
     * Set to this in onCreate; used as the Context for intents, dialogs and toasts.
     */
    private Activity activity;

    /**
     * The view stays disabled until the fetch ends. fetchVersionInfo always calls back, whether on
     * success, bad JSON or a network error, so the view is always re-enabled. If no fetch has ever
     * succeeded, both version fields are still 0, and the version comparison is skipped.
     */
    private void checkForUpdate(final View view) {

        // Update Start --------------------------------版本更新 ------------------------------------------------------------------------
        view.setEnabled(false); // 更新检查未结束前，不接受检查更新操作。有可能会引起多次提示
        fetchVersionInfo(new Action() {
            @Override
            public void perform() {
                view.setEnabled(true);
                if (minVersionCode == 0 && latestVersionCode == 0) {
                    return;
                }
                // Reads the cached copy of version_info, so text from an earlier successful fetch
                // can show even when this fetch failed; each "|" becomes a line break.
                String versionInfo = ACache.get(NewArchitectureApplication.getAppContext()).getAsString("version_info");
                if (!TextUtils.isEmpty(versionInfo)) {
                    // 替换特殊字符
                    versionInfo = versionInfo.replace("|", "\n");
                }
                currentVersionCode = UserSession.getVersionCode(activity); // 当前版本
                // Checks run in this order. If min >= current, the update is forced; else if
                // current >= latest, the app is up to date; otherwise the update is optional.
                // Example with min 5 and latest 8: current 5 is forced, current 8 shows the
                // newest-version dialog, and current 6 offers an optional update.
                if (minVersionCode >= currentVersionCode) {
                    // 需要强制更新
                    Intent intent = AppUpdateActivity.createIntent(activity, versionInfo,
                            apkDownloadUrl, md5CheckCode, latestVersionCode, minVersionCode, currentVersionCode, true);
                    // startActivity runs only when canStartActivity returns true; otherwise a
                    // toast is shown instead.
                    if (UserSession.canStartActivity(activity, intent, false)) {
                        activity.startActivity(intent);
                    } else {
                        ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                    }
                } else {
                    // Equal codes also count as up to date, so only a server code above the
                    // installed one offers the optional update.
                    if (currentVersionCode >= latestVersionCode) {
                        // 当前版本大于服务器版本号即为最新版本
                        dialog = AlertDialogUtils.showDialog(activity, null,
                                R.drawable.popup_icon_hint,
                                getString(R.string.str_version_newest),
                                null,
                                getString(R.string.str_sure),
                                null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }, false);

                    } else {
                        // 可选更新
                        Intent intent = AppUpdateActivity.createIntent(activity, versionInfo,
                                apkDownloadUrl, md5CheckCode, latestVersionCode, minVersionCode, currentVersionCode, false);
                        if (UserSession.canStartActivity(activity, intent, false)) {
                            activity.startActivity(intent);
                        } else {
                            ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(),
                                    activity.getString(R.string.str_cant_start_activity));
                        }
                    }
                }
            }
        });
        // Update End ---------------------------------------------------------------------------------------------------
    }

    /**
     * A response without a result key counts as 1. With result 1, both version codes are read in
     * one try. If version_code is missing, min_version_code may already be updated while
     * latestVersionCode keeps its earlier value. Each text value is read in its own try, so one
     * missing key does not stop the others. Each is stored in its field and in ACache under the
     * same key. callback.perform runs on every path through onSuccess, including a result other
     * than 1 and unparseable JSON.
     */
    private void fetchVersionInfo(final Action callback) {
        // Update Start --------------------------------版本更新 ------------------------------------------------------------------------
        OkHttpUtils.get("https://app.update.example/apk/update2.json")
                .tag("https://app.update.example/apk/update2.json")
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String chatMsg, Call call, Response response) {
                        try {
                            JSONObject appUpdateObj = new JSONObject(chatMsg);
                            int result = 1;
                            if (appUpdateObj.has("result")) {
                                result = appUpdateObj.getInt("result");
                            }
                            if (result == 1) {
                                try {
                                    /**最小版本号*/
                                    minVersionCode = appUpdateObj.getInt("min_version_code");
                                    /**最新版本号*/
                                    latestVersionCode = appUpdateObj.getInt("version_code");
                                    try {
                                        /** 版本更新 补充说明*/
                                        versionInfo = appUpdateObj.getString("version_info");
                                        ACache.get(NewArchitectureApplication.getAppContext()).put("version_info", versionInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        /**md5CheckCode MD5 检查码*/
                                        md5CheckCode = appUpdateObj.getString("md5_check_code");
                                        ACache.get(NewArchitectureApplication.getAppContext()).put("md5_check_code", md5CheckCode);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        /** apk下载地址*/
                                        apkDownloadUrl = appUpdateObj.getString("apk_download_url");
                                        ACache.get(NewArchitectureApplication.getAppContext()).put("apk_download_url", apkDownloadUrl);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            callback.perform();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.perform();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network failure shows the generic net-error toast and keeps all
                        // earlier field values.
                        ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), getResources().getString(R.string.str_net_error));
                        // Calls back after the toast so checkForUpdate still re-enables the view
                        // and runs the version comparison if earlier values are already held.
                        callback.perform();
                    }
                });
        // Update End ---------------------------------------------------------------------------------------------------
    }

    /**
     * Must run after onCreate has found accountFooter, since it sets that footer's visibility. A
     * non-empty user id shows the footer; otherwise it is GONE and takes no space.
     */
    private void initToolbar() {

        // Toolbar section
        RelativeLayout headerContainer = (RelativeLayout) findViewById(R.id.rl_setting_header);
        ThemeActivity.setViewBackgroundColor(headerContainer, blueColor);
        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("设置");
        ImageView backButton = (ImageView) findViewById(R.id.iv_toolbar_back);
        backButton.setImageResource(R.drawable.icon_return_selector);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView confirmButton = (TextView) findViewById(R.id.tv_confirm);
        // The shared toolbar's confirm button is hidden; it still takes its space because it is
        // INVISIBLE rather than GONE.
        confirmButton.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            accountFooter.setVisibility(View.VISIBLE);
        } else {
            accountFooter.setVisibility(View.GONE);
        }
    }

    public void setPresenter(SettingsContract.SettingsPresenterContract presenter) {

    }

    /**
     * The raw Consumer contract delivers an Object; the cast requires a SettingsPresenterContract
     * and throws ClassCastException for anything else.
     */
    @Override
    public void accept(Object presenter) {
        setPresenter((SettingsContract.SettingsPresenterContract) presenter);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the three views that onCreate registers with this listener.
        switch (v.getId()) {
            case R.id.ll_update_check:
                // Passes the row itself, so checkForUpdate can disable it until the fetch calls
                // back and repeated taps cannot start overlapping checks.
                checkForUpdate(updateCheckLayout);
                break;

            case R.id.ll_app_share2:
                // prepareNavigation runs on the activity before the route is opened.
                ActivityUtils.prepareNavigation(activity);
                ARouter.getInstance().build("/ui/web_mooc").navigation();
                break;

            case R.id.tv_account_exit:
                // The logout outcome is only reported with a toast; the footer visibility and the
                // session are not changed here.
                HttpUtil.newAccountLoginOutUser(activity, new ValueCallback2() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onResult(Object resultObj) {
                        ToastHelper.getInstance().showText(activity, "注销成功");
                    }

                    @Override
                    public void onResult(String errMsg) {
                        ToastHelper.getInstance().showText(activity, "注销失败");
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        activity = this;
        // Registers this screen on the app's ActivityStack.
        ActivityStack.getInstance().push(this);

        updateTextView = (TextView) findViewById(R.id.tv_gengxin2);
        shareLayout = (LinearLayout) findViewById(R.id.ll_app_share2);
        shareLayout.setOnClickListener(this);
        updateCheckLayout = (LinearLayout) findViewById(R.id.ll_update_check);
        updateCheckLayout.setOnClickListener(this);
        exitAccountView = (TextView) findViewById(R.id.tv_account_exit);
        exitAccountView.setOnClickListener(this);
        // accountFooter must be found before initToolbar, which sets its visibility.
        accountFooter = (RelativeLayout) findViewById(R.id.rl_account_footer);

        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

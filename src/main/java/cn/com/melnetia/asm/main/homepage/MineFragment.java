/*
 * Shows the user's profile page: header picture, name, points, a message count and the installed
 * version. It also provides entries that open other screens through ARouter. Account data is
 * loaded through RegulationApi.loadAccount when the view is created, on resume, on pull-to-refresh
 * and on each UpdateEvent from EventBus. Each load result calls requestUserRefresh, which posts
 * message 257 to a main-looper handler; the handler runs refreshViews against the token and
 * account stored in ACache. Tapping the update-check entry runs fetchVersionInfo, which fills the
 * version fields from a JSON response. checkForUpdate then chooses a forced update, an optional
 * update or an up-to-date dialog.
 */
package cn.com.melnetia.asm.main.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.openlibrary.okhttputils.OkHttpUtils;
import cn.com.openlibrary.okhttputils.callback.StringCallback;
import cn.com.openlibrary.phrase.Phrase;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.AccountBean;
import cn.com.melnetia.asm.bean.UserMessage;
import cn.com.melnetia.asm.callback.Action;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.imageloader.ImageLoader2;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.net.HttpUtil;
import cn.com.melnetia.asm.start.AppUpdateActivity;
import cn.com.melnetia.asm.update.UpdateEvent;
import cn.com.melnetia.asm.util.ActivityUtils;
import cn.com.melnetia.asm.util.AlertDialogUtils;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.launcher.ARouter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that most entry views wired in onCreateView share the single
 * onClick switch, which is keyed by view id.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    public static int defaultCode = 256;
    private LinearLayout appShareLayout;
    /**
     * Set in onAttach. Broadcasts, dialogs and login starts in this class go through it, and
     * FragmentHandler reads its main looper, so it must be set before onViewCreated builds the
     * handler.
     */
    private Activity activity;
    public LinearLayout accountPublicLayout;
    private LinearLayout accountCenterLayout;
    private RelativeLayout accountBackgroundLayout;
    private RelativeLayout accountFooterLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView pointsText;
    private CircleImageView headerImage;
    private TextView headerNameText;
    private LinearLayout feedbackLayout;
    private LinearLayout updateRecordLayout;
    private LinearLayout myCollectionLayout;
    private LinearLayout recentBrowserLayout;
    private LinearLayout documentTransLayout;
    private LinearLayout myPointsLayout;
    private LinearLayout exchangeDocumentLayout;
    private LinearLayout myAskLayout;
    private LinearLayout userMessageLayout;
    private LinearLayout updateCheckLayout;
    private TextView updateHintText;
    private TextView exitText;
    private TextView messageCountText;

    /**
     * Created in onViewCreated. requestUserRefresh dereferences it, so repaint requests depend on
     * the view having been created first.
     */
    private FragmentHandler uiHandler;

    /**
     * Reloaded from the ACache key "account" in onResume and refreshViews. It is null when no
     * account has been cached, and every use checks for that.
     */
    private AccountBean account;
    /**
     * Read only in refreshViews, where its size drives the message count label and a red-point
     * broadcast. No code in this class adds to it, so it stays empty unless it is filled from
     * outside.
     */
    List<UserMessage> messageList = new ArrayList<>();
    /**
     * Installed version code. It is reread from UserSession before each comparison, so a stale
     * value never decides the outcome.
     */
    private int currentVersionCode;
    /**
     * These fields are filled by fetchVersionInfo from the update JSON and handed to
     * AppUpdateActivity. versionCode stays 0 until a response supplies it, and checkForUpdate
     * treats 0 as nothing fetched yet.
     */
    private String versionInfo;
    private String md5CheckCode;
    private String apkDownloadUrl;
    private int versionCode;
    private int minVersionCode;
    /**
     * Kept so its own button can dismiss it, and so a second tap on the update-check entry closes
     * it instead of starting another check.
     */
    private Dialog updateDialog;
    /**
     * Pull-to-refresh reloads the account. onComplete starts the login flow. Both onResult forms
     * repaint through requestUserRefresh, and only the object form also binds the push alias.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is cleared before the load begins, so the indicator does not follow the
            // network request.
            swipeRefreshLayout.setRefreshing(false);
            RegulationApi.loadAccount(new ValueCallback2() {
                @Override
                public void onComplete() {
                    try {
                        // Any exception from starting login is printed rather than propagated out
                        // of the load callback.
                        UserSession.startLogin(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult(Object o) {
                    requestUserRefresh();
                    NewArchitectureApplication.bindPushAlias();
                }

                @Override
                public void onResult(String result) {
                    requestUserRefresh();
                }
            });

        }
    };

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment alive;
     * once the fragment is collected, pending messages are dropped. It is bound to the activity's
     * main looper, so refreshViews touches views on the UI thread whichever thread posted the
     * message.
     */
    static class FragmentHandler extends android.os.Handler {
        WeakReference<MineFragment> fragmentRef;

        public FragmentHandler(MineFragment fragment) {
            // Reads fragment.activity, which onAttach must already have set.
            super(fragment.activity.getMainLooper());
            fragmentRef = new WeakReference<MineFragment>(fragment);
        }

        @Override
        public void handleMessage(Message inMessage) {
            super.handleMessage(inMessage);
            MineFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Only code 257 is handled, matching what requestUserRefresh sends; any other code
                // is ignored.
                switch (inMessage.what) {
                    case 257:
                        fragment.refreshViews(inMessage);
                }
            }
        }
    }

    /**
     * Repaints from cached state rather than from the message. The login token and account come
     * from ACache, so whatever loadAccount stored there is what appears. The message argument
     * itself is not used.
     */
    private void refreshViews(Message msg) {
        String token = ACache.get(NewArchitectureApplication.getAppContext()).getAsString("user_token");
        account = (AccountBean) ACache.get(NewArchitectureApplication.getAppContext()).getAsObject("account");
        accountPublicLayout.setVisibility(View.VISIBLE);
        // A non-empty token selects the logged-in layout even when the account object is null. In
        // that case the name shows the unset label, the picture keeps its current image, and the
        // points label stays visible with its previous text.
        if (!TextUtils.isEmpty(token)) {
            accountCenterLayout.setVisibility(View.VISIBLE);
            if (account != null && !TextUtils.isEmpty(account.user_picture))
                ImageLoader2.getInstance().load(headerImage, account.user_picture);
            if (account != null && !TextUtils.isEmpty(account.name))
                headerNameText.setText(account.name);
            else
                headerNameText.setText("未设置");
            if (account != null) {
                // Phrase substitutes account.points into the {points} placeholder of the label.
                // For example, 120 points yields the label prefix followed by 120.
                CharSequence formattedString = Phrase.from(new SpannableStringBuilder("积分： {points}"))
                        .put("points", account.points)
                        .format();
                pointsText.setText(formattedString);
            }

            pointsText.setVisibility(View.VISIBLE);
        } else {
            // Logged-out state: hides points and the account center, shows the not-logged-in name
            // and resets the picture to the default icon.
            pointsText.setVisibility(View.GONE);
            accountCenterLayout.setVisibility(View.GONE);
            headerNameText.setText("未登录");
            ImageLoader2.getInstance().load(headerImage, R.drawable.icon_unlogin);
        }
        // 处理版本更新逻辑
        try {
            currentVersionCode = UserSession.getVersionCode(NewArchitectureApplication.getAppContext());
            String versionText = "当前版本：" + UserSession.getVersionName(NewArchitectureApplication.getAppContext());
            updateHintText.setTextColor(Color.parseColor("#000000"));
            boolean isHaveNewVersion = false;
            try {
                // version_code is cached as a string. An empty or missing value leaves code at 0,
                // so no new version is flagged. A non-numeric value throws NumberFormatException,
                // which is caught below and leaves the current-version text in black.
                String versionCode = ACache.get(NewArchitectureApplication.getAppContext()).getAsString("version_code");
                int code = 0;
                if (!TextUtils.isEmpty(versionCode))
                    code = Integer.parseInt(versionCode);
                currentVersionCode = UserSession.getVersionCode(NewArchitectureApplication.getAppContext());
                // Example: cached 12 against installed 11 sets the flag, sends the red-point
                // action, recolors the hint and swaps its text. Cached 11 or lower keeps the
                // current-version text.
                if (code > currentVersionCode) {
                    isHaveNewVersion = true;
                    Intent intentFirst = new Intent();

                    intentFirst.setAction("cn.com.melnetia.asm.redpoint");

                    activity.sendBroadcast(intentFirst);
                    updateHintText.setTextColor(Color.parseColor("#E07C7C"));
                    versionText = "有新版本请更新";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            updateHintText.setText(versionText);

            boolean isHaveMessage = false;
            Intent intentSecond = new Intent();

            intentSecond.setAction("cn.com.melnetia.asm.user");

            // This action is sent on every refresh that reaches this point, whatever the login
            // state or message count.
            activity.sendBroadcast(intentSecond);
            // A non-empty list shows its size followed by a unit suffix, so 3 messages displays 3
            // plus the suffix. An empty list hides the label but keeps its space in the layout.
            if (messageList != null && messageList.size() > 0) {
                isHaveMessage = true;
                Intent intentThird = new Intent();

                intentThird.setAction("cn.com.melnetia.asm.redpoint");

                activity.sendBroadcast(intentThird);
                messageCountText.setVisibility(View.VISIBLE);
                messageCountText.setText(messageList.size() + "条");
            } else {
                messageCountText.setVisibility(View.INVISIBLE);
            }
            // The normal action goes out only when there is neither a newer cached version nor any
            // message, so it is never sent on a refresh that sent the red-point action.
            if (!isHaveMessage && !isHaveNewVersion) {
                Intent intent = new Intent();

                intent.setAction("cn.com.melnetia.asm.normal");

                activity.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The footer, which holds the logout entry, follows the token alone. It sits outside the
        // try block so it runs even when the version handling fails.
        if (!TextUtils.isEmpty(token))
            accountFooterLayout.setVisibility(View.VISIBLE);
        else
            accountFooterLayout.setVisibility(View.GONE);
    }

    /**
     * Disables the tapped view while the request is in flight, so repeated taps cannot start
     * parallel fetches; the callback re-enables it before deciding anything.
     */
    private void checkForUpdate(final View updateView) {
        updateView.setEnabled(false);
        fetchVersionInfo(new Action() {
            @Override
            public void perform() {
                updateView.setEnabled(true);
                // Fields from an earlier successful fetch are kept, so after a later network error
                // the decision below still uses those values.
                if (versionCode == 0)
                    return;
                // The displayed text comes from ACache rather than from the field, so text cached
                // by an earlier response is used when the latest one lacked version_info. Pipe
                // separators become line breaks.
                String versionInfo = ACache.get(NewArchitectureApplication.getAppContext()).getAsString("version_info");
                if (!TextUtils.isEmpty(versionInfo))
                    versionInfo = versionInfo.replace("|", "\n");

                currentVersionCode = UserSession.getVersionCode(activity);
                Intent newVersionIntent;
                // The forced check comes first. With min_version_code 100 and version_code 110,
                // installed 100 gives a forced update, 110 shows the "newest" dialog, and 105
                // gives an optional update. If no response has ever filled the fields, versionCode
                // is 0 and nothing is shown.
                if (minVersionCode >= currentVersionCode) {
                    newVersionIntent = AppUpdateActivity.createIntent(activity, versionInfo, apkDownloadUrl, md5CheckCode, versionCode, minVersionCode, currentVersionCode, true);
                    // If no activity can handle the intent, a toast is shown instead of starting
                    // it.
                    if (UserSession.canStartActivity(activity, newVersionIntent, false)) {
                        activity.startActivity(newVersionIntent);
                    } else {
                        ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                    }
                } else if (currentVersionCode >= versionCode) {
                    // Installed version is at least the latest, so only an informational dialog is
                    // shown; its button dismisses the stored dialog.
                    updateDialog = AlertDialogUtils.showDialog(activity, null,
                            R.drawable.popup_icon_hint, activity.getString(R.string.str_version_newest),
                            null, activity.getString(R.string.str_sure), null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateDialog.dismiss();
                                }
                            }, false);

                } else {
                    // Same intent as the forced branch except for the final flag, which marks this
                    // update as optional.
                    newVersionIntent = AppUpdateActivity.createIntent(activity, versionInfo, apkDownloadUrl, md5CheckCode, versionCode, minVersionCode, currentVersionCode, false);
                    if (UserSession.canStartActivity(activity, newVersionIntent, false)) {
                        activity.startActivity(newVersionIntent);
                    } else {
                        ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
                    }
                }
            }
        });
    }

    /**
     * Issues a GET for the update JSON, tagged with its own URL. A success is parsed into the
     * version fields and ACache. action.perform runs after a parsed success, after unparsable
     * JSON, and after a network error (following the error toast), so the caller's view is
     * re-enabled on each of these paths.
     */
    private void fetchVersionInfo(final Action action) {
        String reqUrl = "https://app.example/apk/update2.json";
        OkHttpUtils.get(reqUrl).tag(reqUrl).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleResponse(s, call, response);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), NewArchitectureApplication.getAppContext().getString(R.string.str_net_error));
                action.perform();
            }

            public void handleResponse(String responseText, Call call, Response response) {
                try {
                    JSONObject responseJsonObj = new JSONObject(responseText);
                    // A missing result key counts as success (1). Any other value skips every
                    // field update but still runs the action, leaving the previous values in
                    // place.
                    int resultCode = 1;
                    if (responseJsonObj.has("result"))
                        resultCode = responseJsonObj.getInt("result");
                    if (resultCode == 1) {
                        try {
                            // Both codes are required. If either is missing, the outer catch also
                            // skips the three optional strings. Example: min_version_code present
                            // but version_code missing updates minVersionCode alone.
                            minVersionCode = responseJsonObj.getInt("min_version_code");
                            versionCode = responseJsonObj.getInt("version_code");
                            // Each optional string has its own try, so a missing one does not stop
                            // the others. Each value is also written to ACache, where
                            // checkForUpdate reads version_info.
                            try {
                                versionInfo = responseJsonObj.getString("version_info");
                                ACache.get(NewArchitectureApplication.getAppContext()).put("version_info", versionInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                md5CheckCode = responseJsonObj.getString("md5_check_code");
                                ACache.get(NewArchitectureApplication.getAppContext()).put("md5_check_code", md5CheckCode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                apkDownloadUrl = responseJsonObj.getString("apk_download_url");
                                ACache.get(NewArchitectureApplication.getAppContext()).put("apk_download_url", apkDownloadUrl);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                    action.perform();
                } catch (JSONException e) {
                    e.printStackTrace();
                    action.perform();
                }
            }
        });
    }

    /**
     * Factory that attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static MineFragment newInstance() {

        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void openRecentCollection() {
        //1.直接navigation
        ARouter.getInstance().build("/ui/recent_collection").navigation();
    }

    private void openRecentBrowser() {
        //1.直接navigation
        ARouter.getInstance().build("/ui/recent_browser").navigation();
    }

    /**
     * Wires the listener and look of the pull gesture. It must run after swipeRefreshLayout has
     * been found in onCreateView.
     */
    private void setupRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        // A pull of 100 units, as SwipeRefreshLayout measures it, triggers onRefresh.
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
    }

    /**
     * Public entry point for a repaint. It only posts 257 to uiHandler, so refreshViews runs later
     * on the main thread and never inline; network callbacks can call it without switching
     * threads.
     */
    public void requestUserRefresh() {
        Message msg = uiHandler.obtainMessage(257);
        msg.sendToTarget();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other Context throws
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onClick(View view) {
        // Entries that need an account check UserSession.getToken. The points, consultation and
        // document-transfer entries start login when there is no token. Exchange, feedback and
        // messages do nothing in that case. Update record and share open regardless of login.
        switch (view.getId()) {
            case R.id.iv_account_header:
                // The header routes to registration or login when there is no token, and to
                // account editing otherwise; the name text forwards its clicks here.
                if (TextUtils.isEmpty(UserSession.getToken())) {
                    ARouter.getInstance().build("/ui/reg_login").navigation();
                } else {
                    ActivityUtils.prepareNavigation(activity);
                    ARouter.getInstance().build("/ui/update_account").navigation();
                }
                break;
            case R.id.tv_account_exit:
                // Logout success shows a toast and repaints, which switches the page to the
                // logged-out layout. Failure only shows a toast and leaves the page as it was.
                HttpUtil.newAccountLoginOutUser(activity, new ValueCallback2() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onResult(Object result) {
                        ToastHelper.getInstance().showText(activity, "注销成功");
                        requestUserRefresh();
                    }

                    @Override
                    public void onResult(String result) {
                        ToastHelper.getInstance().showText(activity, "注销失败");
                    }
                });

                break;
            case R.id.ll_exchange_document:
                if (!TextUtils.isEmpty(UserSession.getToken())) {
                    ActivityUtils.prepareNavigation(activity);
                    ARouter.getInstance().build("/ui/exchange_document").navigation();
                }

                break;
            case R.id.ll_my_points:
                String usertoken = UserSession.getToken();
                if (!TextUtils.isEmpty(usertoken))
                    ARouter.getInstance().build("/ui/point_detial").navigation();
                else if (TextUtils.isEmpty(usertoken)) {
                    UserSession.startLogin(activity);
                }
                break;
            case R.id.ll_my_recent_browser:
                openRecentBrowser();
                break;
            case R.id.ll_my_ask:
                if (!TextUtils.isEmpty(UserSession.getToken())) {
                    ActivityUtils.prepareNavigation(activity);
                    ARouter.getInstance().build("/ui/my_consultation").navigation();
                } else {
                    UserSession.startLogin(activity);
                }
                break;
            case R.id.ll_feedback:
                if (!TextUtils.isEmpty(UserSession.getToken())) {
                    ActivityUtils.prepareNavigation(activity);
                    ARouter.getInstance().build("/ui/feedback").navigation();
                }
                break;
            case R.id.ll_document_trans:
                String userToken = UserSession.getToken();
                if (!TextUtils.isEmpty(userToken)) {
                    ActivityUtils.prepareNavigation(activity);
                    ARouter.getInstance().build("/ui/document_trans_list").navigation();
                } else
                    UserSession.startLogin(activity);
                break;
            case R.id.ll_update_record:
                ActivityUtils.prepareNavigation(activity);
                ARouter.getInstance().build("/ui/update_record").navigation();
                break;
            case R.id.ll_my_collection:
                openRecentCollection();
                break;
            case R.id.ll_app_share2:
                ActivityUtils.prepareNavigation(activity);
                ARouter.getInstance().build("/ui/web_mooc").navigation();
                break;
            case R.id.ll_user_message:
                if (!TextUtils.isEmpty(UserSession.getToken())) {
                    ActivityUtils.prepareNavigation(activity);
                    ARouter.getInstance().build("/ui/user_message").navigation();
                }

                break;
            case R.id.ll_update_check:
                // While the up-to-date dialog is showing, a tap on this entry only dismisses it
                // and returns without fetching again.
                try {
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkForUpdate(updateCheckLayout);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check guards against a
        // repeated onCreate on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the page, caches its views and wires their listeners. The settings icon is
        // hidden right after getting its image and listener.
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        ImageView ivSetting = view.findViewById(R.id.iv_set_more);
        ivSetting.setImageResource(R.drawable.icon_set);
        ivSetting.setVisibility(View.INVISIBLE);
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/ui/settings").navigation();
            }
        });
        updateHintText = view.findViewById(R.id.tv_gengxin2);
        pointsText = view.findViewById(R.id.tv_user_points);
        headerImage = view.findViewById(R.id.iv_account_header);
        headerImage.setOnClickListener(this);
        headerNameText = view.findViewById(R.id.tv_account_header);
        // Forwards the tap to the header image so that name and picture share one login-or-edit
        // route.
        headerNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerImage.performClick();
            }
        });
        accountBackgroundLayout = view.findViewById(R.id.rl_account_background);
        // Any listener, even an empty one, makes the background clickable, so taps on it are
        // consumed there.
        accountBackgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        feedbackLayout = view.findViewById(R.id.ll_feedback);
        feedbackLayout.setOnClickListener(this);
        updateRecordLayout = view.findViewById(R.id.ll_update_record);
        updateRecordLayout.setOnClickListener(this);
        userMessageLayout = view.findViewById(R.id.ll_user_message);
        userMessageLayout.setOnClickListener(this);
        accountCenterLayout = view.findViewById(R.id.ll_account_center);
        accountPublicLayout = view.findViewById(R.id.ll_account_public);
        messageCountText = view.findViewById(R.id.tv_message_count);
        recentBrowserLayout = view.findViewById(R.id.ll_my_recent_browser);
        recentBrowserLayout.setOnClickListener(this);
        myCollectionLayout = view.findViewById(R.id.ll_my_collection);
        myCollectionLayout.setOnClickListener(this);
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);
        setupRefreshLayout();
        exitText = view.findViewById(R.id.tv_account_exit);
        exitText.setOnClickListener(this);
        accountFooterLayout = view.findViewById(R.id.rl_account_footer);
        appShareLayout = view.findViewById(R.id.ll_app_share2);
        appShareLayout.setOnClickListener(this);
        updateCheckLayout = view.findViewById(R.id.ll_update_check);
        updateCheckLayout.setOnClickListener(this);
        documentTransLayout = view.findViewById(R.id.ll_document_trans);
        documentTransLayout.setOnClickListener(this);
        exchangeDocumentLayout = view.findViewById(R.id.ll_exchange_document);
        exchangeDocumentLayout.setOnClickListener(this);
        myAskLayout = view.findViewById(R.id.ll_my_ask);
        myAskLayout.setOnClickListener(this);
        myPointsLayout = view.findViewById(R.id.ll_my_points);
        myPointsLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the registration in onCreate, so no UpdateEvent starts a load after the views
        // are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a cached account, the page repaints at once without a network call; otherwise it
        // loads the account first and repaints from the callback.
        account = (AccountBean) ACache.get(NewArchitectureApplication.getAppContext()).getAsObject("account");
        if (account != null) {
            requestUserRefresh();
        } else
            RegulationApi.loadAccount(new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(Object result) {
                    requestUserRefresh();
                    NewArchitectureApplication.bindPushAlias();
                }

                @Override
                public void onResult(String result) {
                    requestUserRefresh();
                }
            });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler must exist before the first load starts, because every load callback calls
        // requestUserRefresh.
        uiHandler = new FragmentHandler(this);
        RegulationApi.loadAccount(new ValueCallback2() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object result) {
                requestUserRefresh();
                NewArchitectureApplication.bindPushAlias();
            }

            @Override
            public void onResult(String result) {
                requestUserRefresh();
            }
        });
    }

    /**
     * Delivered on the main thread. Any UpdateEvent, whatever its contents, reloads the account
     * and repaints; exceptions from starting the load are printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfoThread(UpdateEvent event) {
        try {
            RegulationApi.loadAccount(new ValueCallback2() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onResult(Object result) {
                    requestUserRefresh();
                    NewArchitectureApplication.bindPushAlias();
                }

                @Override
                public void onResult(String result) {
                    requestUserRefresh();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Hosts the app's main three-tab screen and routes incoming notifications and deep links to the
 * right screen. onCreate sets the layout, loads push settings from the manifest, reads any
 * notification from the launching intent, then builds the pager and tabs before creating the
 * interactor that needs the second tab's fragment. Notifications from onCreate, onNewIntent and
 * deep-link scenes all end in handleNotice or the interactor's onNoticeClick. A broadcast receiver
 * toggles a red-dot icon, and the push SDK is started once storage and phone-state permissions are
 * granted or the permission request returns.
 */
package cn.com.melnetia.asm.main.homepage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.base.PresenterFactory;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.NoticeBean;
import cn.com.melnetia.asm.callback.Marker;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.json.JosnParser;
import cn.com.melnetia.asm.main.enterprise.EnterprisePresenter;
import cn.com.melnetia.asm.main.push.GetuiIntentService;
import cn.com.melnetia.asm.main.push.GetuiPushService;
import cn.com.melnetia.asm.main.recent.RecentContract;
import cn.com.melnetia.asm.main.recent.RecentPresenter;
import cn.com.melnetia.asm.main.util.NotificationHelper;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.task.TaskScheduler;
import cn.com.melnetia.asm.update.UpdateEvent;
import cn.com.melnetia.asm.util.ActivityStack;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;
import cn.com.melnetia.asm.widget.CustomViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.igexin.sdk.PushManager;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Registered as a router destination so other screens can open it by path, and implements scene
 * restoring so deep-link parameters arrive in onReturnSceneData.
 */
@Route(path = "/ui/home_page")
public class HomePageActivity extends ThemeActivity implements SceneRestorable {

    private static final String TAG = "HomePageActivity";

    private CustomViewPager viewPager;

    private TabLayout tabLayout;

    private HomePagerAdapter pagerAdapter;

    /**
     * Pages in tab order: discovery at 0, home at 1, user at 2; this order must match
     * HomePagerAdapter.TAB_TITLES and the position switches in the tab styling methods.
     */
    private ArrayList<Fragment> fragments;

    HomePageFragment discoveryFragment;

    private RedPointReceiver redPointReceiver;

    private ImageView redPointIcon;

    /**
     * Created in onCreate only after initViews, because it is built from homeFragment; methods
     * that use it check for null first.
     */
    private HomePageInteractor noticeHandler;

    Fragment homeFragment;

    MineFragment userFragment;
    private Activity activity;
    /**
     * Notification taken from the current intent; it is reassigned on every parseNoticeFromIntent
     * call, so an intent without one clears it.
     */
    private NoticeBean notice;

    private boolean enabled = true;

    /**
     * Service class handed to the push SDK on both start paths: directly in onCreate or after the
     * permission result.
     */
    private Class pushServiceClass = GetuiPushService.class;
    /**
     * Set in onCreate; stays null until the first activity is created.
     */
    public static HomePageActivity instance;
    /**
     * These three keep the empty string when the manifest has no meta-data, but a present bundle
     * without a key sets them to null.
     */
    private String pushAppKey = "";
    private String pushAppSecret = "";
    private String pushAppId = "";
    private RecentContract.RecentPresenterContract recentHelper;

    private Marker emptyCallback = new Marker() {
    };

    /**
     * 更新 选中的 Tab Item UI
     */
    private void updateTabSelected(int position) {
        ((TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_text)).setTextColor(Color.parseColor("#0000FF"));
        switch (position) {
            case 0:
                ((ImageView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_icon)).setImageResource(R.drawable.icon_main_discovery_selected);
                break;
            case 1:
                ((ImageView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_icon)).setImageResource(R.drawable.icon_main_first_selected);
                break;
            case 2:
                ((ImageView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_icon)).setImageResource(R.drawable.icon_main_me_selected);
                break;
        }
    }

    /**
     * 更新 未选中的 Tab Item UI
     */
    private void updateTabUnselected(int position) {
        ((TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_text)).setTextColor(Color.parseColor("#000000"));
        switch (position) {
            case 0:
                ((ImageView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_icon)).setImageResource(R.drawable.icon_main_discovery);
                break;
            case 1:
                ((ImageView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_icon)).setImageResource(R.drawable.icon_main_first);
                break;
            case 2:
                ((ImageView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_icon)).setImageResource(R.drawable.icon_main_me);
                break;
        }
    }

    /**
     * 从外部获取 HomePageActivity 实例, 谨慎使用, 避免空指针异常。
     */
    public static HomePageActivity getInstance() {
        return instance;
    }

    /**
     * 检查通知开关
     */
    private void checkNotificationPermission() {
        // The check flag is cached per user, so each account gets its own one-time prompt.
        String userId = UserSession.getUserId();
        String check = cn.com.openlibrary.asimplecache.ACache.get(NewArchitectureApplication.getAppContext()).getAsString("NOTIFICATION_CHECK" + userId);
        // Prompts only when notifications are off and the cached flag is missing or "false";
        // writing "true" before the dialog shows means the prompt appears once per user unless the
        // flag is reset to "false" elsewhere.
        if ((TextUtils.isEmpty(check) || (!TextUtils.isEmpty(check) && check.equalsIgnoreCase("false")))
                && NotificationHelper.isNotificationEnabled(this) == false) {
            cn.com.openlibrary.asimplecache.ACache.get(NewArchitectureApplication.getAppContext()).put("NOTIFICATION_CHECK" + userId, "true");
            //前往开启通知权限
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            // setContentView comes after show() so the custom layout replaces the content the
            // AlertDialog installs when it is first shown.
            dialog.show();
            View view = View.inflate(HomePageActivity.this, R.layout.notification_dialog, null);
            dialog.setContentView(view);
            TextView tv_dialog_context = (TextView) view.findViewById(R.id.tv_dialog_context);
            tv_dialog_context.setText("检测到您没有打开通知权限，是否去打开?");
            TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
            btn_confirm.setText("确定");
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    Intent localIntent = new Intent();
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // API 9 and later open the app-details settings page for this package; the
                    // other branch covers API 8 and earlier with the older settings activity and
                    // package extra.
                    if (Build.VERSION.SDK_INT >= 9) {
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        localIntent.setAction(Intent.ACTION_VIEW);
                        localIntent.setClassName("com.android.settings",
                                "com.android.settings.InstalledAppDetails");
                        localIntent.putExtra("com.android.settings.ApplicationPkgName",
                                getPackageName());
                    }
                    startActivity(localIntent);
                }
            });
            TextView btn_off = (TextView) view.findViewById(R.id.btn_off);
            btn_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * The serialized "notice_bean" extra wins; only when it is absent is a notice parsed from the
     * JSON string under KEY_EXTRAS. Any exception is printed and leaves notice as last assigned.
     */
    private void parseNoticeFromIntent() {
        try {
            Bundle bundle = getIntent().getExtras();
            notice = (NoticeBean) getIntent().getSerializableExtra("notice_bean");
            if (bundle != null) {
                if (notice == null) {
                    String keyA = bundle.getString("KEY_A");
                    String keyB = bundle.getString("KEY_B");
                    String extras = bundle.getString("KEY_EXTRAS");
                    notice = JosnParser.parseNotice(extras);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestStoragePermissions() {
        // Request code 0 is the value onRequestPermissionsResult matches to start the push SDK.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
    }

    /**
     * Reads the push app id, secret and key from the application's manifest meta-data; a lookup
     * failure is only printed.
     */
    private void loadPushConfig() {
        String pkg = getApplicationContext().getPackageName();
        try {
            ApplicationInfo ai = this.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            if (null != ai.metaData) {
                pushAppId = ai.metaData.getString("PUSH_APPID");
                pushAppSecret = ai.metaData.getString("PUSH_APPSECRET");
                pushAppKey = ai.metaData.getString("PUSH_APPKEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        discoveryFragment = HomePageFragment.newInstance();
        homeFragment = HomePageFragment2.newInstance();
        userFragment = MineFragment.newInstance();
        fragments.add(discoveryFragment);
        fragments.add(homeFragment);
        fragments.add(userFragment);
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 with three pages keeps every fragment alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(3);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom tab views must be set
        // after this call.
        tabLayout.setupWithViewPager(viewPager, true);

        // Each tab gets its own layout, but every layout must contain tab_text and tab_icon, which
        // the styling methods look up.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (i == 1) {
                tabAt.setCustomView(R.layout.item_tab_homepage);
            } else if (i == 0) {
                tabAt.setCustomView(R.layout.item_tab_discovery);
            } else if (i == 2) {
                tabAt.setCustomView(R.layout.item_tab_user);
            }
            TextView tv_tab_title = (TextView) tabAt.getCustomView().findViewById(R.id.tab_text);
            tv_tab_title.setText(HomePagerAdapter.TAB_TITLES[i]);
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Restyles the tab and then moves the pager, so tapping a tab switches pages.
                updateTabSelected(tab.getPosition());
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabUnselected(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // With a pending notification the home tab (1) is drawn as selected; otherwise discovery
        // (0). Only the tab style changes here, not the pager's current page.
        if (notice != null) {
            updateTabSelected(1);
        } else {
            updateTabSelected(0);
        }
        // The red-dot view toggled by RedPointReceiver.
        redPointIcon = (ImageView) findViewById(R.id.tab_icon_update);
        recentHelper = new RecentPresenter(discoveryFragment);
        // The presenter is created with the discovery fragment's callback and not kept in a field.
        new EnterprisePresenter(discoveryFragment.callback);
    }

    /**
     * 处理通知
     */
    public void handleNotice(NoticeBean noticeBean) {
        // Posts an update event first, whatever the notice type.
        org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateEvent(UpdateEvent.UpdateType.UPDATE));
        String noticeType = noticeBean.notice_type;
        String token = UserSession.getToken();
        String url = "";
        String title = "";
        // Types are compared as case-insensitive strings. Types 6, 3 and 4 open the web screen
        // with a detail URL carrying the session token and notice id; type 1 goes to the
        // interactor; type 10 opens the document list with the business id; any other type only
        // posts the event.
        if (noticeBean.notice_type.equalsIgnoreCase("6") || noticeBean.notice_type.equalsIgnoreCase("3") || noticeBean.notice_type.equalsIgnoreCase("4")) {
            url = "https://service.example/hjms/desktop/test.php?do=getNoticeDetail&token=" + token + "&newsid=" + noticeBean.notice_id;
            // The logged URL masks the token, e.g. "token=abc&newsid=5" is logged as
            // "token=***&newsid=5".
            Logger.logError("法规汇编_接口调用__", "url : " + url.replace("token=" + token, "token=***"));
            Logger.logError("法规汇编_接口调用__", "protol : " + "get");
            title = noticeBean.notice_title;
            // The URL is never empty here, so the title alone decides whether navigation happens.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
                ARouter.getInstance().build("/ui/web").withString("WWW_URL", url).withString("WWW_TITLE", title).navigation();
            }
        } else if (noticeBean.notice_type.equalsIgnoreCase("1")) {
            // Requires a business id; a type-1 notice without one is dropped.
            if (noticeHandler != null && !TextUtils.isEmpty(noticeBean.notice_business_id)) {
                noticeHandler.onNoticeClick(noticeBean);
            }
        } else if (noticeBean.notice_type.equalsIgnoreCase("10")) {
            ARouter.getInstance().build("/ui/document_trans_list").withString("data", noticeBean.notice_business_id).navigation();
        }
    }

    /**
     * Turns deep-link parameters into a notification click. For params {"articleId": "42"} it
     * builds a NoticeBean with business id "42", type "1" and document id "1" and hands it to
     * onNoticeClick, the same path as a type-1 push notice.
     */
    public void handleScene(Scene scene) {
        String tag = "MobLink";
        Logger.logError(tag, "HomePageActivity.java onReturnSceneData");
        if (scene != null) {
            if (scene.getParams() != null) {
                Iterator<Map.Entry<String, Object>> it = scene.getParams().entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    String key = entry.getKey();
                    try {
                        String value = (String) entry.getValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (scene.getParams().containsKey("articleId")) {
                    // The cast assumes the parameter is a String; any other type throws
                    // ClassCastException here.
                    String articleId = (String) scene.getParams().get("articleId");
                    if (!TextUtils.isEmpty(articleId)) {
                        NoticeBean build = new NoticeBean.Builder().notice_business_id(articleId).notice_type("1").notice_documentid("1").builder();
                        if (noticeHandler != null && !TextUtils.isEmpty(build.notice_business_id)) {
                            noticeHandler.onNoticeClick(build);
                        }
                    }
                }
            } else {
                Logger.logError(tag, "HomePageActivity.java scene.getParams()  =  null");
            }
        } else {
            Logger.logError(tag, "HomePageActivity.java scene =  null");
        }
    }

    /**
     * Loads the account through RegulationApi and, once the object result arrives, binds the push
     * alias; the other two callbacks do nothing.
     */
    public void setupAppCallback() {
        RegulationApi.loadAccount(new ValueCallback2() {
            @Override
            public void onResult(Object value) {
                NewArchitectureApplication.bindPushAlias();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(String value) {

            }
        });
    }

    public void registerRedPointReceiver() {
        // The null check keeps a repeated call from registering a second receiver; unregistering
        // sets the field back to null so it can be registered again.
        if (redPointReceiver == null) {
            redPointReceiver = new RedPointReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.com.melnetia.asm.redpoint");
            intentFilter.addAction("cn.com.melnetia.asm.normal");
            registerReceiver(redPointReceiver, intentFilter);
        }
    }

    public void unregisterRedPointReceiver() {
        if (redPointReceiver != null) {
            unregisterReceiver(redPointReceiver);
            redPointReceiver = null;
        }
    }

    /**
     * Animates the pager to the user tab at index 2.
     */
    public void selectUserTab() {
        viewPager.setCurrentItem(2, true);
    }

    /**
     * When run it cancels itself in the scheduler, which ends the two-press exit window.
     */
    private Runnable exitTask = new Runnable() {
        @Override
        public void run() {
            TaskScheduler.getInstance().cancel(this);
        }
    };

    @Override
    public void onBackPressed() {
        // A second back press while exitTask is still scheduled ends the whole process; otherwise
        // the first press shows a hint and schedules exitTask with delay 2000 and count 1.
        if (TaskScheduler.getInstance().isScheduled(exitTask)) {
            System.exit(0);
        } else {
            ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), getString(R.string.str_twiceclick_exit));
            TaskScheduler.getInstance().schedule(exitTask, 2000, 1);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which finds the pager, tab bar and red-dot
        // views.
        setContentView(R.layout.activity_home_page);
        ActivityStack.getInstance().push(this);
        activity = this;
        instance = this;
        registerRedPointReceiver();
        loadPushConfig();
        // Parsed before initViews because initViews reads notice to choose the highlighted tab.
        parseNoticeFromIntent();
        initViews();
        noticeHandler = new HomePageInteractor(PresenterFactory.getHomepagePresenter(NewArchitectureApplication.getAppContext()), (HomePageFragment2) homeFragment);
        // Also published on the application object so other code can reach this activity.
        NewArchitectureApplication.homePageActivity = this;

        PackageManager pkgManager = getPackageManager();

        boolean phoneSatePermission = (pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED);

        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // Requests permissions when phone-state access is missing, or on API 23 and later when
        // storage writing is missing; only when both are present does the push SDK start here,
        // otherwise onRequestPermissionsResult starts it.
        if (((Build.VERSION.SDK_INT >= 23) && !sdCardWritePermission)
                || !phoneSatePermission) {
            requestStoragePermissions();
        } else {
            PushManager.getInstance().initialize(getApplicationContext(), pushServiceClass);
        }
        // The intent service is registered on every create, whichever start path the SDK takes.
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiIntentService.class);

        if (notice != null) {
            // Posted to the pager so the notice is handled after onCreate finishes and the views
            // are attached.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    //通知
                    handleNotice(notice);
                }
            });
        }

        // Runs last, after the screen is set up, so the dialog shows over the finished layout.
        checkNotificationPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first; the rest is wrapped so a failure there is only
        // printed.
        unregisterRedPointReceiver();
        try {
            if (noticeHandler != null) {
                noticeHandler.release();
            }
            // Empties the application's shared log buffer.
            NewArchitectureApplication.logBuilder.delete(0, NewArchitectureApplication.logBuilder.length());
            ActivityStack.getInstance().remove(this);
            activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so parseNoticeFromIntent reads the new intent instead of the one
        // that created the activity.
        setIntent(intent);
        //通知
        parseNoticeFromIntent();
        if (notice != null) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    //通知
                    handleNotice(notice);
                }
            });
        }
        // Passes the new intent to MobLink so deep-link scenes in it are delivered to
        // onReturnSceneData.
        MobLink.updateNewIntent(getIntent(), this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // Warns when either of the two requested permissions is denied, but the push SDK is
            // started in every case.
            if (grantResults.length != 2
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some "
                        + "functions will not work");
            }
            PushManager.getInstance().initialize(getApplicationContext(), pushServiceClass);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (noticeHandler != null) {
            // Banners are refreshed on every resume.
            noticeHandler.syncBanners();
        }
        // Rebuilds the recent presenter only if it was cleared and the discovery fragment is still
        // attached.
        if (recentHelper == null && discoveryFragment != null && discoveryFragment.isAdded()) {
            recentHelper = new RecentPresenter(discoveryFragment);
        }
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        handleScene(scene);
    }

    /**
     * Non-static so it can reach redPointIcon; actions are compared case-insensitively, and
     * INVISIBLE hides the dot but keeps its space in the layout.
     */
    public class RedPointReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.com.melnetia.asm.redpoint".equalsIgnoreCase(intent.getAction())) {
                redPointIcon.setVisibility(View.VISIBLE);
            } else if ("cn.com.melnetia.asm.normal".equalsIgnoreCase(intent.getAction())) {
                redPointIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}

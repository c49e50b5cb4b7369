/*
 * Runs as a started service that periodically fetches a JSON version descriptor, caches its fields
 * and opens the /ui/app_update route when a forced or optional update applies. onStartCommand
 * schedules checkUpdateTask, which runs showUpdateIfNeeded only while the app is in the
 * foreground. That calls checkForUpdate, whose HTTP callback parses the response into instance
 * fields and then runs the Finishable that compares versions. The parsed fields are shared state,
 * written by the network callback and read by the comparison. onCreate separately schedules a
 * periodic purge through RegulationRepository.
 */
package cn.com.melnetia.asm.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.openlibrary.okhttputils.OkHttpUtils;
import cn.com.openlibrary.okhttputils.callback.StringCallback;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.callback.Finishable;
import cn.com.melnetia.asm.task.TaskScheduler;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.util.Logger;

import com.alibaba.android.arouter.launcher.ARouter;


import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateService extends Service {
    public static final String TAG = AppUpdateService.class.getSimpleName();

    /**
     * The same check as AliveJobService's: a running process named as this package is at
     * foreground importance.
     */
    public static boolean isAppInForeground(Context context) {
        return AliveJobService.isAppInForeground(context);
    }

    /* updateState: -1 none, 0 forced update, 1 optional update */
    private int updateState = -1;
    /**
     * A prompt is considered only if the remote version_code exceeds the cached user_pass_version
     * and apk_name equals the expected literal, ignoring case. Example with version_code 20 and
     * min_version_code 15: local 12 gives forced (12 <= 15), local 17 gives optional (15 < 17 <
     * 20), and local 20 leaves -1.
     */
    private void showUpdateIfNeeded() {
        checkForUpdate(new Finishable() {
            @Override
            public void finish() {
                final int userPushVersionCode = getCachedVersionCode();
                // Reset on every run so that a result from an earlier check never carries over.
                updateState = -1;
                if (mVersionCode > userPushVersionCode) { // 有新版本
                    // A failed apk_name read keeps the previous value, so this is null only if no
                    // response has set it yet.
                    if (mApkName == null) {
                        updateState = -1;
                    } else if (mApkName.equalsIgnoreCase("regulationasm")) {
                        if (localVersionCode <= mMinVersionCode) { // 当前版本低于最低支持版
                            updateState = 0;
                        } else if (localVersionCode > mMinVersionCode
                                && localVersionCode < mVersionCode) { // 本地版本可以用，但不是最新版
                            updateState = 1;
                        }
                    } else {
                        updateState = -1;
                    }
                }

                if (updateState == -1) {
                    return;
                } else if (updateState == 0) {
                    // Both routes pass the same extras; only apk_update_force_flag differs, true
                    // here for the forced case.
                    ARouter.getInstance()
                            .build("/ui/app_update")
                            .withString("version_info", versionInfo)
                            .withString("apk_download_url", mApkDownloadUrl)
                            .withString("md5_check_code", mMD5CheckCode)
                            .withInt("version_code", mVersionCode)
                            .withInt("min_version_code", mMinVersionCode)
                            .withInt("local_version", localVersionCode)
                            .withBoolean("apk_update_force_flag", true).navigation();
                } else if (updateState == 1) {
                    ARouter.getInstance()
                            .build("/ui/app_update")
                            .withString("version_info", versionInfo)
                            .withString("apk_download_url", mApkDownloadUrl)
                            .withString("md5_check_code", mMD5CheckCode)
                            .withInt("version_code", mVersionCode)
                            .withInt("min_version_code", mMinVersionCode)
                            .withInt("local_version", localVersionCode)
                            .withBoolean("apk_update_force_flag", false).navigation();
                }
            }
        });
    }

    /**
     * Empty, missing or non-numeric cached text all yield -1 (parseInt's exception is caught), so
     * any remote version_code of 0 or more passes the first comparison.
     */
    private int getCachedVersionCode() {
        String sCachedPushVersion = ACache.get(NewArchitectureApplication.getAppContext()).getAsString("user_pass_version");
        int userPushVersionCode = -1;
        try {
            userPushVersionCode = TextUtils.isEmpty(sCachedPushVersion) ? -1 : Integer.parseInt(sCachedPushVersion);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return userPushVersionCode;
    }

    /**
     * Returns 0 when the package lookup fails. Since 0 <= any non-negative min_version_code, that
     * takes the forced branch whenever a newer version is offered under the matching apk_name.
     */
    public int getLocalVersionCode() {
        // 获取packagemanager的实例
        int versionCode = 0;
        try {
            PackageManager packageManager = getPackageManager();
            try {
                PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
                versionCode = packInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private int localVersionCode;
    public void checkForUpdate(Finishable callback) {

        // Captured before the request so that the callback compares against the installed version.
        localVersionCode = getLocalVersionCode();
        String url = "https://updates.example/apk/update2.json";
        requestVersionInfo(url, callback);
    }

    /**
     * Written by the response parser and read inside showUpdateIfNeeded's callback; values persist
     * from one check to the next.
     */
    private int mVersionCode;
    private int mMinVersionCode;
    private String mVersionName;
    private String mApkName;
    private String mApkDownloadUrl;
    private String versionInfo;
    private String mMD5CheckCode;

    public void requestVersionInfo(String url, Finishable callback) {
        localVersionCode = getLocalVersionCode();
        OkHttpUtils.get(url).tag(url).execute(new StringCallback() {
            public void parseResponse(String response, Call call, Response realResponse) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // A body without a result key counts as success (1). Any other value skips
                    // parsing and caching, but the callback below still runs and then compares
                    // against the fields from the previous check.
                    int result = jsonObject.has("result") ? jsonObject.getInt("result") : 1;

                    if (result == 1) {
                        // Each key is read in its own try, so a missing or mistyped key leaves
                        // only that field at its prior value (0 or null at first) while the others
                        // are still read.
                        try { mVersionCode = jsonObject.getInt("version_code"); } catch (JSONException e) { e.printStackTrace(); }
                        try { mVersionName = jsonObject.getString("version_name"); } catch (JSONException e) { e.printStackTrace(); }
                        try { mMinVersionCode = jsonObject.getInt("min_version_code"); } catch (JSONException e) { e.printStackTrace(); }
                        try { mMD5CheckCode = jsonObject.getString("md5_check_code"); } catch (JSONException e) { e.printStackTrace(); }
                        try { mApkDownloadUrl = jsonObject.getString("apk_download_url"); } catch (JSONException e) { e.printStackTrace(); }
                        try { mApkName = jsonObject.getString("apk_name"); } catch (JSONException e) { e.printStackTrace(); }
                        try { versionInfo = jsonObject.getString("version_info"); } catch (JSONException e) { e.printStackTrace(); }

                        Logger.logInfo(TAG, "mVersionCode:"+String.valueOf(mVersionCode));
                        Logger.logInfo(TAG, "mMinVersionCode:"+String.valueOf(mMinVersionCode));
                        Logger.logInfo(TAG, mApkDownloadUrl);
                        Logger.logInfo(TAG, mApkName);
                        Logger.logInfo(TAG, versionInfo);

                        // Mirrors every parsed value into ACache as a string, so a version_code of
                        // 20 is stored as "20".
                        ACache.get(NewArchitectureApplication.getAppContext()).put("version_name", mVersionName);
                        ACache.get(NewArchitectureApplication.getAppContext()).put("version_code", String.valueOf(mVersionCode));
                        ACache.get(NewArchitectureApplication.getAppContext()).put("min_version_code", String.valueOf(mMinVersionCode));
                        ACache.get(NewArchitectureApplication.getAppContext()).put("md5_check_code", mMD5CheckCode);
                        ACache.get(NewArchitectureApplication.getAppContext()).put("apk_download_url", mApkDownloadUrl);
                        ACache.get(NewArchitectureApplication.getAppContext()).put("apk_name", mApkName);
                        ACache.get(NewArchitectureApplication.getAppContext()).put("version_info", versionInfo);
                    }
                    // Reached only if the body is a JSON object and any result key is an int.
                    // Otherwise the JSONException is printed, finish is skipped and no prompt
                    // appears for this check.
                    callback.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onSuccess(String response, Call call, Response realResponse) {
                parseResponse(response, call, realResponse);
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binder is offered, so clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // remove daily check task
        if (TaskScheduler.getInstance().isScheduled(dailyCheckTask))
            TaskScheduler.getInstance().cancel(dailyCheckTask);

        // The purge task is cancelled if already registered and then scheduled with 1000 and
        // 43,200,000 (twelve hours in milliseconds).
        TaskScheduler.getInstance().schedule(dailyCheckTask, 1000, 12*3600*1000);
    }

    /**
     * Does nothing unless the app is in the foreground, so the update screen is only opened while
     * the app is in use.
     */
    private Runnable checkUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (isAppInForeground(AppUpdateService.this))
                showUpdateIfNeeded();
        }
    };

    private Runnable noopTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // remove check update task
        if (TaskScheduler.getInstance().isScheduled(checkUpdateTask))
            TaskScheduler.getInstance().cancel(checkUpdateTask);

        // Cancelling first keeps a single registration of checkUpdateTask, here with 5000 and
        // twelve hours in milliseconds.
        TaskScheduler.getInstance().schedule(checkUpdateTask, 5000, 12*3600*1000);

        if (TaskScheduler.getInstance().isScheduled(noopTask))
            TaskScheduler.getInstance().cancel(noopTask);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Stops the periodic update check together with the service.
        TaskScheduler.getInstance().cancel(checkUpdateTask);
        TaskScheduler.getInstance().cancel(noopTask);
        super.onDestroy();
    }

    /**
     * Scheduled from onCreate; each run delegates to RegulationRepository.purgeExpiredKnots.
     */
    public Runnable dailyCheckTask = new Runnable() {
        @Override
        public void run() {
            RegulationRepository.purgeExpiredKnots();
        }
    };
}

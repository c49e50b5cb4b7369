/*
 * Runs as a scheduled job that checks for an app update five seconds after each start, but only
 * while the app is in the foreground. onStartJob records the instance, posts message 1 with the
 * job parameters and returns true. The handler schedules the delayed check and then calls
 * jobFinished at once, so the check runs after the job has been reported done. The check reads the
 * local version code, fetches a JSON document, and copies its pcVersionEntity fields into member
 * fields and an ACache. It then compares the server version with a cached version and with the
 * local one. A forced or optional update opens the /ui/app_update route through ARouter, passing
 * the version data as extras.
 */
package cn.com.melnetia.asm.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.openlibrary.okhttputils.OkHttpUtils;
import cn.com.openlibrary.okhttputils.callback.StringCallback;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.callback.Finishable;
import cn.com.melnetia.asm.util.Logger;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JobService,定时轮询获取APK版本信息，根据信息更新条件决定是否启动UI弹窗
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AliveJobService extends JobService {


    /**
     * Built from a callback alone, so it uses the looper of the thread that creates the service.
     * Each message, whatever its what, schedules one delayed check.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The runnable goes onto this same handler with what 0, so onStopJob's
            // removeMessages(1) does not cancel a check that is already scheduled.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (isAppInForeground(AliveJobService.this)) {// 判断APP是否在前台，在前台进行更新提示
                        checkUpdate();
                    }
                }
            }, 5000);//5秒后执行Runnable中的run方法
            // false tells the scheduler not to reschedule this run; msg.obj holds the
            // JobParameters from onStartJob.
            jobFinished((JobParameters) msg.obj, false);
            return true;
        }
    });
    // 更新状态，-1表示不用更新，0表示强制更新，1表示弹窗更新。
    private int updateState;
    /**
     * The fields below are filled by requestUpdate's parser and read by checkUpdate. They persist
     * between runs, so a key missing from a response keeps its earlier value.
     */
    private int mMinVersionCode;
    private String mApkDownloadUrl;
    private String mVersionInfo;
    private String mMD5CheckCode;
    // 服务器版本名
    private String mVersionName;
    // 服务器版本号
    private int mVersionCode;
    // 当前版本号
    private int mLocalVersion;
    private String mApkName;
    /**
     * Assigned only in onStartJob and never set back to null in this class, so isRunning stays
     * true once any job has started.
     */
    private static volatile Service instance = null;

    public static boolean isRunning() {
        return instance == null ? false : true;
    }


    public static boolean isAppInForeground(Context c) {
        // The process name is compared with the package name ignoring case, so only a process
        // named exactly after the package counts; a process named package:suffix does not match.
        String packagename = c.getPackageName();

        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        // The app's own process must be at foreground importance. A null list returns false.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null && !TextUtils.isEmpty(packagename)) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // 应用程序位于前台
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && packagename.equalsIgnoreCase(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }


    private void checkUpdate() {
        // Decides inside the callback, which runs only after a response body has parsed as JSON.
        fetchUpdate(new Finishable() {
            @Override
            public void finish() {

                // Version stored under user_pass_version, or -1 when it is missing or unparseable.
                int currentVersion = getCachedVersion();
                updateState = -1;
                // A server version not above the cached one means no prompt; for example, cached
                // 12 and server 12 give -1.
                if (mVersionCode <= currentVersion) {// 与缓存的版本比较，决定更新。
                    updateState = -1;
                } else if (mApkName != null && mApkName.equalsIgnoreCase
                        ("regulationasm")) {
                    // Example with min 10 and server 15: a local 9 or 10 forces the update (0), a
                    // local 12 shows the prompt (1), and a local 15 or higher leaves -1.
                    if (mLocalVersion <= mMinVersionCode) {// 强制更新
                        updateState = 0;
                    } else if (mLocalVersion > mMinVersionCode && mLocalVersion < mVersionCode) {
                        updateState = 1;// 弹窗
                    }
                }

                if (updateState == -1) {
                    // 不做操作
                } else if (updateState == 0) {

                    // The forced and optional branches pass the same extras and differ only in
                    // apk_update_force_flag.
                    ARouter.getInstance().build
                            ("/ui/app_update")
                            .withString("version_info", mVersionInfo)
                            .withString("apk_download_url", mApkDownloadUrl)
                            .withString("md5_check_code", mMD5CheckCode)
                            .withInt("version_code", mVersionCode)
                            .withInt("min_version_code", mMinVersionCode)
                            .withInt("local_version", mLocalVersion)
                            .withBoolean("apk_update_force_flag", true)
                            .navigation();
                } else if (updateState == 1) {
                    ARouter.getInstance().build("/ui/app_update")
                            .withString("version_info", mVersionInfo)
                            .withString("apk_download_url", mApkDownloadUrl)
                            .withString("md5_check_code", mMD5CheckCode)
                            .withInt("version_code", mVersionCode)
                            .withInt("min_version_code", mMinVersionCode)
                            .withInt("local_version", mLocalVersion)
                            .withBoolean("apk_update_force_flag", false)
                            .navigation();

                }
            }
        });
    }





    private int getCachedVersion() {
        Context context = NewArchitectureApplication.getAppContext();
        ACache cache = ACache.get(context);
        String versionCodeStr = cache.getAsString("user_pass_version");
        // Returns -1 when the key is absent, empty or not an integer; a parse failure is printed.
        int version = -1;
        try {
            if (!TextUtils.isEmpty(versionCodeStr)) {
                version = Integer.parseInt(versionCodeStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获得APK更新信息
     */
    public void fetchUpdate(Finishable callback) {
        // The local version is read here and read again in requestUpdate.
        mLocalVersion = getLocalVersionCode();
        requestUpdate("https://app.example/apk/update2.json",
                callback);

    }

    /**
     * 请求APK更新信息
     */
    public void requestUpdate(String url, Finishable callback) {
        mLocalVersion = getLocalVersionCode();
        // An empty url returns without calling back, so the caller's finish never runs.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        OkHttpUtils.getInstance();
        // The request is tagged with its url. A body arrives through onSuccess, which passes it to
        // parseResponse.
        OkHttpUtils.get(url)
                .tag(url)
                .execute(new StringCallback() {
                    public void parseResponse(String s, Call call, Response response) {
                        try {
                            // A body that is not a JSON object throws here and is caught at the
                            // end, so finish is not called.
                            JSONObject jsonObject = new JSONObject(s);
                            // A body without "result" counts as success, as in the other readers.
                            int result = 1;
                            if (jsonObject.has("result")) {
                                result = jsonObject.getInt("result");
                            }
                            // Fields are updated only when result is 1 and a pcVersionEntity
                            // object is present; otherwise they keep their earlier values.
                            if (result == 1 && jsonObject.has("pcVersionEntity")) {
                                JSONObject versionJsonInfo = jsonObject.getJSONObject("pcVersionEntity");
                                if (versionJsonInfo != null) {
                                    try {
                                        // Each field is read in its own try, so a missing or
                                        // mistyped key leaves only that one field unchanged.
                                        mVersionCode = versionJsonInfo.getInt
                                                ("version_code");
                                    } catch (JSONException je) {
                                        je.printStackTrace();
                                    }
                                    try {
                                        mVersionName = versionJsonInfo.getString
                                                ("version_name");
                                    } catch (JSONException je) {
                                        je.printStackTrace();
                                    }
                                    try {
                                        mMinVersionCode = versionJsonInfo.getInt
                                                ("min_version_code");
                                    } catch (JSONException je) {
                                        je.printStackTrace();
                                    }
                                    try {
                                        mMD5CheckCode = versionJsonInfo.getString("md5_check_code");
                                    } catch (JSONException je) {
                                        je.printStackTrace();
                                    }
                                    try {
                                        mApkDownloadUrl = versionJsonInfo.getString("apk_download_url");
                                    } catch (JSONException je) {
                                        je.printStackTrace();
                                    }
                                    try {
                                        mApkName = versionJsonInfo.getString("apk_name");
                                    } catch (JSONException je) {
                                        je.printStackTrace();
                                    }
                                    try {
                                        mVersionInfo = versionJsonInfo.getString("version_info");
                                    } catch (JSONException je) {
                                        je.printStackTrace();
                                    }
                                    Logger.logInfo("AliveJobService", "mVersionCode:" + mVersionCode);
                                    Logger.logInfo("AliveJobService", "mMinVersionCode:" + mMinVersionCode);
                                    Logger.logInfo("AliveJobService", mApkDownloadUrl);
                                    Logger.logInfo("AliveJobService", mApkName);
                                    Logger.logInfo("AliveJobService", mVersionInfo);
                                    // Every value is stored as a string under its JSON key name;
                                    // the int codes pass through String.valueOf, so 15 is stored
                                    // as "15".
                                    ACache.get(NewArchitectureApplication.getAppContext()).put("version_name", mVersionName);
                                    ACache.get(NewArchitectureApplication.getAppContext()).put("version_code", String.valueOf(mVersionCode));
                                    ACache.get(NewArchitectureApplication.getAppContext()).put("min_version_code", String.valueOf(mMinVersionCode));
                                    ACache.get(NewArchitectureApplication.getAppContext()).put("md5_check_code", mMD5CheckCode);
                                    ACache.get(NewArchitectureApplication.getAppContext()).put("apk_download_url", mApkDownloadUrl);
                                    ACache.get(NewArchitectureApplication.getAppContext()).put("apk_name", mApkName);
                                    ACache.get(NewArchitectureApplication.getAppContext()).put("version_info", mVersionInfo);
                                }
                            }
                            // This runs whenever the JSON parses, even when result is not 1, so
                            // checkUpdate then uses the values from earlier runs. A top-level
                            // JSONException or an onError skips it.
                            callback.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Errors reach only the base callback; finish is not called.
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onSuccess(String o, Call call, Response response) {
                        parseResponse(o, call, response);
                    }
                });
    }


    /**
     * 获取当前本地apk的版本
     */
    public int getLocalVersionCode() {
        // Returns 0 if the package info cannot be read; otherwise it returns the installed
        // versionCode.
        int localVersion = 0;
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
                localVersion = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localVersion;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logError("AliveJobService", "AliveJobService----->JonStartCommand");
        // A plain start command only logs. START_NOT_STICKY means the system does not restart the
        // service for it after the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.logError("AliveJobService", "AliveJobService----->JobService服务被启动...");
        // Set before the message is posted, so isRunning reports true from the first job onward.
        instance = this;
        Message msg = Message.obtain(handler, 1, params);
        handler.sendMessage(msg);
        // true reports that work continues after this returns; the handler's jobFinished ends it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Removes a message 1 that is still queued, so a job stopped early neither schedules a
        // check nor calls jobFinished.
        handler.removeMessages(1);
        Logger.logError("AliveJobService", "AliveJobService----->JobService服务被关闭");
        return false; // Answers the question: "Should this job be retried?"
    }
}

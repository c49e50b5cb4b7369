/*
 * Runs a background Android service that owns the one shared DownloadManager and keeps its queue
 * moving. onCreate builds the manager, attaches the static DownloadListenerImpl, registers a
 * connectivity receiver and records the network type; onStartCommand then starts a one-second
 * timer. The receiver pauses all tasks on mobile or no network and starts the next task on wifi,
 * while the timer periodically restarts the queue and stops a task owned by another user. Listener
 * callbacks post each download event to the default EventBus as an UpdateTask.
 */
package cn.com.melnetia.asm.download.library;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.melnetia.asm.data.history.DownloadInfo;
import cn.com.melnetia.asm.update.UpdateTask;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.util.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class DownLoadService extends Service {


    /**
     * Values returned by getNetworkType2; TYPE_4G is reported only for LTE, and every other
     * cellular subtype maps to TYPE_MOBILE.
     */
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_4G = 3;
    public static int TYPE_NO_NETWORK = 4;
    /**
     * Last detected network type, static so other code can read it; starts as TYPE_NO_NETWORK and
     * is refreshed in onCreate and on each connectivity broadcast.
     */
    public static int networkType = TYPE_NO_NETWORK;

    private NetworkChangeReceiver receiver;
    /**
     * Static so getDownloadManager can return it without a service reference; onDestroy sets it to
     * null, and onStart or onStartCommand build a new one in that case.
     */
    private static DownloadManager downloadManager;
    /**
     * Single listener created in onCreate and handed to every DownloadManager this service builds,
     * including ones rebuilt after onDestroy.
     */
    public static DownloadListenerImpl listener;

    /**
     * Incremented once per timer tick, about once a second; its remainders by 8 and 30 choose
     * which periodic check runs.
     */
    private int tickCount = 0; // 计时器计数器
    private Timer timer; // 计时器
    /**
     * Throttle for progress events: onProgress posts only while this is true and then clears it,
     * and each timer tick sets it back, so at most one progress event is posted per tick.
     */
    private boolean canReport = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is created before the manager so that setListener can attach it to the
        // tasks the manager's constructor has already loaded.
        listener = new DownloadListenerImpl();
        downloadManager = new DownloadManager();
        downloadManager.setListener(listener);
        // 注册网络监听广播
        registerNetworkReceiver();
        networkType = getNetworkType2(this);
        timer = new Timer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (downloadManager != null) {
                // Pausing before dropping the reference makes pauseAllTasks save the running
                // task's target path under LAST_TASK_ID, which a later startNextTask can resume.
                downloadManager.pauseAllTasks();
                downloadManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 注销网络监听广播
        unregisterNetworkReceiver();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // onStart, like onStartCommand, rebuilds the manager only when onDestroy has left the
        // static field null.
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
            downloadManager.setListener(listener);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
            downloadManager.setListener(listener);
        }
        // Cancelling the previous timer keeps repeated start commands down to a single timer;
        // tickCount keeps counting across them.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // The task fires immediately and then every 1000 ms on the Timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tickCount++;
                try {
                    // Every 8th tick, for example ticks 8, 16 and 24, the queue is restarted
                    // unless a task is already downloading. This branch is tested first, so a tick
                    // divisible by both 8 and 30, such as 120, runs only this check.
                    if (tickCount % 8 == 0) { // 8s检查一次
                        if (downloadManager != null) {
                            DownloadInfo downloadInfo = downloadManager.getActiveTask();
                            if (downloadInfo != null) { // 如果存在正在下载的任务，跳过
                                // This return leaves run() before canReport is reset, so on such
                                // ticks progress stays throttled until the next tick.
                                return;
                            }
                            downloadManager.restartTasks();
                        }
                    } else if (tickCount % 30 == 0) { // 30s检查一次
                        // On ticks 30, 90, 150 and so on, the owner of the running task is
                        // compared with the current session.
                        DownloadInfo downloadInfo = downloadManager.getActiveTask();
                        String loginName = UserSession.getCellNumber(DownLoadService.this);
                        String appkey = UserSession.getAppKey();
                        // The task is stopped only when the session has both a cell number and an
                        // app key, and the task carries a non-empty platform id or user phone that
                        // differs from them, ignoring case. Empty fields on the task never cause a
                        // stop.
                        if (downloadInfo != null
                                && !TextUtils.isEmpty(loginName)
                                && !TextUtils.isEmpty(appkey)
                                && ((!TextUtils.isEmpty(downloadInfo.getPlatformId()) && !((downloadInfo
                                .getPlatformId()).equalsIgnoreCase(appkey))) ||
                                (!TextUtils.isEmpty(downloadInfo.getUserPhone()) && !((downloadInfo
                                        .getUserPhone()).equalsIgnoreCase(loginName))))) {
                            // 用户信息发生改变，将该下载任务杀死
                            downloadManager.stopTask(downloadInfo.getTaskId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                canReport = true;
            }
        }, 0, 1000);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Classifies the connection by the wifi and mobile NetworkInfo states. Mobile connected with
     * wifi not connected gives a cellular type chosen from the TelephonyManager subtype; neither
     * connected gives TYPE_NO_NETWORK; wifi connected gives TYPE_WIFI. If both are connected, the
     * first test fails and the wifi branch answers. Any exception, such as one from a null
     * NetworkInfo, falls back to a wifi-only check, and anything unmatched returns
     * TYPE_NO_NETWORK.
     */
    public static int getNetworkType2(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiinfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileinfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State wifi = wifiinfo.getState();
            NetworkInfo.State mobile = mobileinfo.getState();
            if (wifi != null && mobile != null
                    && NetworkInfo.State.CONNECTED != wifi
                    && NetworkInfo.State.CONNECTED == mobile) {
                // 手机网络连接成功
                Logger.logError("法规汇编_手机网络__", "手机网络连接成功");
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Only NETWORK_TYPE_LTE gives TYPE_4G; the listed 2G and 3G subtypes, and any
                // unlisted one, give TYPE_MOBILE.
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return TYPE_MOBILE;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return TYPE_MOBILE;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return TYPE_4G;
                    default:
                        return TYPE_MOBILE;
                }
            } else if (wifi != null && mobile != null
                    && NetworkInfo.State.CONNECTED != wifi
                    && NetworkInfo.State.CONNECTED != mobile) {
                // 手机没有任何的网络
                Logger.logError("法规汇编_手机网络__", "手机没有任何的网络");
                return TYPE_NO_NETWORK;
            } else if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
                // 无线网络连接成功
                Logger.logError("法规汇编_手机网络__", "WIFI连接成功");
                return TYPE_WIFI;
            }
        } catch (Exception e) {
            // Retries with the wifi info alone, so a failure while reading the mobile info does
            // not hide a wifi connection.
            try {
                ConnectivityManager connManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiinfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State wifi = wifiinfo.getState();
                if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
                    // 无线网络连接成功
                    Logger.logError("法规汇编_手机网络__", "WIFI连接成功");
                    return TYPE_WIFI;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return TYPE_NO_NETWORK;
    }

    /**
     * Handles CONNECTIVITY_ACTION broadcasts so that downloads run only on wifi: mobile, 4G or no
     * network pauses every task.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            networkType = getNetworkType2(context);
            if (networkType == TYPE_NO_NETWORK || networkType == TYPE_MOBILE || networkType == TYPE_4G) {
                // 没网络 或者走的是流量 暂停所有下载
                if (downloadManager != null) {
                    downloadManager.pauseAllTasks();
                }
            } else if (networkType == TYPE_WIFI) {
                if (downloadManager != null) {
                    // startNextTask first tries to resume the task that the previous pause saved
                    // under LAST_TASK_ID.
                    downloadManager.startNextTask();
                }
            }
        }
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The null check keeps a second call from registering another receiver.
        if (receiver == null) {
            receiver = new NetworkChangeReceiver();
            registerReceiver(receiver, filter);
        }
    }

    private void unregisterNetworkReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Turns each DownloadManager event into an UpdateTask on the default EventBus, carrying the
     * info, a visibility flag and the event name as a string. Exceptions are printed and caught so
     * they do not propagate back into the caller.
     */
    private class DownloadListenerImpl implements DownloadListener {
        @Override
        public void onStart2(DownloadInfo info) {
            try {
                EventBus.getDefault().post(new UpdateTask(info, true, "onStart"));
                Logger.logError("法规汇编_下载功能模块__", "DownloadManagerListener ::onStart ::  " + info.getFilePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgress(DownloadInfo info, boolean visible) {
            if (canReport) {
                try {
                    EventBus.getDefault().post(new UpdateTask(info, visible, "onProgress"));
                    Logger.logError("法规汇编_下载功能模块__", "DownloadManagerListener ::onProgress ::  " + DownloadManager.getProgress(info));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                canReport = false;
            }
        }

        @Override
        public void onError(DownloadInfo info) {
            try {
                EventBus.getDefault().post(new UpdateTask(info, true, "onError"));
                // After an error the queue is restarted, which starts the first task in the list
                // unless another task is downloading.
                Logger.logError("法规汇编_下载功能模块__", "DownloadManagerListener ::onError. ");
                // 失败后重启任务
                DownLoadService.getDownloadManager().restartTasks();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStop(DownloadInfo info, boolean visible) {
            try {
                EventBus.getDefault().post(new UpdateTask(info, visible, "onStop"));
                Logger.logError("法规汇编_下载功能模块__", "DownloadManagerListener ::onStop. ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(DownloadInfo info) {
            // 成功后重启任务
            try {
                Logger.logError("法规汇编_下载功能模块__", "DownloadManagerListener ::onSuccess. ");
                EventBus.getDefault().post(new UpdateTask(info, true, "onSuccess"));
                // Null-checked because onDestroy clears the static manager.
                DownloadManager manager = DownLoadService.getDownloadManager();
                if (manager != null) manager.restartTasks();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStopAll(DownloadInfo info, boolean visible) {
            try {
                EventBus.getDefault().post(new UpdateTask(info, visible, "onStopAll"));
                Logger.logError("法规汇编_下载功能模块__", "DownloadManagerListener ::onStop. ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDelete(DownloadInfo info) {
            try {
                EventBus.getDefault().post(new UpdateTask(info, true, "onDelete"));
                Logger.logError("法规汇编_下载功能模块__", "DownloadManagerListener ::onDelete. ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPause(DownloadInfo info) {
            try {
                EventBus.getDefault().post(new UpdateTask(info, true, "onPause"));
                Logger.logError("法规汇编_下载功能模块__", "DownloadManagerListener ::onPause. ");
                // Restarting after a pause starts the first queued task if nothing is still
                // downloading.
                DownLoadService.getDownloadManager().restartTasks();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the static manager, or null between onDestroy and the next start.
     */
    public static DownloadManager getDownloadManager() {
        if (downloadManager != null) {
            return downloadManager;
        }
        return null;
    }
}

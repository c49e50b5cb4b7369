/*
 * Shows a draggable floating button in an overlay window anchored at the top-right corner and
 * reacts to taps on it. Start intents carry an operation extra: 100 posts message 200 to add the
 * window, and 101 posts 201 to remove it. The touch listener posts 202 on press and 203 on
 * release. A press starts a background tick counter, and a release with at most one tick counts as
 * a tap. A tap in action_start switches the button to action_pause. A tap in action_pause stops
 * this service and brings the first usable recent task to the front.
 */
package cn.com.melnetia.asm.record;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.download.library.DownloadManager;
import cn.com.melnetia.asm.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统级弹窗。此服务代表用Window的方式去显示悬浮块。
 */

public class SystemPopupWindowService extends Service {

    /**
     * Obtained in onCreate. layoutParams is rebuilt by each showView and then changed in place
     * while the window is dragged.
     */
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    private View popupView;
    private final IBinder binder = new LocalBinder();
    private boolean paused = false;// 服务启动并没有弹出悬浮框,需要开启工作状态才能弹出悬浮框。
    ImageView playButton;
    /**
     * Raw screen position of the last down or move event; each move is measured from it.
     */
    int touchX, touchY;
    private SharedPreferences preferences;
    /**
     * Window, button and timer-start changes all go through this handler, so they run one at a
     * time in the order the messages were sent.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200:
                    // The window is added only when paused is false, which stops a repeated show
                    // from inflating and adding a second view.
                    if (!paused) {
                        showView
                                ("aesfasdfasdf");
                        paused = true;
                    }
                    break;
                case 201:
                    if (paused) {
                        removeView();
                        paused = false;
                    }
                    break;
                case 202:// 按下悬浮框
                {
                    // pressed is set before startTimer, so the worker's loop condition already
                    // holds when the worker starts.
                    pressed = true;
                    startTimer();
                }
                break;
                case 203:// 抬起悬浮框
                {
                    // Clearing under timerLock means a tick already inside the lock is counted
                    // before this point, or sees false and adds nothing.
                    synchronized (timerLock) {
                        pressed = false;
                    }
                    // elapsedSeconds counts 200 ms ticks, not seconds. More than 1 tick (at least
                    // about 400 ms held) is treated as a drag or long press, so the button is not
                    // toggled. The counter is also reset when a press starts.
                    if (elapsedSeconds > 1) {
                        elapsedSeconds = 0;
                    } else {
                        // playButton stays null until the first showView.
                        if (playButton != null) {
                            String action = (String) playButton.getTag();
                            if (action.equalsIgnoreCase
                                    ("action_start")) {// 已经处于开始录制状态
                                playButton.setImageResource(R.drawable.play);
                                playButton.setTag("action_pause");
                            } else if (action.equalsIgnoreCase("action_pause")) {// 已经处于暂停状态
                                playButton.setImageResource(R.drawable.pause);
                                Intent record = new Intent(SystemPopupWindowService.this,
                                        SystemPopupWindowService.class);
                                // Stops this same service, and its onDestroy then removes the
                                // window; the recent-task lookup below still runs in this call.
                                stopService(record);
                                // 找出上一个任务
                                List<RecentTaskEntry> tasks = getRecentTasks2();
                                // The list can be empty because home and unlabelled tasks are
                                // skipped; in that case nothing is launched.
                                if (tasks != null && tasks.size() > 0) {
                                    launchTask(tasks.get(0));
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * 启动任务
     *
     * @param task 任务
     */
    private void launchTask(RecentTaskEntry task) {
        // A non-negative id refers to a task that is still running, so it is moved to the front.
        // Otherwise its saved intent is started as a new launch.
        if (task.taskInfo.id >= 0) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // MOVE_TASK_WITH_HOME places the home screen behind the task.
            am.moveTaskToFront(task.taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
        } else if (task.intent != null) {
            // These flags mark the launch as coming from history and put home under the new task.
            // If no activity matches the intent, the failure is only logged.
            task.intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY |
                    Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            try {
                startActivity(task.intent);
            } catch (ActivityNotFoundException e) {
                Log.w("Recent", "Unable to launch recent task", e);
            }
        }
    }

    /**
     * Written by the timer worker under timerLock and read by the release handler.
     */
    private int elapsedSeconds = 0;
    private volatile boolean pressed = false;
    /**
     * Incremented on each press so that a worker from an earlier press stops counting. Example:
     * the first press runs as generation 1; a second press sets 2, so the first worker's check
     * fails and it exits.
     */
    private volatile int pressGeneration = 0;
    /**
     * Guards the generation bump, the counter reset and each tick, so they never interleave.
     */
    private final Object timerLock = new Object();

    // 启动计时器
    private int startTimer() {
        // Runs on the shared DownloadManager executor and ticks every 200 ms until message 203
        // sets pressed to false or a newer press starts. The returned value is the count at call
        // time, before any tick, and the caller ignores it.
        final int generation;
        synchronized (timerLock) {
            // The bump and the reset happen together, so an older worker cannot add a tick after
            // the counter is cleared.
            generation = ++pressGeneration;
            elapsedSeconds = 0;
        }
        DownloadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                while (pressed && generation == pressGeneration) {
                    try {
                        Thread.sleep(200);
                        synchronized (timerLock) {
                            // The condition is checked again inside the lock after the sleep,
                            // because a release or a new press may happen during the 200 ms wait.
                            if (pressed && generation == pressGeneration) {
                                elapsedSeconds += 1;
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is printed and the loop re-checks its condition instead of
                        // exiting.
                        e.printStackTrace();
                    }
                }
            }
        });

        return elapsedSeconds;
    }

    /**
     * Recent Task数据模型
     */
    class RecentTaskEntry {
        /**
         * launchTask uses taskInfo's id when it is non-negative and intent otherwise.
         */
        ActivityManager.RecentTaskInfo taskInfo;
        Intent intent;
    }

    /**
     * 获取最近任务列表
     */
    private List<RecentTaskEntry> getRecentTasks2() {
        // Builds launchable entries from up to 16 recent tasks, kept in the order the system
        // returns them; RECENT_IGNORE_UNAVAILABLE leaves out tasks that cannot be started.
        List<RecentTaskEntry> retList = new ArrayList<RecentTaskEntry>();

        Context mContext = NewArchitectureApplication.getAppContext();
        PackageManager pm = mContext.getPackageManager();
        ActivityManager am = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
        final List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(16, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        int numTasks = recentTasks.size();
        // Resolves the current home activity so it can be skipped below; this is null when no
        // activity resolves.
        ActivityInfo homeInfo = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).resolveActivityInfo(pm, 0);

        for (int i = 0; i < numTasks; i++) {
            RecentTaskEntry item = new RecentTaskEntry();

            final ActivityManager.RecentTaskInfo recentInfo = recentTasks.get(i);

            // The copy constructor keeps the flag changes below off the system's baseIntent. A set
            // origActivity replaces the component.
            Intent intent = new Intent(recentInfo.baseIntent);
            if (recentInfo.origActivity != null) {
                intent.setComponent(recentInfo.origActivity);
            }

            // Skip the current home activity.
            if (homeInfo != null && homeInfo.packageName.equals(intent.getComponent().getPackageName())
                    && homeInfo.name.equals(intent.getComponent().getClassName())) {
                continue;
            }

            // Clears RESET_TASK_IF_NEEDED and adds NEW_TASK, which starting an activity from a
            // service context requires.
            intent.setFlags((intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    | Intent.FLAG_ACTIVITY_NEW_TASK);

            final ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
            // Entries whose activity does not resolve, or whose label is empty, are dropped.
            if (resolveInfo != null) {
                final ActivityInfo info = resolveInfo.activityInfo;
                final String title = info.loadLabel(pm).toString();
                if (title == null || title.length() <= 0) {
                    continue;
                }
                item.taskInfo = recentInfo;
                item.intent = intent;
                retList.add(item);
            }
        }

        return retList;
    }

    public void removeView() {// 删除弹窗
        // popupView is set to null after removal, so a repeat call, such as onDestroy after a 201,
        // does nothing.
        if (popupView != null) {
            windowManager.removeView(popupView);
            popupView = null;
        }
    }

    public void showView(String phoneNo) {// 显示窗口
        // 通过这种方式直接从代码里拿到布局文件
        LayoutInflater inflater = LayoutInflater.from(this);
        // A new view is inflated on every call, so showView must not run again before removeView;
        // the paused check in the handler keeps that order.
        popupView = inflater.inflate(R.layout
                .toast_show_address, null);
        // 设置触摸事件
        popupView.setOnTouchListener(new View
                .OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent
                    event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Logger.logError("SystemPopupWindowService", "按下");
                        // A press records its start point and posts 202 to start timing.
                        touchX = (int) event.getRawX();
                        touchY = (int) event.getRawY();
                        handler.sendEmptyMessage(202);// 发送消息记录时间
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Logger.logError("SystemPopupWindowService", "移动");
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        // Example: down at x 500, then a move to x 520, gives moveX 20, so
                        // layoutParams.x, an offset from the right edge, shrinks by 20.
                        int moveX = x - touchX;
                        int moveY = y - touchY;

                        // 把移动过的量加入到这个对象中去
                        layoutParams.x -= moveX;
                        // y is measured down from the top edge, so moving the finger down by 30
                        // raises layoutParams.y by 30.
                        layoutParams.y += moveY;

                        // 通过WindowManager更新视图
                        windowManager.updateViewLayout(popupView,
                                layoutParams);
                        // 重新初始化手指在屏幕的位置
                        touchX = (int) event.getRawX();
                        touchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release posts 203, which ends timing and decides whether the gesture was
                        // a tap.
                        handler.sendEmptyMessage(203);
                        break;
                }
                // Returning true consumes every event, so this listener receives the whole gesture
                // from down to up.
                return true;
            }
        });
        playButton = (ImageView) popupView.findViewById(R.id.iv_opration_image);
        // Each new window starts in action_pause with the play image.
        playButton.setImageResource(R.drawable.play);
        playButton.setTag("action_pause");

        layoutParams = new WindowManager.LayoutParams();

        // 设置对齐方式
        layoutParams.gravity = Gravity.END | Gravity.TOP;

        // 设置宽高，跟普通view一样
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        // 不获取焦点，保持屏幕常亮
        layoutParams.flags = WindowManager.LayoutParams
                .FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON;

        // 半透明
        layoutParams.format = PixelFormat
                .TRANSLUCENT;

        // 类型：系统提示窗口 (from API 26 apps may only add it as an application overlay)
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams
                .TYPE_SYSTEM_ALERT;

        // addView throws when the app may not draw overlays.
        windowManager.addView(popupView, layoutParams);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences
                ("config", MODE_PRIVATE);
        // Set here, before any start intent can post a show.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Safe to call after a 201, because removeView does nothing when popupView is already
        // null.
        removeView();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 服务被系统重启时intent可能为空
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // A missing operation defaults to 100, so a plain start intent shows the window.
        int operation = intent.getIntExtra("operation", 100);
        switch (operation) {
            case 100: {// 显示窗口
                handler.sendEmptyMessage(200);
            }
            break;
            case 101: {// 删除窗口
                handler.sendEmptyMessage(201);
            }
            break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Empty binder returned from onBind; it exposes no methods.
     */
    public class LocalBinder extends Binder {
    }
}

/*
 * Shows a small overlay window at the bottom centre of the screen with a "current/total" page
 * count, driven by start intents. onStartCommand reads an operation extra: 100 stores the page
 * numbers and posts message 200, and 101 posts 201. The handler then adds the window, updates its
 * text if it is already shown, or removes it. The flag running records whether the window is
 * currently added. The view and its text field are inflated once in onCreate, which runs before
 * any start intent, and are reused across every show and hide cycle.
 */
package cn.com.melnetia.asm.record;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.melnetia.asm.R;

/**
 * 显示录制页码
 */

public class RecyclerWindowService extends Service {

    /**
     * Page numbers from the latest show request, written in onStartCommand and read when message
     * 200 is handled.
     */
    private int currentPage;
    private int totalPage;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;

    private View popupView;
    private final IBinder binder = new LocalBinder();
    /**
     * True only between a successful addView and the next handled 201; it decides between adding,
     * updating and ignoring.
     */
    private boolean running = false;
    TextView progressView;
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the service, and messages are handled there in the order they were sent.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 200 updates the text when the window is already up and adds the window
                // otherwise, so repeated show requests never add the view twice.
                case 200:
                    if (running) {
                        RecyclerWindowService.this.updateProgress
                                (currentPage,
                                        totalPage);
                        return;
                    }
                    // showView sets running only once the window is added, so a failed add is
                    // tried again on the next show request.
                    showView(currentPage, totalPage);
                    break;
                case 201:
                    // A hide before any successful show, or a second hide, does nothing.
                    if (running) {
                        removeView();
                        running = false;
                    }
                    break;
            }
        }
    };

    private void updateProgress(int current, int total) {
        // The text is the pair joined by a slash, so 3 and 12 give "3/12"; any exception from the
        // view is printed and ignored.
        try {
            progressView.setText(current + "/" +
                    total);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 移除窗口
     */
    public void removeView() {
        // Removal errors are printed and swallowed, and popupView is kept, so the same inflated
        // view can be added again on a later show.
        try {
            if (popupView != null) {
                windowManager.removeView(popupView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 显示窗口
     */
    public void showView(int current, int total) {
        try {
            // The text is set before the add, so the window appears with the current count. New
            // layout params are built on every show.
            progressView.setText(current + "/" + total);
            layoutParams = new WindowManager.LayoutParams();

            //设置对齐方式
            layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;

            //设置宽高，跟普通view一样
            layoutParams.height = WindowManager.LayoutParams
                    .WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams
                    .WRAP_CONTENT;
            //不获取焦点，保持屏幕常亮
            layoutParams.flags = WindowManager.LayoutParams
                    .FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams
                            .FLAG_KEEP_SCREEN_ON;

            //半透明
            layoutParams.format = PixelFormat
                    .TRANSLUCENT;
            //类型：系统提示窗口（API 26 起只允许 TYPE_APPLICATION_OVERLAY）
            layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams
                    .TYPE_SYSTEM_ALERT;
            // Without the overlay permission addView throws, the catch below prints it and running
            // stays false.
            windowManager.addView(popupView,
                    layoutParams);
            running = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Inflated with no parent so it can be attached directly to the window manager as a
        // top-level window.
        popupView = View.inflate(this, R.layout.toast_show_page, null);
        progressView = (TextView) popupView.findViewById(R.id.tv_progress);
    }

    @Override
    public void onDestroy() {
        // 删除窗口
        removeView();
        // Cleared after the window is removed, at the end of the service's life.
        popupView = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // A missing operation defaults to 99, which matches neither case, so the intent is
        // ignored. Missing page extras default to 0, which gives "0/0".
        int operation = intent.getIntExtra("operation", 99);
        switch (operation) {
            case 100: {// 显示窗口
                currentPage = intent.getIntExtra("current_page", 0);
                totalPage = intent.getIntExtra("total_page", 0);
                handler.sendEmptyMessage(200);
            }
            break;
            case 101: {// 删除窗口
                handler.sendEmptyMessage(201);
            }
            break;
        }
        // Every path returns the base class's start result.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Empty binder returned from onBind; it exposes no methods.
     */
    public class LocalBinder extends Binder {
    }
}

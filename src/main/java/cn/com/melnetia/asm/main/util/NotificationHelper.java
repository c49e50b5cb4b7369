/*
 * Reports whether the app may post notifications, with a check chosen by platform level. From API
 * 24 it asks NotificationManagerCompat, and below API 19 it answers true. In between it calls
 * AppOpsManager.checkOpNoThrow through reflection with the OP_POST_NOTIFICATION op code, the app
 * uid and the package name, and counts only MODE_ALLOWED as enabled.
 */
package cn.com.melnetia.asm.main.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 判断Notification是否可用的工具类
 */
public class NotificationHelper {

    /**
     * 适配安卓4.4之后
     * 检测方法是利用java反射，调用AppOpsManager对象的checkOpNoThrow(int op, int uid, String packageName)方法
     * 这里的各种变量都是特定的，你需要知道AppOpsManager.OP_POST_NOTIFICATION - 指代系统返回的状态通知
     *
     * @param context 当前应用的Context
     * @return 是否开启了显示通知的权限
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        try {
            // SDK_INT > 23 means API 24 and up, so API 23 still takes the reflection path below.
            if (Build.VERSION.SDK_INT > 23) {
                NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                return manager.areNotificationsEnabled();
            }
            if (Build.VERSION.SDK_INT < 19) {
                return true;
            }

            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // The field is static, so Field.get ignores its argument and returns the op code.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                // Any failure inside the reflection block, such as a missing method or field,
                // counts as disabled.
                e.printStackTrace();
                return false;
            }
        } catch (Exception e) {
            // Failures outside that block, for example in getSystemService, count as enabled
            // instead.
            return true;
        }
    }
}

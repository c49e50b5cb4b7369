/*
 * Keeps every live Activity in a list in push order, so the last one pushed counts as the top.
 * Callers push on creation and remove on destruction, and one instance is created lazily by
 * getInstance and shared.
 */
package cn.com.melnetia.asm.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈 用于管理Activity
 *
 */
public class ActivityStack {

    private List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    private static ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Returns the most recently pushed Activity that has not been removed, or null when the list
     * is empty.
     */
    public Activity getTopActivity() {
        if (activities.size() > 0) {
            return activities.get(activities.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * 当Activity创建的时候调用push方法，将Activity加入到堆栈中去
     *
     * @param activity Activity 创建的具体Activity
     */
    public void push(Activity activity) {
        activities.add(activity);
    }

    /**
     * 当Activity被销毁的时候，调用remove方法，将Activity从堆栈中移除
     *
     * @param activity Activity 销毁的具体Activity
     */
    public void remove(Activity activity) {
        try {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 将Activity堆栈中的所有的Activity删除
     */
    public void finishAll() {
        Logger.logInfo("ActivityManager", "activityList.size():" + activities.size());
        try {
            if (null != activities && activities.size() > 0) {
                // Each Activity is only asked to finish. The list is not cleared here, so entries
                // stay until remove is called for them.
                for (Activity activity : activities) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

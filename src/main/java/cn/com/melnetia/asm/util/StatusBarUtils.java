/*
 * Colors an Activity's status bar. On API 21 and above the window's own status-bar color is set.
 * On API 19 and 20 the bar is made translucent, a StatusBarView of status-bar height is placed in
 * the decor view, and the content is set to fit system windows. Every color first passes through
 * blendColor.
 */
package cn.com.melnetia.asm.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.com.melnetia.asm.widget.StatusBarView;

public class StatusBarUtils {

    /**
     * 颜色位移
     * @param rgb  rgb颜色
     * @param alpha 透明度
     * @return 新的位移rgb过的颜色
     */
    private static int blendColor(@ColorInt int rgb, int alpha) {
        // Each channel is scaled by 1 - alpha/255 and rounded, and the result is fully opaque. For
        // 0xFF8040 with alpha 51 the factor is 0.8, which gives 0xCC, 0x66 and 0x33, so
        // 0xFFCC6633.
        final float alphaFloat = 1 - (alpha / 255.0f);
        int a = 0xFF;
        int r = (int) ((rgb >> 16 & 0xFF) * alphaFloat + 0.5);
        int g = (int) ((rgb >> 8 & 0xFF) * alphaFloat + 0.5);
        int b = (int) ((rgb & 0xFF) * alphaFloat + 0.5);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * 获取状态栏高度
     * @param context 上下文
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context){
        // Looks up the platform's status_bar_height dimension by name in the android package and
        // returns it in pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height","dimen","android");
        int result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * 设置window contentView适应系统窗口
     *
     * @param activity 待设置activity
     */
    private static void setContentFitsSystem(Activity activity){
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        contentView = (ViewGroup) contentView.getChildAt(0);
        contentView.setFitsSystemWindows(true);
        contentView.setClipToPadding(true);
    }

    public static void setStatusBarColor3(Activity activity, @ColorInt int color) {
        // Alpha 0 keeps the color channels unchanged and only forces full opacity.
        setStatusBarColor(activity, color, 0);
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int color, int alpha) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(blendColor(color, alpha));
        } else if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            int count = decorView.getChildCount();
            // Reuses a StatusBarView that an earlier call left as the decor view's last child, so
            // repeated calls recolor it instead of stacking new views.
            if (count > 0 && decorView.getChildAt(count - 1) instanceof StatusBarView) {
                decorView.getChildAt(count - 1).setBackgroundColor(blendColor(color, alpha));
            } else {
                StatusBarView statusBarView = createStatusBarView(activity, color, alpha);
                decorView.addView(statusBarView);
            }
            // fitsSystemWindows pads the first content child below the translucent bar, so the
            // content is not drawn under it.
            setContentFitsSystem(activity);
        }
    }

    private static StatusBarView createStatusBarView(Activity activity, @ColorInt int color, int alpha) {
        // 绘制一个和状态栏一样高的矩形
        StatusBarView statusBarView = new StatusBarView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(blendColor(color, alpha));
        return statusBarView;
    }
}

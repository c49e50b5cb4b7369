/*
 * Helpers that screens run before opening other pages. prepareNavigation finds the Activity behind
 * a context and hides its soft keyboard, and checkLogin adds a login test on UserSession's token.
 * The rest are a per-version guide flag and a cursor-drawable setter.
 */
package cn.com.melnetia.asm.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.openlibrary.asimplecache.ACache;

import java.lang.reflect.Field;

/**
 * Steps the screens take around opening another page.
 */
public class ActivityUtils {

    //跳转前的准备：收起当前页面的软键盘
    public static void prepareNavigation(Context context) {
        // Unwraps wrappers such as a ContextThemeWrapper until an Activity appears. An application
        // context ends the loop without one, and then nothing is hidden.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            hideSoftInput((Activity) context);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view still supplies the window's token, so the
            // keyboard is hidden either way.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //跳转前准备，并返回是否已登录
    public static boolean checkLogin(Activity activity) {
        prepareNavigation(activity);
        return !TextUtils.isEmpty(UserSession.getToken());
    }

    //记录当前版本的引导页已展示
    public static void markGuideShown(Context context) {
        // The key includes the version name, so version 2.1 gives _guide_2.1 and each new version
        // name starts without the flag.
        ACache.get(context).put("_guide_" + UserSession.getVersionName(context), "true");
    }

    public static void setCursorDrawable(EditText editText, int drawableRes) {
        // API 29 added a public setter. Older releases get the private TextView field written by
        // reflection; any failure there is only logged and leaves the default cursor.
        if (Build.VERSION.SDK_INT >= 29) {
            editText.setTextCursorDrawable(drawableRes);
            return;
        }
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.setInt(editText, drawableRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package cn.com.melnetia.asm.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.net.HttpUtil;
import cn.com.melnetia.asm.util.UserSession;

import org.robolectric.RuntimeEnvironment;

/** The enterprise tests' host steps: the seed enterprise user logs in, rows are tapped, started screens are followed. */
final class Ent {
    private Ent() {
    }

    /** Logs 13800000001 (enterprise 8) in as the login screen does. */
    static void login() {
        HttpUtil.newAccountLoginUser(RuntimeEnvironment.getApplication(), "13800000001", "abc123", "1", new ValueCallback2() {
            public void onComplete() {
            }

            public void onResult(Object o) {
            }

            public void onResult(String s) {
            }
        });
        Host.await(() -> "8".equals(UserSession.getEnterpriseId()));
    }

    /** Waits for a list row (in any list of the activity) showing the text, and taps it. */
    static void tap(Activity activity, String text) {
        final View[] row = new View[1];
        Host.await(() -> (row[0] = find(activity.getWindow().getDecorView(), text, null)) != null);
        row[0].performClick();
    }

    /** Taps the first shown row of the given adapter type. */
    static void tapType(Activity activity, int type) {
        final View[] row = new View[1];
        Host.await(() -> (row[0] = find(activity.getWindow().getDecorView(), null, type)) != null);
        row[0].performClick();
    }

    private static View find(View view, String text, Integer type) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (type != null ? list.getChildViewHolder(child).getItemViewType() == type : Host.texts(child).contains(text)) {
                    return child;
                }
            }
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts the next screen the app asked for and returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        Host.await(() -> (started[0] = Host.nextStarted(from)) != null);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return Host.start(started[0]);
    }
}

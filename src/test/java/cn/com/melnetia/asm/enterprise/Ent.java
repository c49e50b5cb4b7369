/*
 * Shared host steps for the enterprise tests. login and knotTree open the seeded flow. row, tap
 * and tapType search every shown RecyclerView in an activity's window for a row, matched by text
 * or by adapter view type, and retry through Host.await until one is found. follow waits for the
 * next started intent, checks its target class and starts it. offline sets the connectivity shadow
 * to report no network for screens started afterwards.
 */
package cn.com.melnetia.asm.enterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.main.enterprise.EnterpriseHomePageActivity;
import cn.com.melnetia.asm.main.enterprise.EnterpriseRegulationChapterActivity;
import cn.com.melnetia.asm.main.enterprise.EnterpriseRegulationKnotActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The enterprise tests' host steps: the seed enterprise user logs in, rows are tapped, started screens are followed. */
final class Ent {
    private Ent() {
    }

    /** Logs 13800000001 (enterprise 8) in as the login screen does. */
    static void login() {
        Host.login("13800000001", "abc123");
    }

    /** Waits for a list row (in any list of the activity) showing the text, scrolls to it and taps it. */
    static void tap(Activity activity, String text) {
        row(activity, text, -1).performClick();
    }

    /** Taps the first row of the given adapter type. */
    static void tapType(Activity activity, int type) {
        row(activity, null, type).performClick();
    }

    /**
     * Returns the first matching row, waiting until find returns one. A type of 0 or more matches
     * by view type and ignores text; -1 matches by text. The one-slot array carries the found view
     * out of the lambda, since a lambda may only capture effectively final locals.
     */
    static View row(Activity activity, String text, int type) {
        final View[] row = new View[1];
        Host.await(() -> (row[0] = find(activity.getWindow().getDecorView(), text, type)) != null);
        return row[0];
    }

    /**
     * Walks the view tree depth first. A RecyclerView is searched only while it is shown, and if
     * none of its rows match, its child views are walked as well.
     */
    private static View find(View view, String text, int type) {
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // A negative type turns the type filter off, as tap does by passing -1.
                if (type >= 0 && list.getAdapter().getItemViewType(i) != type) continue;
                // Scrolling to i and then forcing a measure and layout at the list's own size
                // binds position i. This gives a view holder even for rows that were off screen,
                // since findViewHolderForAdapterPosition returns null for unbound positions.
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                // With a type filter, any bound row of that type matches; otherwise the row's
                // texts must contain the wanted text.
                if (holder != null && (type >= 0 || Host.texts(holder.itemView).contains(text))) {
                    return holder.itemView;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger press and release on the view (the reader's buttons act on touch). */
    static void touch(View view) {
        // Sends a down and an up at point (1,1) with zero times, so views that act on touch rather
        // than click see a full press.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Opens home → chapter → knot tree of the seed enterprise and returns the tree of folder 采购管理办法. */
    static EnterpriseRegulationKnotActivity knotTree() {
        login();
        EnterpriseHomePageActivity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), EnterpriseHomePageActivity.class));
        tap(home, "企业管理制度汇编");
        EnterpriseRegulationChapterActivity chapter = follow(home, EnterpriseRegulationChapterActivity.class);
        tap(chapter, "采购管理办法");
        return follow(chapter, EnterpriseRegulationKnotActivity.class);
    }

    /** Takes the device off the network (wifi and mobile disconnected). */
    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both wifi and mobile are set to DISCONNECTED and not available, so a check of either
        // network type finds no connection.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Starts the next screen the app asked for and returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        // Waits until the given activity has started something, held through a one-slot array as
        // in row.
        Host.await(() -> (started[0] = Host.nextStarted(from)) != null);
        // Starting any other screen fails at once with the started class name, instead of a cast
        // error later.
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return Host.start(started[0]);
    }
}

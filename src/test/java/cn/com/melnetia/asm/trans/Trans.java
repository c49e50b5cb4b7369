/*
 * Thin helpers over Host for the translation, exchange and points tests. started polls
 * Host.nextStarted until an Intent appears, and follow runs that Intent through Host.start. click
 * searches the visible view tree depth first for a TextView with exactly the given text and clicks
 * it.
 */
package cn.com.melnetia.asm.trans;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.melnetia.asm.Host;


/** What the user does around the translation, exchange and points jobs: logs in, follows the app's navigation, taps texts. */
final class Trans {
    private Trans() {
    }

    /** Logs in the way the login screen does and waits for the stored account. */
    static void login(String phone, String password) {
        Host.login(phone, password);
    }

    /** The app's next navigation, once it is made. */
    static Intent started(Activity from) {
        final Intent[] started = new Intent[1];
        // The one-element array lets the lambda pass the Intent it found back out, since a lambda
        // cannot assign a local variable.
        Host.await(() -> (started[0] = Host.nextStarted(from)) != null);
        return started[0];
    }

    /** Follows the app's next navigation and runs the started screen. */
    static <T extends Activity> T follow(Activity from) {
        return Host.start(started(from));
    }

    /** Clicks the shown view whose text is the given one. */
    static void click(View root, String text) {
        View hit = find(root, text);
        // A missing text fails the test at once instead of silently doing nothing.
        if (hit == null) throw new AssertionError("no view shows " + text);
        hit.performClick();
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE prunes its whole subtree, so only shown texts can be clicked;
        // the first match in child order wins.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly, and buttons match too, since a Button is a TextView.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}

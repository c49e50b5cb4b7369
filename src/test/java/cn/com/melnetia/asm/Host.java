/*
 * Holds the static helpers used by the tests and by HostStart. await is the base for waiting:
 * settle, login and the callers polling nextStarted all repeat a check while the main looper runs
 * queued work. start builds and resumes an activity from an intent's component. texts and
 * screenshot read what a screen shows.
 */
package cn.com.melnetia.asm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.net.HttpUtil;
import cn.com.openlibrary.asimplecache.ACache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the host does around the app in runs and tests: waits for its work, follows its navigation, reads its screen. */
public final class Host {
    private Host() {
    }

    /** Runs the main looper until the condition holds (background work and HTTP replies land there), or fails. */
    public static void await(Callable<Boolean> condition) {
        // The deadline is 30 seconds. Each pass idles the main looper, tests the condition, then
        // sleeps 20 ms so background threads can post their replies.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                // The condition is tested after idling, so even the first test sees work already
                // queued on the main thread.
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in time");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // AssertionErrors pass through unchanged, including asserts thrown inside the
            // condition such as a wrong row count. Any other exception is wrapped.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app's background work (image loads, HTTP replies) land for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition is only a clock check, so the main looper keeps running for the whole
        // period. settle(500) makes roughly 25 passes.
        await(() -> System.currentTimeMillis() > end);
    }

    /** Logs a user in the way the login screen does, and waits for the account the app then stores. */
    public static void login(String phone, String password) {
        // The callback ignores every answer. Completion is instead detected by the "account" entry
        // appearing in ACache.
        HttpUtil.newAccountLoginUser(RuntimeEnvironment.getApplication(), phone, password, "1", new ValueCallback2() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(Object o) {
            }

            @Override
            public void onResult(String s) {
            }
        });
        await(() -> ACache.get(RuntimeEnvironment.getApplication()).getAsObject("account") != null);
    }

    /** The next activity the app asked the system to start, from an activity or from the application context. */
    public static Intent nextStarted(Activity from) {
        // Each call consumes one recorded intent, the activity's first and then the application's.
        // A null from is allowed and checks the application only.
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity the intent names, as the system would, and runs it up to resumed and visible. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The intent must name a component. An implicit intent has none and fails with a
            // NullPointerException here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            // One more idle runs work that resume posted, so the caller gets a settled screen.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts shown in a view tree, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with its children. Empty texts are left
        // out, and order is depth-first, parent before child.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Each side is at least 1, because a root that was never laid out has size 0 and an empty
        // bitmap cannot be created.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

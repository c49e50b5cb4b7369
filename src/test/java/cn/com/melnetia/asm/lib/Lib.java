/*
 * Provides the steps the library tests share, and each step waits through Host.await instead of
 * assuming the screen is ready. row and tap find list rows by text, next waits for the Intent an
 * activity started, and regulationsTab, openTree and openReader rebuild the app's navigation one
 * screen at a time, each starting the Intent the previous one produced. The remaining helpers log
 * in, wait for the reader's properties, send a touch tap and collect the rows' texts. Screens are
 * started from captured Intents because these tests start each activity themselves.
 */
package cn.com.melnetia.asm.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.chapter.RegulationChapterActivity;
import cn.com.melnetia.asm.main.homepage.HomePageActivity;
import cn.com.melnetia.asm.main.homepage.HomePageFragment2;
import cn.com.melnetia.asm.main.html.ContentViewActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the regulation library tests: find a list row by its text, tap it, follow the navigation. */
final class Lib {
    private Lib() {
    }

    /** Waits until the list shows a row whose texts hold the given text and returns its position. */
    static int row(RecyclerView rv, String text) {
        // The lambda writes the position through this one-element array, since it cannot assign a
        // local.
        int[] pos = {-1};
        Host.await(() -> {
            // Only the attached children are searched, so a row outside the laid-out area is never
            // found.
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (Host.texts(rv.getChildAt(i)).contains(text)) {
                    // A child's index and its adapter position can differ, so the adapter position
                    // is what gets returned.
                    pos[0] = rv.getChildAdapterPosition(rv.getChildAt(i));
                    return true;
                }
            }
            return false;
        });
        return pos[0];
    }

    static void tap(RecyclerView rv, String text) {
        // The view holder is looked up by the adapter position that row returned, which belongs to
        // an attached row, and its item view is clicked.
        rv.findViewHolderForAdapterPosition(row(rv, text)).itemView.performClick();
    }

    /**
     * Callers pass null when the starting activity is not at hand; what null selects is decided by
     * Host.nextStarted.
     */
    static Intent next(Activity from) {
        Intent[] started = new Intent[1];
        Host.await(() -> (started[0] = Host.nextStarted(from)) != null);
        return started[0];
    }

    /** Opens the home page's regulations tab, which lists the categories (and stores their titles); returns its list. */
    static RecyclerView regulationsTab() {
        HomePageActivity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        // The tab's list lives inside a fragment, so the fragment manager is searched for
        // HomePageFragment2 instead of looking the id up on the activity.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment2) {
                RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.rv_homepage);
                // The wait needs seven adapter items and at least one laid-out child, so the
                // categories have been fetched and bound before the list is returned.
                Host.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 7 && rv.getChildCount() > 0);
                return rv;
            }
        }
        // Reached only when no HomePageFragment2 is among the fragments after the tab was
        // selected.
        throw new AssertionError("no regulations tab");
    }

    /** Opens a category's chapter list as the regulations tab does, taps a folder there and starts the knot tree it
     * opens; returns the tree's list. */
    static RecyclerView openTree(String categoryId, String folder) {
        // The tab is opened only for its side effect of storing the category titles, and its list
        // is ignored.
        regulationsTab();
        Activity chapter = Host.start(new Intent(RuntimeEnvironment.getApplication(), RegulationChapterActivity.class)
                .putExtra("chapterid", categoryId));
        tap((RecyclerView) chapter.findViewById(R.id.rv_chapter), folder);
        // The knot tree is started from the Intent that the folder tap produced.
        Activity tree = Host.start(next(chapter));
        return (RecyclerView) tree.findViewById(R.id.rv_knot);
    }

    /** Logs the seed user 13800000001 in the way the login screen does and waits for the account. */
    static void login() {
        Host.login("13800000001", "abc123");
    }

    /** Opens an article from its knot tree (taps the path given) and starts the reader, which then finishes loading the page. */
    static ContentViewActivity openReader(String categoryId, String... path) {
        RecyclerView tree = openTree(categoryId, path[0]);
        // path[0] names the folder in the chapter list, and each later entry is tapped in the tree
        // in turn, for example a chapter and then an article inside it.
        for (int i = 1; i < path.length; i++) tap(tree, path[i]);
        ContentViewActivity reader = Host.start(next(null));
        WebView web = (WebView) reader.findViewById(R.id.webview);
        // Robolectric never finishes a WebView load by itself, so the page-finished callback is
        // fired before the reader is handed back.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        return reader;
    }

    /** Waits until the reader holds the article's properties from the server (the seed user has 100 points). */
    static void awaitProps(ContentViewActivity reader) {
        try {
            // userPoints is a private field of ContentViewActivity, so it is read by reflection.
            java.lang.reflect.Field points = ContentViewActivity.class.getDeclaredField("userPoints");
            points.setAccessible(true);
            // The wait ends only when the field holds 100, the seed user's points.
            Host.await(() -> points.getInt(reader) == 100);
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger's tap on a view that reacts to touch events. */
    static void touch(View view) {
        // Both events share the same down time, and the up event comes 50 ms after the down, so
        // the pair reads as a tap; coordinates 5, 5 fall inside the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Collects the texts of all attached rows in order and keeps duplicates, which ReaderTest
     * relies on to spot entries that show twice.
     */
    static List<String> shown(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.addAll(Host.texts(rv.getChildAt(i)));
        return out;
    }
}

package cn.com.melnetia.asm.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.chapter.RegulationChapterActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the regulation library tests: find a list row by its text, tap it, follow the navigation. */
final class Lib {
    private Lib() {
    }

    /** Waits until the list shows a row whose texts hold the given text and returns its position. */
    static int row(RecyclerView rv, String text) {
        int[] pos = {-1};
        Host.await(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (Host.texts(rv.getChildAt(i)).contains(text)) {
                    pos[0] = rv.getChildAdapterPosition(rv.getChildAt(i));
                    return true;
                }
            }
            return false;
        });
        return pos[0];
    }

    static void tap(RecyclerView rv, String text) {
        rv.findViewHolderForAdapterPosition(row(rv, text)).itemView.performClick();
    }

    static Intent next(Activity from) {
        Intent[] started = new Intent[1];
        Host.await(() -> (started[0] = Host.nextStarted(from)) != null);
        return started[0];
    }

    /** Opens a category's chapter list, taps a folder there and starts the knot tree it opens; returns the tree's list. */
    static RecyclerView openTree(String categoryId, String folder) {
        Activity chapter = Host.start(new Intent(RuntimeEnvironment.getApplication(), RegulationChapterActivity.class)
                .putExtra("chapterid", categoryId));
        tap((RecyclerView) chapter.findViewById(R.id.rv_chapter), folder);
        Activity tree = Host.start(next(chapter));
        return (RecyclerView) tree.findViewById(R.id.rv_knot);
    }

    static List<String> shown(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.addAll(Host.texts(rv.getChildAt(i)));
        return out;
    }
}

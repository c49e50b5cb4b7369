package cn.com.melnetia.asm.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.bean.DataModel;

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

    static List<String> shown(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.addAll(Host.texts(rv.getChildAt(i)));
        return out;
    }
}

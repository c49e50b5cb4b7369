/*
 * Checks the regulations tab in two passes. In the first, the backend is reachable: the first
 * row's title is read, the row is tapped, and the chapter screen's Intent is checked. In the
 * second, the backend URL points at an unreachable local port, and a fresh tab must show the same
 * title from what the first pass stored.
 */
package cn.com.melnetia.asm.lib;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.main.chapter.RegulationChapterActivity;
import cn.com.melnetia.asm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The regulations tab lists the categories (offline from the store) and opens a category. */
@RunWith(RobolectricTestRunner.class)
public class RegulationsTabTest {

    /**
     * Reads a bound row's title text. findViewHolderForAdapterPosition gives null for a row that
     * is not laid out, so the row must already be on screen.
     */
    private static String title(RecyclerView rv, int row) {
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_regulation_homepage_title)).getText().toString();
    }

    @Test
    public void tabListsCategoriesOpensChapterAndShowsStoredTitlesOffline() {
        RecyclerView rv = Lib.regulationsTab();
        assertEquals("第一部分，招投标法律、法规、规章和文件", title(rv, 0));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent[] started = new Intent[1];
        Host.await(() -> (started[0] = Host.nextStarted(null)) != null);
        assertEquals(RegulationChapterActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("2", started[0].getStringExtra("chapterid"));

        // Nothing is expected to listen on port 1 of the loopback address, so the second tab can
        // only show titles stored earlier.
        System.setProperty("asm.backend.url", "http://127.0.0.1:1");
        assertEquals("第一部分，招投标法律、法规、规章和文件", title(Lib.regulationsTab(), 0));
    }
}

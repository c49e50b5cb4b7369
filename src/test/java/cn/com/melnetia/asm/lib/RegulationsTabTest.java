package cn.com.melnetia.asm.lib;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.main.chapter.RegulationChapterActivity;
import cn.com.melnetia.asm.main.homepage.HomePageActivity;
import cn.com.melnetia.asm.main.homepage.HomePageFragment2;
import cn.com.melnetia.asm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job A6: the regulations tab lists the categories (offline from the store) and opens a category. */
@RunWith(RobolectricTestRunner.class)
public class RegulationsTabTest {

    private static RecyclerView openTab() {
        HomePageActivity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment2) {
                RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.rv_homepage);
                Host.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 7 && rv.getChildCount() > 0);
                return rv;
            }
        }
        throw new AssertionError("no regulations tab");
    }

    private static String title(RecyclerView rv, int row) {
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_regulation_homepage_title)).getText().toString();
    }

    @Test
    public void tabListsCategoriesOpensChapterAndShowsStoredTitlesOffline() {
        RecyclerView rv = openTab();
        assertEquals("第一部分，招投标法律、法规、规章和文件", title(rv, 0));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent[] started = new Intent[1];
        Host.await(() -> (started[0] = Host.nextStarted(null)) != null);
        assertEquals(RegulationChapterActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("2", started[0].getStringExtra("chapterid"));

        System.setProperty("asm.backend.url", "http://127.0.0.1:1");
        assertEquals("第一部分，招投标法律、法规、规章和文件", title(openTab(), 0));
    }
}

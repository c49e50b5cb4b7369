/*
 * Loads the "ui" route group into a path-to-RouteMeta map, logs in and sets up HomePageActivity.
 * It waits until the home list has rows with (type, subtype) (36,99), (36,103) and (39,101). It
 * checks that banners bind after the tab pauses and resumes. The banner, each category tile, the
 * enterprise and custom rows, the toolbar's more button and a regulation row must each start the
 * activity the map gives for the expected route. The helpers find a row, force a full layout,
 * click a row, synthesise a tap and wait for a started intent.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.com.melnetia.asm.adapter.DataAdapter;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.main.homepage.HomePageActivity;
import cn.com.melnetia.asm.main.util.RegulationRepository;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.routes.ARouter$$Group$$ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The discovery tab. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    /**
     * Filled once from the generated route group; opens uses it to turn a route path into the
     * destination class name.
     */
    private final Map<String, RouteMeta> routes = new HashMap<>();

    @Test
    public void discoveryShowsBannersRecentCustomAndEnterpriseRowsAndEachEntryOpensItsScreen() {
        new ARouter$$Group$$ui().loadInto(routes);
        Host.login("13800000001", "abc123");
        ActivityController<HomePageActivity> shell = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = shell.get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_homepage);
        List<DataModel> rows = ((DataAdapter) list.getAdapter()).getItems();
        // The check is "> 0" rather than ">= 0" because position 0 is the banner row and position
        // 1 the category grid, so data rows come after them.
        Host.await(() -> row(rows, 36, 99) > 0 && row(rows, 36, 103) > 0 && row(rows, 39, 101) > 0);
        // A layout pass is needed so that view holders exist for Host.texts and
        // findViewHolderForAdapterPosition.
        layOut(list);
        List<String> shown = Host.texts(list);
        assertTrue(shown.toString(), shown.contains("二、合理调整招标投标时间") && shown.contains("造价咨询合同示范文本说明")
                && shown.contains("第二条 采购审批"));

        // Waits until the repository holds two banners, so the resume below has stored banners to
        // bind.
        Host.await(() -> RegulationRepository.loadBanners().size() == 2);
        shell.pause().resume(); // back on the tab: the sections reload and the banner row binds the stored banners
        Host.await(() -> {
            layOut(list);
            // The banner row's ultra_viewpager wraps a ViewPager as its first child; the poll
            // re-lays out until that pager's adapter has pages.
            return ((ViewPager) ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.ultra_viewpager)).getChildAt(0)).getAdapter().getCount() > 0;
        });
        View banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ultra_viewpager);
        // The banner is driven by raw touch events rather than performClick.
        tap(banner);
        opens("/ui/about");

        // The resume reloads the sections, so the test waits for the rows again before it uses
        // fixed positions.
        Host.await(() -> row(rows, 36, 99) > 0 && row(rows, 36, 103) > 0 && row(rows, 39, 101) > 0);
        layOut(list);
        View grid = list.findViewHolderForAdapterPosition(1).itemView;
        grid.findViewById(R.id.ll_category_intro).performClick();
        opens("/ui/about");
        grid.findViewById(R.id.ll_category_hot).performClick();
        opens("/ui/hot_regulation");
        grid.findViewById(R.id.ll_category_new).performClick();
        opens("/ui/notice_activity");
        grid.findViewById(R.id.ll_category_ask).performClick();
        opens("/ui/regulation_consultation_more");
        grid.findViewById(R.id.ll_category_document_up).performClick();
        opens("/ui/document_trans_list");
        click(list, rows, 102, 101);
        opens("/ui/enterprise/home_page");
        click(list, rows, 104, 103);
        opens("/ui/custom/regulation");
        home.findViewById(R.id.iv_toolbar_more).performClick();
        // The more button's route also carries "SORT_DEFAULT" as its region extra.
        assertEquals("SORT_DEFAULT", opens("/ui/more_regulation").getStringExtra("region"));
        click(list, rows, 36, 99);
        Intent reader = opens("/ui/content_view");
        // The reader is started with "utf-8" as its encoding extra.
        assertEquals("utf-8", reader.getStringExtra("PARAMS_ENCODE"));
    }

    /**
     * Returns the first index whose type and subtype both match, or -1 when none does.
     */
    private static int row(List<DataModel> rows, int type, int subtype) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).type == type && rows.get(i).subtype == subtype) {
                return i;
            }
        }
        return -1;
    }

    private static void layOut(RecyclerView list) {
        // An exact 1080 by 20000 pixel size makes the RecyclerView bind every row that fits in
        // that height without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    private static void click(RecyclerView list, List<DataModel> rows, int type, int subtype) {
        layOut(list); // a section reload may have landed since the last layout
        list.findViewHolderForAdapterPosition(row(rows, type, subtype)).itemView.performClick();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50ms apart: a short press with no movement, so it reads as
        // a tap and not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private Intent opens(String path) {
        final Intent[] started = new Intent[1];
        Host.await(() -> (started[0] = Host.nextStarted(null)) != null);
        // The path is the assertion message. A path missing from the map makes routes.get return
        // null and fails with an exception.
        assertEquals(path, routes.get(path).getDestination().getName(), started[0].getComponent().getClassName());
        return started[0];
    }

}

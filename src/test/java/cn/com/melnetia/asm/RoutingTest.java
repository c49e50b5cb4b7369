/*
 * Loads the generated "ui" route group into a map and navigates to each path. The started intent
 * must name that route's destination class, with the path as the failure message. It then pushes
 * an unstarted AppUpdateActivity onto ActivityStack and navigates to /ui/about, which must start
 * nothing within the settle period. That shows the update prompt holds navigation while it is on
 * the stack.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.melnetia.asm.bean.NoticeBean;
import cn.com.melnetia.asm.main.homepage.HomePageActivity;
import cn.com.melnetia.asm.main.trans.DocumentTransListActivity;
import cn.com.melnetia.asm.start.AppUpdateActivity;
import cn.com.melnetia.asm.start.GuideActivity;
import cn.com.melnetia.asm.util.ActivityStack;
import cn.com.openlibrary.asimplecache.ACache;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The route table and the update interceptor. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    @Test
    public void everyRouteOpensItsActivityAndUpdatePromptHoldsNavigation() {
        Map<String, RouteMeta> routes = new HashMap<>();
        // loadInto fills the map with each path and its RouteMeta, whose destination class is the
        // expected target.
        new ARouter$$Group$$ui().loadInto(routes);
        for (Map.Entry<String, RouteMeta> route : routes.entrySet()) {
            ARouter.getInstance().build(route.getKey()).navigation();
            final Intent[] started = new Intent[1];
            Host.await(() -> (started[0] = Host.nextStarted(null)) != null);
            assertEquals(route.getKey(), route.getValue().getDestination().getName(), started[0].getComponent().getClassName());
        }
        // get() without lifecycle calls gives a bare instance; only its presence on ActivityStack
        // matters here.
        Activity prompt = Robolectric.buildActivity(AppUpdateActivity.class).get();
        ActivityStack.getInstance().push(prompt);
        ARouter.getInstance().build("/ui/about").navigation();
        // Gives the navigation and its interceptor time to run before checking that nothing
        // started.
        Host.settle(300);
        // Removed before the assertion, so the prompt is gone from the shared stack even if the
        // assertion fails.
        ActivityStack.getInstance().remove(prompt);
        assertNull(Host.nextStarted(null));
    }
}

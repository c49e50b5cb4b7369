/*
 * Starts HomePageActivity with a NoticeBean extra and checks tab switching, the red point shown
 * after a broadcast, the notice opening DocumentTransListActivity, and exit on the second back.
 * Exit is detected by a SecurityManager whose checkExit records the call and throws, so
 * System.exit cannot end the test JVM. The earlier manager is restored in finally, whatever the
 * outcome.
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

/** The home page shell. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Test
    public void homeShellSwitchesTabsShowsRedPointHandlesNoticeAndExitsOnSecondBack() {
        // The notice's business id "5" is what the started list page must receive as its "data"
        // extra.
        NoticeBean notice = new NoticeBean.Builder().notice_type("10").notice_business_id("5").builder();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("notice_bean", notice);
        HomePageActivity home = Host.start(intent);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(2).select();
        // Selecting tab 2 must move the pager to the same index.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());

        home.sendBroadcast(new Intent("cn.com.melnetia.asm.redpoint"));
        // The custom broadcast is expected to make the update tab's icon visible.
        Host.await(() -> home.findViewById(R.id.tab_icon_update).getVisibility() == View.VISIBLE);

        final Intent[] started = new Intent[1];
        // The notice start is polled after the tab checks, since it can come from asynchronous
        // work.
        Host.await(() -> (started[0] = Host.nextStarted(home)) != null);
        assertEquals(DocumentTransListActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("5", started[0].getStringExtra("data"));

        SecurityManager previous = System.getSecurityManager();
        final boolean[] exited = new boolean[1];
        // checkPermission is left empty so every other permission check passes. Only checkExit
        // acts.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            home.onBackPressed();
            // The first back must not exit.
            assertFalse(exited[0]);
            // The second back reaches the exit, whose SecurityException is caught so the flag can
            // be asserted.
            try {
                home.onBackPressed();
            } catch (SecurityException expected) {
            }
            assertTrue(exited[0]);
        } finally {
            System.setSecurityManager(previous);
        }
    }
}

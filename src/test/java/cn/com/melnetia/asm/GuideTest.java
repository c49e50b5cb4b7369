/*
 * Checks that skipping the guide finishes it and starts HomePageActivity. A second launch in the
 * same test then finishes itself during create and goes home without showing the guide. The second
 * half depends on whatever the first launch stored, so the two launches must run in this order.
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
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** The launcher guide. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void guideSkipLeadsHomeAndIsNotShownAgainForThisVersion() {
        // setup() runs create, start and resume, so the skip button is laid out and clickable.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.tv_jump).performClick();
        final Intent[] home = new Intent[1];
        // Polls the guide's started intents, then the application's, until one appears or 30
        // seconds pass.
        Host.await(() -> (home[0] = Host.nextStarted(guide)) != null);
        assertTrue(guide.isFinishing());
        assertEquals(HomePageActivity.class.getName(), home[0].getComponent().getClassName());

        // The next start goes straight home; the guide is then destroyed, as a device follows its finish().
        ActivityController<GuideActivity> next = Robolectric.buildActivity(GuideActivity.class).create();
        GuideActivity again = next.get();
        assertTrue(again.isFinishing());
        Host.await(() -> (home[0] = Host.nextStarted(again)) != null);
        assertEquals(HomePageActivity.class.getName(), home[0].getComponent().getClassName());
        next.destroy();
    }
}

/*
 * Seeds two regulation knots and backdates one of them by two days. It then makes the app look
 * foreground and runs AppUpdateService once. The test checks both effects: the stale knot is
 * purged, and an optional prompt for version 2 is started while version 2 is cached. appInFront is
 * package-private and static so that other tests can put the app in front the same way.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.main.util.RegulationRepository;
import cn.com.melnetia.asm.service.AppUpdateService;
import cn.com.melnetia.asm.start.AppUpdateActivity;
import cn.com.openlibrary.asimplecache.ACache;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The update service (started by the application below API 26) opens the prompt and purges old knots daily. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckServiceTest {

    /** What the system answers to getRunningAppProcesses while one of the app's screens is on top. */
    static void appInFront(Application app) {
        // The pid of 1 and the null package list are arbitrary; only the process name and
        // importance are set for the check.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // setProcesses replaces the whole list, so the app's process is the only one reported.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void serviceOpensTheOptionalPromptForANewerVersionAndPurgesKnotsOlderThanADay() {
        Application app = RuntimeEnvironment.getApplication();
        RegulationKnot old = new RegulationKnot();
        old.title = "旧结点";
        old.chapterId = "101";
        RegulationKnot fresh = new RegulationKnot();
        fresh.title = "新结点";
        fresh.chapterId = "102";
        // Both knots are saved first and backdated afterwards through the DAO. This way the old
        // timestamp overwrites whatever the save stored.
        RegulationRepository.saveKnots(Arrays.asList(old, fresh));
        // 2 × 24 × 3600 = 172800 seconds, and × 1000L gives 172,800,000 ms as a long. That is two
        // days back, well past the one-day cutoff.
        old.updateTime = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        AbstractDao<RegulationKnot, Long> knots = NewArchitectureApplication.getDaoSession().getRegulationKnotDao();
        knots.update(old);
        appInFront(app);

        // Creates the service and calls onStartCommand once with flags 0 and startId 1. Its work
        // finishes later, so the results are awaited.
        Robolectric.buildService(AppUpdateService.class).create().startCommand(0, 1);
        // Polls until the purge has left exactly one row, then checks that the row is the fresh
        // one.
        Host.await(() -> knots.loadAll().size() == 1);
        assertEquals("新结点", knots.loadAll().get(0).title);

        final Intent[] prompt = new Intent[1];
        // Null makes nextStarted look at the application, since the prompt is started by a service
        // and not by an activity.
        Host.await(() -> (prompt[0] = Host.nextStarted(null)) != null);
        assertEquals(AppUpdateActivity.class.getName(), prompt[0].getComponent().getClassName());
        // The default is true, so getting false proves the extra was explicitly set to false, that
        // is, an optional update.
        assertFalse(prompt[0].getBooleanExtra("apk_update_force_flag", true));
        assertEquals(2, prompt[0].getIntExtra("version_code", 0));
        // The version is also cached, as a string.
        assertEquals("2", ACache.get(app).getAsString("version_code"));
    }
}

package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.job.JobScheduler;
import android.content.Context;

import cn.com.openlibrary.asimplecache.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job A1: what NewArchitectureApplication.onCreate sets up when the app's process starts. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartOpensStoreAndSchedulesUpdateCheck() {
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(NewArchitectureApplication.getDaoSession());
        assertEquals("true", ACache.get(app).getAsString("app_initialize"));
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, jobs.getAllPendingJobs().size());
    }}

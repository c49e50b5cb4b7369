/*
 * Checks that application start left job id 1 pending for AliveJobService. With the app put in the
 * foreground, the test runs that job by hand and advances the main looper five seconds. The job
 * must have finished, and it must have started AppUpdateActivity as an optional prompt with remote
 * version code 2 and local version 1.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.com.melnetia.asm.service.AliveJobService;
import cn.com.melnetia.asm.start.AppUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The periodic job (scheduled by the application from API 26) checks the descriptor and opens the prompt. */
@RunWith(RobolectricTestRunner.class)
public class AliveJobTest {

    @Test
    public void scheduledJobReadsTheDescriptorAndOpensTheOptionalPrompt() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // getPendingJob returns null when no job has id 1, so a missing schedule fails here with
        // an exception.
        assertEquals(AliveJobService.class.getName(), jobs.getPendingJob(1).getService().getClassName());
        // Uses UpdateCheckServiceTest's helper to mark the app as in front before the job runs.
        UpdateCheckServiceTest.appInFront(app);

        // The system runs the due job (its JobParameters only go back to jobFinished).
        AliveJobService job = Robolectric.buildService(AliveJobService.class).create().get();
        // Returning true tells the scheduler the work continues asynchronously and jobFinished
        // will follow.
        assertTrue(job.onStartJob(null));
        // Advances the main looper's fake clock by five seconds so that posted and delayed work
        // inside the job runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shadowOf(job).getIsJobFinished());

        final Intent[] prompt = new Intent[1];
        Host.await(() -> (prompt[0] = Host.nextStarted(null)) != null);
        assertEquals(AppUpdateActivity.class.getName(), prompt[0].getComponent().getClassName());
        // The default is true, so a missing force flag fails this assertion instead of passing.
        assertFalse(prompt[0].getBooleanExtra("apk_update_force_flag", true));
        // A default of 0 likewise makes a missing version extra fail.
        assertEquals(2, prompt[0].getIntExtra("version_code", 0));
        assertEquals(1, prompt[0].getIntExtra("local_version", 0));
    }
}

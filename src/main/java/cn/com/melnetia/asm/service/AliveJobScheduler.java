/*
 * Wraps JobScheduler as a lazily created singleton that can register one periodic job running
 * AliveJobService, or cancel all jobs. Call getInstance first, because it stores in a static field
 * the context that scheduleAliveJob later uses to build the job's component. Both scheduling and
 * cancelling return early below Lollipop.
 */
package cn.com.melnetia.asm.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

public class AliveJobScheduler
{
    private static AliveJobScheduler instance;
    // 任务id在一个app中需要唯一
    private static int JOB_ID = 1;
    private static Context context;

    private JobScheduler jobScheduler;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private AliveJobScheduler(Context context) {
        AliveJobScheduler.context = context;
        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static AliveJobScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AliveJobScheduler(context);
        }
        return instance;
    }

    private boolean isBelowLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void scheduleAliveJob() {
        // No job is registered while AliveJobService reports itself running.
        if (AliveJobService.isRunning())
            return;

        if (isBelowLollipop())
            return;

        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(context, AliveJobService.class));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setRequiresCharging(false);
        builder.setRequiresDeviceIdle(false);
        // 12*3600*1000 = 43,200,000 ms, a twelve-hour period, which still fits in an int.
        builder.setPeriodic(12*3600*1000);
        JobInfo info = builder.build();
        jobScheduler.schedule(info);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void cancelAliveJob() {
        if (isBelowLollipop())
            return;
        // cancelAll drops every job this app has registered with JobScheduler, not only JOB_ID.
        jobScheduler.cancelAll();
    }
}

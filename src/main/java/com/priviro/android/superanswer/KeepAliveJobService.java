/*
 * Schedules a periodic job with JobScheduler. Each time the job runs, it checks the local and
 * remote foreground services and starts whichever is not running.
 */
package com.priviro.android.superanswer;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 保活任务：定时检查两个前台服务，没在运行的重新启动。
 */
@TargetApi(21)
public class KeepAliveJobService extends JobService {
    /**
     * Scheduling again with the same id replaces the pending job instead of adding a second one.
     */
    private static final int JOB_ID = 10001;

    public static void startJob(Context context) {
        // 15 * 60 * 1000 is 900000 ms, which is fifteen minutes.
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, KeepAliveJobService.class))
                .setPeriodic(15 * 60 * 1000)
                .build();
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        startIfStopped(LocalForegroundService.class);
        startIfStopped(RemoteForegroundService.class);
        // Returning false tells the system the work finished within this call.
        return false;
    }

    private void startIfStopped(Class<?> service) {
        if (!ServiceUtils.isServiceRunning(this, service.getName())) {
            startService(new Intent(this, service));
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule this run.
        return false;
    }
}

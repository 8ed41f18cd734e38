/*
 * Runs the AppJobs and OwnAppJobs suites for superanswer, moving the native-banner checks to a
 * different view id. It adds checks of the keep-alive setup: at launch two foreground services
 * start and one periodic job is scheduled. The job, when run, restarts only the service not listed
 * as running.
 */
package com.priviro.android;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.priviro.android.guessidiom.tx.R;
import com.priviro.android.superanswer.KeepAliveJobService;
import com.priviro.android.superanswer.LocalForegroundService;
import com.priviro.android.superanswer.RemoteForegroundService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(application = com.priviro.android.superanswer.MyApplication.class)
public class SuperanswerTest extends OwnAppJobs {
    public SuperanswerTest() {
        super("superanswer", com.priviro.android.superanswer.MyApplication.class);
    }

    /**
     * The inherited native-banner tests read visibility and the ad from
     * native_ad_content_image_area instead of the default id.
     */
    @Override
    int nativeBannerId() {
        return R.id.native_ad_content_image_area;
    }

    // ---- keep-alive ----

    @Test
    public void startStartsKeepAliveServicesAndJob() {
        ShadowApplication app = shadowOf(app());
        // getNextStartedService returns starts in order, so LocalForegroundService must have
        // started before RemoteForegroundService.
        assertEquals(LocalForegroundService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(RemoteForegroundService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        JobScheduler scheduler = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, scheduler.getAllPendingJobs().size());
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(new ComponentName(app(), KeepAliveJobService.class), job.getService());
        assertTrue(job.isPeriodic());
        // 15 * 60 * 1000 is 900000 ms, fifteen minutes between runs.
        assertEquals(15 * 60 * 1000, job.getIntervalMillis());
    }

    @Test
    public void keepAliveJobRestartsOnlyAStoppedService() {
        ShadowApplication app = shadowOf(app());
        // Clears the starts recorded at launch so that only the job's own starts are seen below.
        app.clearStartedServices();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), LocalForegroundService.class);
        // Only LocalForegroundService is listed as running.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        KeepAliveJobService job = Robolectric.buildService(KeepAliveJobService.class).create().get();
        // The job returns false even with null parameters. It starts RemoteForegroundService,
        // which is missing from the list, and the null check after it shows LocalForegroundService
        // was not started again.
        assertFalse(job.onStartJob(null));
        Intent started = app.getNextStartedService();
        assertEquals(RemoteForegroundService.class.getName(), started.getComponent().getClassName());
        assertNull(app.getNextStartedService());
    }
}

/*
 * Adds to the shared AppJobs suite the tests that reach the banner, notification and
 * service-lookup code, reached by name through cls and call. The banner test drives
 * BannerActivity's singleton directly, without the script bridge. The notification test renders
 * the posted RemoteViews to read its text, and the service test seeds the shadow ActivityManager
 * with a single running service.
 */
package com.priviro.android;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priviro.android.guessidiom.tx.R;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the apps with their own MyApplication, BannerActivity and ServiceUtils (all but guessidiom2). */
public abstract class OwnAppJobs extends AppJobs {
    OwnAppJobs(String app, Class<?> myApp) {
        super(app, myApp);
    }

    // ---- banner ----

    @Test
    public void bannerShowsAndCloses() throws Exception {
        Class<?> banner = cls("activity.BannerActivity");
        // getInstance is called statically (null target); loadAd and closeBanner then act on that
        // same instance.
        Object instance = call(banner, null, "getInstance");
        call(banner, instance, "loadAd");
        // No idle() runs before this check, so loadAd must show the container within the call
        // itself.
        assertEquals(View.VISIBLE, view(R.id.banner_container).getVisibility());
        assertTrue(hasAd(view(R.id.banner_container)));
        int mark = scripts().size();
        call(banner, instance, "closeBanner");
        idle();
        assertEquals(View.GONE, view(R.id.banner_container).getVisibility());
        ecpmOf(since(mark), ""); // the next banner is loaded at once
    }

    // ---- notification ----

    @Test
    public void notificationShowsBalanceAndCount() throws Exception {
        // The balance and count go into the text verbatim: "12.50" and "3" give the first expected
        // line.
        call(myApp, app(), "showNotification", "12.50", "3");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(90001);
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags);
        assertNotNull(notification.contentIntent);
        assertEquals("余额： 12.50 元，再答3道\n可提现", text(notification));
        // The Notification object fetched above must now render 111.11 and 1, which holds only if
        // the method changes the views of that already-posted object.
        call(myApp, app(), "setContentViewTextViewText");
        assertEquals("余额： 111.11 元，再答1道\n可提现", text(notification));
    }

    /**
     * Inflates the RemoteViews into a throwaway FrameLayout parent and reads the TextView cont, so
     * the result reflects what the views hold at call time.
     */
    private static String text(Notification notification) {
        View view = notification.contentView.apply(app(), new FrameLayout(app()));
        return ((TextView) view.findViewById(R.id.cont)).getText().toString();
    }

    // ---- ServiceUtils ----

    @Test
    public void serviceRunningIsFoundByClassName() throws Exception {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app(), "com.example.RunningService");
        ActivityManager manager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(info));
        Class<?> utils = cls("ServiceUtils");
        // The match is on the full class name: the listed name gives true, while another name or
        // an empty one gives false.
        assertEquals(true, call(utils, null, "isServiceRunning", app(), "com.example.RunningService"));
        assertEquals(false, call(utils, null, "isServiceRunning", app(), "com.example.OtherService"));
        assertEquals(false, call(utils, null, "isServiceRunning", app(), ""));
    }
}

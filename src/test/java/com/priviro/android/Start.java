/*
 * Runs one app interactively under Robolectric. main picks a test method by app name and runs it
 * through JUnitCore, and that method's run loop turns each stdin line into a reflective call on
 * the app's JSBridge. After startup and after each call, report idles the main looper and prints
 * only what is new since the last report. It tracks this with the logsSeen and toastsSeen counters
 * and the seen set. The per-app methods carry the Config that selects each application class, so
 * the name given must match one of them.
 */
package com.priviro.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priviro.android.guessidiom.tx.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one app under Robolectric (the Android host) and plays the game script's part: each line
 * read from standard input, "methodName arg...", calls that static method of the app's JSBridge.
 * After each call it prints what the app sent to the script, toasts, dialogs, notifications and
 * which ad containers show. Not a test: run it as
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.priviro.android.Start -Dexec.args=APP
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * The ids checked, in this order, for the "showing:" line; native_ad_content_image_area is
     * where SuperanswerTest looks for its native banner.
     */
    private static final int[] CONTAINERS = {R.id.banner_container, R.id.native_container,
            R.id.nativeBanner_container, R.id.native_ad_content_image_area};

    public static void main(String[] args) {
        // Turns off Robolectric's preinstrumented Android jars for this run.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The argument must equal one of the four test method names below; without one, guessidiom
        // runs.
        String app = args.length > 0 ? args[0] : "guessidiom";
        // Request.method runs only the named method, so each process starts one app.
        Result result = new JUnitCore().run(Request.method(Start.class, app));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 when the run succeeded and 1 after any failure, whose trace is
        // printed above.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @Config(application = com.priviro.android.guessidiom.MyApplication.class)
    public void guessidiom() throws Exception {
        run(com.priviro.android.guessidiom.AppActivity.class, com.priviro.android.guessidiom.activity.JSBridge.class);
    }

    @Test
    @Config(application = com.priviro.android.guessidiom.MyApplication.class)
    public void guessidiom2() throws Exception {
        run(com.priviro.android.guessidiom2.AppActivity.class, com.priviro.android.guessidiom2.activity.JSBridge.class);
    }

    @Test
    @Config(application = com.priviro.android.superanswer.MyApplication.class)
    public void superanswer() throws Exception {
        run(com.priviro.android.superanswer.AppActivity.class, com.priviro.android.superanswer.activity.JSBridge.class);
    }

    @Test
    @Config(application = com.priviro.android.superanswer2.MyApplication.class)
    public void superanswer2() throws Exception {
        run(com.priviro.android.superanswer2.AppActivity.class, com.priviro.android.superanswer2.activity.JSBridge.class);
    }

    /**
     * These count the script log lines and toasts already printed, so each report prints only
     * later ones; seen holds the dialogs and notification keys already printed.
     */
    private int logsSeen;
    private int toastsSeen;
    private final Set<Object> seen = new HashSet<>();

    private void run(Class<? extends Activity> activityClass, Class<?> bridge) throws Exception {
        // The first report shows what startup produced before any input is read.
        Activity activity = Robolectric.buildActivity(activityClass).setup().get();
        report(activity);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            // Trim-then-split turns a blank line into a single empty word, which is skipped below;
            // runs of spaces between words are ignored.
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            // Arguments stay Strings; for example "showRewardVideoAd level1" calls
            // showRewardVideoAd with the one String "level1".
            Object[] callArgs = Arrays.copyOfRange(words, 1, words.length);
            Method method = find(bridge, words[0], callArgs.length);
            if (method == null) {
                System.out.println("no method " + words[0] + " with " + callArgs.length + " argument(s)");
                continue;
            }
            // The null target calls a static method. An exception thrown by the app escapes run,
            // fails the test, and main then prints the trace and exits with status 1.
            method.invoke(null, callArgs);
            report(activity);
        }
    }

    /**
     * Matches by name and parameter count only, among the public methods, inherited ones included,
     * that getMethods returns. The first match wins, in an order getMethods leaves unspecified.
     */
    private static Method find(Class<?> bridge, String name, int count) {
        for (Method method : bridge.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == count) {
                return method;
            }
        }
        return null;
    }

    private void report(Activity activity) throws InterruptedException {
        // The ad event log posts from its own thread; give it a moment, then run what it queued.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Script calls are read from the log under the tag evalString; logsSeen skips those
        // printed earlier.
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("evalString");
        for (; logsSeen < logs.size(); logsSeen++) {
            System.out.println("script: " + logs.get(logsSeen).msg);
        }
        java.util.List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is examined, and seen.add is false once it has been printed, so a
        // dialog that stays open prints once.
        if (dialog != null && dialog.isShowing() && seen.add(dialog)) {
            View message = dialog.findViewById(android.R.id.message);
            // A dialog without a TextView message is printed through its toString.
            System.out.println("dialog: " + (message instanceof TextView ? ((TextView) message).getText() : dialog));
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            // The key joins id and post time, so re-posting under the same id with a new time
            // prints again.
            if (seen.add(notification.getId() + ":" + notification.getPostTime())) {
                System.out.println("notification: " + notification.getId());
            }
        }
        StringBuilder shown = new StringBuilder();
        for (int id : CONTAINERS) {
            View container = activity.findViewById(id);
            if (container != null && container.getVisibility() == View.VISIBLE) {
                shown.append(' ').append(activity.getResources().getResourceEntryName(id));
            }
        }
        // " no ad" stands in when none of the CONTAINERS is visible.
        System.out.println("showing:" + (shown.length() == 0 ? " no ad" : shown.toString()));
    }
}

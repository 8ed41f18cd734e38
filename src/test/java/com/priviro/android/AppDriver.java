/*
 * Base for Robolectric tests that boot one app, chosen by package name, and drive it. Before each
 * test, startApp writes a fixed ANDROID_ID and builds AppActivity. Helpers load app classes by
 * reflection, call JSBridge as the game script does, and stand in for the sign-in service by
 * calling its listener. Script calls and SDK reports are read back from ShadowLog, dialogs from
 * the alert dialog shadow, and exits through a security manager that turns System.exit into an
 * exception.
 */
package com.priviro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priviro.android.guessidiom.tx.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one app, given by its package, and drives it. Each test starts the app as a user would:
 * Robolectric builds its MyApplication and AppActivity, which logs in as guest and initialises the
 * SDKs. The script's part is played by calling the app's JSBridge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {
    static final String ANDROID_ID = "a1b2c3d4e5f60718";
    final String pkg;
    /** The MyApplication the app runs on (guessidiom2 runs on guessidiom's). */
    final Class<?> myApp;
    ActivityController<? extends Activity> controller;
    Activity activity;

    /**
     * For example, "superanswer2" gives the package com.priviro.android.superanswer2, which is
     * where cls looks up classes.
     */
    AppDriver(String app, Class<?> myApp) {
        this.pkg = "com.priviro.android." + app;
        this.myApp = myApp;
    }

    int nativeBannerId() {
        return R.id.nativeBanner_container;
    }

    @Before
    @SuppressWarnings("unchecked")
    public void startApp() throws Exception {
        // This runs before the activity is built, so code that runs during setup already sees this
        // ANDROID_ID.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // setup() takes the activity through create, start and resume, and idle then runs the
        // main-looper tasks queued during startup.
        controller = Robolectric.buildActivity((Class<? extends Activity>) cls("AppActivity")).setup();
        activity = controller.get();
        idle();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Class<?> cls(String name) throws ClassNotFoundException {
        return Class.forName(pkg + "." + name);
    }

    @SuppressWarnings("unchecked")
    Class<? extends Activity> wxClass() throws ClassNotFoundException {
        return (Class<? extends Activity>) cls("tx.wxapi.WXEntryActivity");
    }

    /** Calls a static method of the app's JSBridge, as the game script does. */
    void js(String method, Object... args) {
        try {
            // A null target means a static method. Any failure, including a missing method,
            // becomes an AssertionError so that tests need not declare exceptions.
            call(cls("activity.JSBridge"), null, method, args);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Matches on name and argument count only and invokes the first public method that fits, so
     * overloads with the same arity are not told apart.
     */
    static Object call(Class<?> c, Object target, String name, Object... args) throws Exception {
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(c.getName() + "." + name);
    }

    static Object get(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    /** True when the view holds a served ad's view (the ad service's views read "AD"). */
    static boolean hasAd(View v) {
        // Searches depth-first and stops at the first TextView whose text is exactly "AD".
        if (v instanceof TextView && "AD".contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasAd(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- what the script was told ----

    static List<String> scripts() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("evalString")) {
            out.add(item.msg);
        }
        return out;
    }

    /**
     * mark is a size taken from an earlier scripts() call, so only calls made after that point are
     * returned.
     */
    static List<String> since(int mark) {
        List<String> all = scripts();
        return all.subList(mark, all.size());
    }

    static List<String> filter(List<String> scripts, String prefix) {
        List<String> out = new ArrayList<>();
        for (String s : scripts) {
            if (s.startsWith(prefix)) {
                out.add(s);
            }
        }
        return out;
    }

    /** The ecpm of the one totalEcpm('ecpm','kind') call among the scripts. */
    static String ecpmOf(List<String> scripts, String kind) {
        List<String> calls = new ArrayList<>();
        for (String s : scripts) {
            // Strips the 11-character prefix and the five characters of "','" and "')" around
            // kind. For example, "totalEcpm('12.5','video')" with kind "video" leaves "12.5".
            if (s.startsWith("totalEcpm('") && s.endsWith("','" + kind + "')")) {
                calls.add(s.substring("totalEcpm('".length(), s.length() - kind.length() - 5));
            }
        }
        assertEquals("totalEcpm for " + kind + " in " + scripts, 1, calls.size());
        // The value must be digits with an optional fraction, so "12" and "12.5" pass but "" and
        // "-1" fail.
        assertTrue(calls.get(0).matches("\\d+(\\.\\d+)?"));
        return calls.get(0);
    }

    /** Reads the single-quoted JS string literal at the start of s, which must be followed by rest. */
    static String jsLiteral(String s, String rest) {
        assertEquals('\'', s.charAt(0));
        StringBuilder out = new StringBuilder();
        int i = 1;
        // A backslash followed by u reads the next four hex digits as one char, and any other
        // escaped char is kept as it is. The loop ends at the first unescaped quote. The rest is
        // compared from that closing quote, so "'it\'s')" with rest "')" returns "it's".
        for (; s.charAt(i) != '\''; i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                c = s.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                    i += 4;
                }
            }
            out.append(c);
        }
        assertEquals(rest, s.substring(i));
        return out.toString();
    }

    // ---- the servers' side ----

    static boolean loggedIn() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret.ret == 0;
    }

    void login(int flag) throws Exception {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        ret.platform = ePlatform.Guest;
        ((UserListener) get(cls("activity.YSDKMgr"), "sUserListener")).OnLoginNotify(ret);
        idle();
    }

    void wakeup(int flag) throws Exception {
        WakeupRet ret = new WakeupRet();
        ret.flag = flag;
        ((UserListener) get(cls("activity.YSDKMgr"), "sUserListener")).OnWakeupNotify(ret);
        idle();
    }

    static AlertDialog realNameDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("实名认证"));
        // Resetting means a later call cannot return this same dialog again.
        ShadowAlertDialog.reset();
        return dialog;
    }

    static AntiAddictRet notice(int type, int ret) {
        AntiAddictRet notice = new AntiAddictRet();
        notice.ret = ret;
        notice.type = type;
        // The title and content are built from the type, so type 2 gets "T2" and "C2" and tests
        // can tell which notice the app showed.
        notice.ruleFamily = "xg_work_tip";
        notice.title = "T" + type;
        notice.content = "C" + type;
        notice.url = "https://example.com/rule" + type;
        return notice;
    }

    /** How many notices the app reported back to the sign-in service. */
    static long reports() {
        return ShadowLog.getLogsForTag("YSDKApi").stream().filter(l -> l.msg.startsWith("reportAntiAddictExecute")).count();
    }

    /** Runs the action (and the main looper) and returns the status the app passed to System.exit. */
    static int exitStatus(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        // Permission checks do nothing so that the test can keep running. Only checkExit throws,
        // which turns System.exit(status) into an Exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            action.run();
            idle();
        } catch (Throwable t) {
            // The Exit can arrive wrapped, for example inside an exception from reflection or from
            // a looper task, so the whole cause chain is searched.
            for (Throwable c = t; c != null; c = c.getCause()) {
                if (c instanceof Exit) {
                    return ((Exit) c).status;
                }
            }
            throw new AssertionError(t);
        } finally {
            // Restored in every case, so later tests run under the previous security manager.
            System.setSecurityManager(old);
        }
        throw new AssertionError("the app did not exit");
    }

    static final class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }
}

// Stand-in for the YSDK sign-in SDK (com.tencent.ysdk): only the members this project calls, no server.
package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

/**
 * Entry point of the sign-in SDK. A guest login always succeeds locally: it records the login and
 * tells the registered UserListener on the main looper. Anti-addiction notices come only from the
 * real server, so this stand-in never raises them.
 */
public final class YSDKApi {
    private static final String TAG = "YSDKApi";
    /** ret and flag filled in by getLoginRecord when nobody is signed in. */
    private static final int RET_NOT_LOGGED_IN = 1;
    private static final int FLAG_NOT_LOGGED_IN = -1;

    /** One open id per process, so signing in again gives the same guest. */
    private static final String GUEST_OPEN_ID = UUID.randomUUID().toString();

    private static boolean autoLogin;
    private static boolean antiAddictLogEnabled;
    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    /** The current login, or null when nobody is signed in. */
    private static UserLoginRet currentLogin;
    private static boolean antiAddictGameStarted;

    private YSDKApi() {
    }

    public static synchronized void init(boolean autoLogin) {
        YSDKApi.autoLogin = autoLogin;
    }

    public static synchronized void setAntiAddictLogEnable(boolean enable) {
        antiAddictLogEnabled = enable;
    }

    public static synchronized void setUserListener(UserListener listener) {
        userListener = listener;
    }

    /** Stored only: the stand-in never calls it (there is no server to send notices). */
    public static synchronized void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    /**
     * Signs in as a guest. The login is recorded at once; OnLoginNotify (flag 0) is posted to the
     * listener registered at the time of this call, on the main looper. With no listener nothing is
     * notified.
     */
    public static void login(ePlatform platform) {
        if (platform == null) {
            throw new NullPointerException("platform");
        }
        final UserListener listener;
        final UserLoginRet notice = new UserLoginRet();
        synchronized (YSDKApi.class) {
            UserLoginRet login = new UserLoginRet();
            login.ret = 0;
            login.flag = 0;
            login.msg = "";
            login.platform = platform;
            login.open_id = GUEST_OPEN_ID;
            currentLogin = login;
            copy(login, notice);
            listener = userListener;
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnLoginNotify(notice);
            }
        });
    }

    /**
     * Fills ret from the current login (ret 0, flag 0), or with ret 1 / flag -1 and a message when
     * nobody is signed in. Returns ret.ret.
     */
    public static synchronized int getLoginRecord(UserLoginRet ret) {
        if (currentLogin != null) {
            copy(currentLogin, ret);
        } else {
            ret.ret = RET_NOT_LOGGED_IN;
            ret.flag = FLAG_NOT_LOGGED_IN;
            ret.msg = "not logged in";
            ret.platform = null;
            ret.open_id = "";
        }
        return ret.ret;
    }

    /** Clears the current login. No notice is sent. */
    public static synchronized void logout() {
        currentLogin = null;
        antiAddictGameStarted = false;
    }

    /** Records that play has started; nothing is timed. */
    public static synchronized void setAntiAddictGameStart() {
        antiAddictGameStarted = true;
        Log.d(TAG, "setAntiAddictGameStart");
    }

    /** Logs that the game acted on an anti-addiction notice. */
    public static void reportAntiAddictExecute(AntiAddictRet ret, long timestampMillis) {
        Log.d(TAG, "reportAntiAddictExecute " + ret + " at " + timestampMillis);
    }

    private static void copy(UserLoginRet from, UserLoginRet to) {
        to.ret = from.ret;
        to.flag = from.flag;
        to.msg = from.msg;
        to.platform = from.platform;
        to.open_id = from.open_id;
    }
}

/*
 * Defines the shared JUnit suite that each app's test class inherits. It drives the app through
 * AppDriver helpers and checks the results: YSDK login and wake-up outcomes, anti-addiction
 * notices, reward videos, interstitials, native feed and banner ads, the WeChat login relay, OAID,
 * the ad event log and exit. Most tests take a mark from scripts().size() before a call and run
 * idle() so queued main-thread work finishes. They then check only what since(mark) returns.
 * Fields swapped with set(...) are restored in a finally block so later tests see the original
 * value. drain and ofType serve the event-log test, which catches the app's HTTP posts on a local
 * server.
 */
package com.priviro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.priviro.android.guessidiom.tx.R;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs every app offers, each driven through the app's own classes. */
public abstract class AppJobs extends AppDriver {
    /**
     * app and myApp are handed unchanged to AppDriver, whose cls, get, set and call helpers this
     * suite uses against them.
     */
    AppJobs(String app, Class<?> myApp) {
        super(app, myApp);
    }

    // ---- start ----

    @Test
    public void startLogsInAsGuestAndPreloadsAds() throws Exception {
        // Startup must have sent ysdkSuccess() to the script exactly once; a repeated guest login
        // would make the count 2 and fail.
        assertEquals(1, scripts().stream().filter("ysdkSuccess()"::equals).count());
        assertTrue(loggedIn());
        assertTrue(hasAd(view(R.id.native_container)));
        assertTrue(hasAd(view(nativeBannerId())));
        // Both native containers already hold a preloaded ad but stay hidden until the script asks
        // for one.
        assertEquals(View.GONE, view(R.id.native_container).getVisibility());
        assertEquals(View.GONE, view(nativeBannerId()).getVisibility());
        boolean wxRegistered = false;
        // WeChat registration is seen as a broadcast with this action; any one such broadcast
        // among all sent since startup is enough.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            wxRegistered |= "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction());
        }
        assertTrue(wxRegistered);
        assertEquals("auto_100008", get(myApp, "channel"));
    }

    // ---- YSDK login outcomes ----

    @Test
    public void loginFlagsDecideRecordLogoutOrRealNameDialog() throws Exception {
        // With a login record present, logging in with flag 0 must send exactly one ysdk-related
        // call to the script, ysdkSuccess().
        int mark = scripts().size();
        login(0);
        assertEquals(Arrays.asList("ysdkSuccess()"), filter(since(mark), "ysdk"));
        // Flag 3103 must end with the user logged out, which also drops the login record the next
        // step depends on.
        login(3103);
        assertFalse(loggedIn());
        login(0); // no login record: real-name dialog
        AlertDialog dialog = realNameDialog();
        // The mark is taken again so the check below sees only the success that the positive
        // button triggers.
        mark = scripts().size();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 前往认证
        idle();
        assertTrue(loggedIn());
        assertTrue(since(mark).contains("ysdkSuccess()"));
        // Flag 3101 also brings up the real-name dialog; here its neutral button must end the
        // process with exit status 0.
        login(3101);
        final AlertDialog other = realNameDialog();
        assertEquals(0, exitStatus(() -> other.getButton(AlertDialog.BUTTON_NEUTRAL).performClick())); // 退出游戏
    }

    @Test
    public void wakeupLogsOutExcept3302And3303() throws Exception {
        // Wake-up flags 3302 and 3303 keep the session, while 3301, a flag outside that pair, logs
        // out.
        for (int flag : new int[]{3302, 3303}) {
            wakeup(flag);
            assertTrue(loggedIn());
        }
        wakeup(3301);
        assertFalse(loggedIn());
    }

    // ---- anti-addiction notices ----

    @Test
    public void antiAddictionNoticesShowOneAtATime() throws Exception {
        // The listener is read from YSDKMgr's static field, so each notice below goes straight
        // into the app's handler.
        AntiAddictListener listener = (AntiAddictListener) get(cls("activity.YSDKMgr"), "sAntiAddictListener");
        // A type-1 notice with second argument 0 opens an alert dialog; the message expected for
        // it is C1.
        listener.onTimeLimitNotify(notice(1, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("C1", shadowOf(dialog).getMessage().toString());
        listener.onTimeLimitNotify(notice(3, 0)); // ignored while the dialog shows
        assertNull(shadowOf(app()).getLatestPopupWindow());
        // Only the notice that was shown counts, so the ignored type-3 notice leaves reports() at
        // 1.
        assertEquals(1, reports());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 知道了
        idle();
        assertFalse(dialog.isShowing());

        // Type 3 opens a popup whose WebView loads the rule URL, instead of an alert dialog.
        listener.onLoginLimitNotify(notice(3, 0));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView web = popup.getContentView().findViewById(R.id.pop_window_webview);
        assertEquals("https://example.com/rule3", shadowOf(web).getLastLoadedUrl());
        listener.onTimeLimitNotify(notice(1, 0)); // ignored while the popup shows
        // The latest dialog is still the one dismissed above, which proves the type-1 notice sent
        // during the popup created none.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // The two shown notices give a count of 2.
        assertEquals(2, reports());
        popup.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void dialogsAndPopupsShowOnTheCurrentActivity() throws Exception {
        // Recreating the activity leaves a newer instance current; dialogs and popups must attach
        // to it, not to the one built in setup.
        Activity current = Robolectric.buildActivity(activity.getClass()).setup().get(); // recreated
        idle();
        login(3101);
        // The dialog's context wraps the activity, so its base context must be the recreated
        // instance.
        assertSame(current, ((ContextWrapper) realNameDialog().getContext()).getBaseContext());
        ((AntiAddictListener) get(cls("activity.YSDKMgr"), "sAntiAddictListener")).onLoginLimitNotify(notice(3, 0));
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView().getRootView();
        IBinder token = current.getWindow().getDecorView().getWindowToken();
        // A null token would mean the decor is not attached, and two nulls would then match below,
        // so null is ruled out first.
        assertNotNull(token);
        assertSame(token, ((WindowManager.LayoutParams) popup.getLayoutParams()).token);
    }

    @Test
    public void antiAddictionType2LogsOutAndExits() throws Exception {
        // Type 2 is the notice that logs the user out and ends the process once it is
        // acknowledged.
        AntiAddictListener listener = (AntiAddictListener) get(cls("activity.YSDKMgr"), "sAntiAddictListener");
        listener.onTimeLimitNotify(notice(2, 0));
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("C2", shadowOf(dialog).getMessage().toString());
        assertEquals(1, reports());
        // The positive button must lead to exit status 0 and, as checked next, to a logout.
        assertEquals(0, exitStatus(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        assertFalse(loggedIn());
    }

    @Test
    public void antiAddictionOtherTypesAndFailedNoticesAreIgnored() throws Exception {
        // Type 4, and notices whose second argument is nonzero (1 and -1), must produce no dialog,
        // no popup and no report.
        AntiAddictListener listener = (AntiAddictListener) get(cls("activity.YSDKMgr"), "sAntiAddictListener");
        listener.onTimeLimitNotify(notice(4, 0));
        listener.onTimeLimitNotify(notice(1, 1));
        listener.onLoginLimitNotify(notice(3, -1));
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(app()).getLatestPopupWindow());
        assertEquals(0, reports());
    }

    // ---- reward video ----

    @Test
    public void rewardVideoRewardsTheScript() throws Exception {
        // This earlier mark lets the final check also cover the initVideo load, not only the show.
        int start = scripts().size();
        js("initVideo", "x");
        idle();
        int mark = scripts().size();
        js("showRewardVideoAd", "level1");
        idle();
        List<String> got = since(mark);
        // ecpmOf picks the eCPM reported for REWARD_VIDEO out of these calls, so changeEcpm can be
        // compared with that same value.
        String ecpm = ecpmOf(got, "REWARD_VIDEO");
        assertTrue(got.containsAll(Arrays.asList("changeEcpm(" + ecpm + ")", "setRewardAdStartTime()",
                "testMethod('videoSuccess')", "getRewardAdResult()")));
        assertFalse(since(start).contains("testMethod('videoFail')")); // every load succeeded
    }

    @Test
    public void rewardVideoLoadFailureTellsScriptAndShowWithoutAdOnlyReloads() throws Exception {
        Class<?> reward = cls("activity.RewardVideoActivity");
        set(reward, "mInstace", null); // a fresh player reads the placement below
        Object placement = get(myApp, "mPlacementId_rewardvideo_load");
        set(myApp, "mPlacementId_rewardvideo_load", "");
        try {
            int mark = scripts().size();
            js("initVideo", "x");
            idle();
            // The failed load must send videoFail to the script and nothing else.
            assertEquals(Arrays.asList("testMethod('videoFail')"), since(mark));
        } finally {
            set(myApp, "mPlacementId_rewardvideo_load", placement);
        }
        int mark = scripts().size();
        js("showRewardVideoAd", "level1"); // nothing ready: reload, no show
        idle();
        assertFalse(since(mark).contains("setRewardAdStartTime()"));
        assertFalse(since(mark).contains("testMethod('videoSuccess')"));
        mark = scripts().size();
        // The reload ran with the restored placement id, so this second show succeeds.
        js("showRewardVideoAd", "level1"); // the reload is ready now
        idle();
        assertTrue(since(mark).contains("testMethod('videoSuccess')"));
    }

    // ---- jobs 5, 6: interstitials ----

    @Test
    public void halfScreenInterstitialShows() throws Exception {
        int mark = scripts().size();
        js("showInstertitialAd");
        idle();
        // The only check is that ecpmOf finds an eCPM for INTERSTITIAL_HALF among the calls since
        // mark.
        ecpmOf(since(mark), "INTERSTITIAL_HALF");
    }

    @Test
    public void fullScreenInterstitialShows() throws Exception {
        int mark = scripts().size();
        js("showInstertitialFullAd");
        idle();
        // As above, but for INTERSTITIAL_FULL.
        ecpmOf(since(mark), "INTERSTITIAL_FULL");
    }

    // ---- native feed ----

    @Test
    public void nativeAdShowsAndCloses() throws Exception {
        js("showNativeAd");
        idle();
        assertEquals(View.VISIBLE, view(R.id.native_container).getVisibility());
        assertTrue(hasAd(view(R.id.native_container)));
        int mark = scripts().size();
        js("closeNative");
        idle();
        assertEquals(View.GONE, view(R.id.native_container).getVisibility());
        // Closing the feed ad tells the script companyVx('false').
        assertTrue(since(mark).contains("companyVx('false')"));
    }

    @Test
    public void nativeAdWithNothingLoadedTellsScript() throws Exception {
        int mark = scripts().size();
        js("closeNative");
        // closeNative has used up the loaded ad, so the show arrives with nothing ready. The
        // script then gets companyVx('true') after the close's 'false', and the container stays
        // hidden.
        js("showNativeAd"); // runs before the reload answers
        idle();
        assertEquals(Arrays.asList("companyVx('false')", "companyVx('true')"), filter(since(mark), "companyVx"));
        assertEquals(View.GONE, view(R.id.native_container).getVisibility());
    }

    // ---- native banner ----

    @Test
    public void nativeBannerShowsAndCloses() throws Exception {
        js("showBannerAd");
        idle();
        assertEquals(View.VISIBLE, view(nativeBannerId()).getVisibility());
        assertTrue(hasAd(view(nativeBannerId())));
        js("closeBannerAd");
        idle();
        assertEquals(View.GONE, view(nativeBannerId()).getVisibility());
    }

    @Test
    public void nativeBannerAndNativeAdExcludeEachOther() throws Exception {
        // Showing either ad hides the other; the second showBannerAd checks that the exclusion
        // also works in the reverse direction.
        js("showBannerAd");
        idle();
        js("showNativeAd");
        idle();
        assertEquals(View.VISIBLE, view(R.id.native_container).getVisibility());
        assertEquals(View.GONE, view(nativeBannerId()).getVisibility());
        js("showBannerAd");
        idle();
        assertEquals(View.VISIBLE, view(nativeBannerId()).getVisibility());
        assertEquals(View.GONE, view(R.id.native_container).getVisibility());
    }

    // ---- WeChat login relay ----

    @Test
    public void wechatCodeIsPassedToScriptEscaped() throws Exception {
        // A fresh WeChat callback activity is built for each response, because handling one
        // finishes it.
        Activity wx = Robolectric.buildActivity(wxClass()).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The code contains a quote and a backslash, so it only survives the trip if the app
        // escapes it inside the script literal.
        resp.code = "0a1'b\\c";
        int mark = scripts().size();
        ((IWXAPIEventHandler) wx).onResp(resp);
        idle();
        List<String> got = filter(since(mark), "cc.jsEngineCallback('");
        assertEquals(1, got.size());
        // jsLiteral reads the literal between the callback prefix and the closing "')" and must
        // return the raw code unchanged.
        assertEquals(resp.code, jsLiteral(got.get(0).substring("cc.jsEngineCallback(".length()), "')"));
        assertTrue(wx.isFinishing());
    }

    @Test
    public void wechatDeniedOrCancelledShowsWhy() throws Exception {
        // codes and toasts are paired by index; ERR_COMM expects no toast at all, so the latest
        // toast text stays null.
        int[] codes = {BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM};
        String[] toasts = {"用户拒绝授权登录", "用户取消授权登录", null};
        for (int i = 0; i < codes.length; i++) {
            // Resetting toasts each round keeps an earlier round's toast from satisfying the
            // current check.
            ShadowToast.reset();
            Activity wx = Robolectric.buildActivity(wxClass()).setup().get();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = codes[i];
            ((IWXAPIEventHandler) wx).onResp(resp);
            idle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(wx.isFinishing());
        }
        // No denied, cancelled or failed response may reach the script's callback.
        assertTrue(filter(scripts(), "cc.jsEngineCallback").isEmpty());
    }

    // ---- OAID ----

    @Test
    public void oaidIsRead() throws Exception {
        // In this environment the OAID read at startup equals the ANDROID_ID setting, and support
        // is reported as true.
        assertEquals(ANDROID_ID, get(myApp, "oaid"));
        assertEquals(true, call(myApp, null, "isSupportOaid"));
    }

    @Test
    public void oaidUnsupportedDeviceIsRecorded() throws Exception {
        // With ANDROID_ID cleared and the activity recreated, the app must record unsupported OAID
        // along with the error code "1008612".
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, null);
        Robolectric.buildActivity(activity.getClass()).setup();
        idle();
        assertEquals(false, call(myApp, null, "isSupportOaid"));
        assertEquals("1008612", call(myApp, null, "getErrorCode"));
    }

    // ---- ad event log ----

    @Test
    public void adEventsArePostedWithTheUser() throws Exception {
        final LinkedBlockingQueue<Map<String, String>> posts = new LinkedBlockingQueue<>();
        // Port 0 binds any free port; the URL given to the app below is built from the port
        // actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                Map<String, String> form = new HashMap<>();
                // The \A delimiter makes next() return the whole body. The body is split on '&'
                // and then on the first '='; a pair without '=' maps to "".
                for (String pair : new Scanner(in, "UTF-8").useDelimiter("\\A").next().split("&")) {
                    String[] kv = pair.split("=", 2);
                    form.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
                }
                posts.add(form);
            }
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Class<?> nebula = cls("NebulaPlay");
        Object url = get(nebula, "logServerUrl");
        try {
            set(nebula, "logServerUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/log");
            // The user ids are set first so every post can be checked for them.
            call(cls("activity.config.UserAdCtrlConfig"), null, "SetUin", "uin-42");
            call(cls("activity.config.UserAdCtrlConfig"), null, "SetOpenId", "open-7");
            js("initVideo", "x");
            idle();
            int mark = scripts().size();
            js("showRewardVideoAd", "level1");
            idle();
            String ecpm = ecpmOf(since(mark), "REWARD_VIDEO");
            Map<String, Map<String, String>> byType = new HashMap<>();
            // byType keeps the last post of each type; the checks below only need one of each.
            for (Map<String, String> form : drain(posts)) {
                byType.put(form.get("type"), form);
            }
            for (String type : new String[]{"4", "1"}) { // shown, rewarded
                Map<String, String> form = byType.get(type);
                assertNotNull("no post of type " + type, form);
                assertEquals(ecpm, form.get("ecpm"));
                assertEquals("uin-42", form.get("uin"));
                assertEquals("open-7", form.get("openId"));
                assertEquals(ANDROID_ID, form.get("oaid"));
                assertEquals("auto_100008", form.get("channel"));
                assertEquals("1.0.1", form.get("version"));
            }
            assertFalse(byType.containsKey("3")); // the native ads loaded at start are still hidden

            js("showNativeAd");
            idle();
            // The first entry of mDataList is taken as the ad on show; its preEcpm must match the
            // one posted.
            GMNativeAd shown = (GMNativeAd) ((List<?>) get(cls("activity.NativeAdActivity"), "mDataList")).get(0);
            List<Map<String, String>> shows = ofType(drain(posts), "3");
            assertEquals(1, shows.size());
            // The native feed show gives exactly one type-3 post, carrying the feed placement id.
            assertEquals(get(myApp, "mPlacementId_native"), shows.get(0).get("adUnitId"));
            assertEquals(shown.getPreEcpm(), shows.get(0).get("ecpm"));

            js("showBannerAd");
            idle();
            shows = ofType(drain(posts), "3");
            assertEquals(1, shows.size());
            // The banner show gives one type-3 post of its own, carrying the banner placement id.
            assertEquals(get(myApp, "mPlacementId_nativeBanner"), shows.get(0).get("adUnitId"));
        } finally {
            set(nebula, "logServerUrl", url);
            server.stop(0);
        }
    }

    /** The posts that arrive until none has come for a second. */
    static List<Map<String, String>> drain(LinkedBlockingQueue<Map<String, String>> posts) throws InterruptedException {
        // Each call blocks for at least one second, even when nothing arrives, and returns an
        // empty list in that case. Posts arriving later stay queued for the next call.
        List<Map<String, String>> got = new ArrayList<>();
        for (Map<String, String> form; (form = posts.poll(1, TimeUnit.SECONDS)) != null; ) {
            got.add(form);
        }
        return got;
    }

    /**
     * Keeps input order; a form without a type entry never matches, because type.equals(null) is
     * false.
     */
    static List<Map<String, String>> ofType(List<Map<String, String>> forms, String type) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> form : forms) {
            if (type.equals(form.get("type"))) {
                out.add(form);
            }
        }
        return out;
    }

    // ---- exit ----

    @Test
    public void exitAppEndsTheProcess() throws Exception {
        // The script's exitApp, called with an empty argument, must end the process with status 0.
        assertEquals(0, exitStatus(() -> js("exitApp", "")));
    }
}

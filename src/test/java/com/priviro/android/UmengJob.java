package com.priviro.android;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertTrue;

/**
 * Analytics: the events the script, the ad views (totalEcpmBehaviors) and the WeChat login
 * send reach Umeng. Umeng binds itself to the first Application of the process, so this test has a
 * test class (and a JVM) of its own per app.
 */
public abstract class UmengJob extends AppDriver {
    UmengJob(String app, Class<?> myApp) {
        super(app, myApp);
    }

    @Test
    public void analyticsEventsReachUmeng() throws Exception {
        js("UMonEvent", "level_up");
        js("UMonEventWithParam", "shop_buy", "coin");
        js("totalEcpmBehaviors", "101.00");
        idle();
        ActivityController<? extends Activity> wx = Robolectric.buildActivity(wxClass()).setup();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code1";
        ((IWXAPIEventHandler) wx.get()).onResp(resp);
        idle();
        // Umeng stores a session's events when the app goes to the background: the user leaves.
        wx.pause().stop();
        controller.pause().stop();
        List<String> wanted = Arrays.asList("level_up", "shop_buy", "ad_ecpm", "wx_login");
        Set<String> events = new HashSet<>();
        String path = app().getDatabasePath("ua.db").getPath();
        for (long end = System.currentTimeMillis() + 10000; !events.containsAll(wanted) && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            idle();
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
                 Cursor c = db.rawQuery("select __e from __et", null)) {
                while (c.moveToNext()) {
                    events.add(c.getString(0));
                }
            } catch (RuntimeException notYet) {
                // no database or table yet
            }
        }
        assertTrue(events.toString(), events.containsAll(wanted));
    }
}

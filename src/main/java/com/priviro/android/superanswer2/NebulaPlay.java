/*
 * Reports ad events to a log server. UserVideoLogPost builds a URL-encoded form body from the
 * event type, the ad info array and user, device and build fields held in other classes' static
 * state. It hands that body to a new thread, which POSTs it once. A failure is only logged, with
 * no retry, and callers never learn the outcome.
 */
package com.priviro.android.superanswer2;

import android.util.Log;

import com.priviro.android.superanswer2.activity.config.UserAdCtrlConfig;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 广告行为上报：每次广告展示、点击和发奖都以表单POST发给游戏的日志服务器，在后台线程发送，失败只记日志。
 */
public class NebulaPlay {
    private static final String TAG = "NebulaPlay";
    // 日志服务器地址
    public static String logServerUrl = "YOUR_LOG_SERVER_URL";
    private static NebulaPlay mInstace;

    public static NebulaPlay getInstance() {
        if (mInstace == null) {
            mInstace = new NebulaPlay();
        }
        return mInstace;
    }

    /**
     * type: 1 发奖, 4 激励视频展示, 71 激励视频点击, 2/72 半屏插屏展示/点击, 9/76 全屏插屏展示/点击, 3/73 原生展示/点击。
     * info: {preEcpm, 广告平台id, 代码位id}
     */
    public void UserVideoLogPost(int type, String[] info, String adUnitId, AppActivity activity) {
        // info needs at least three elements, or this line throws on the caller's thread. For
        // example, type 4 with info {"12.5","1","r1"} starts the body as
        // "type=4&ecpm=12.5&platformId=1&ritId=r1".
        final String body = "type=" + type
                + "&ecpm=" + encode(info[0])
                + "&platformId=" + encode(info[1])
                + "&ritId=" + encode(info[2])
                + "&adUnitId=" + encode(adUnitId)
                + "&uin=" + encode(UserAdCtrlConfig.uin)
                + "&openId=" + encode(UserAdCtrlConfig.openId)
                + "&oaid=" + encode(MyApplication.oaid)
                + "&channel=" + encode(MyApplication.channel)
                + "&version=" + encode(MyApplication.version);
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(body);
            }
        }).start();
    }

    /**
     * A null value becomes an empty string, so a missing field is sent as "key=" rather than
     * "key=null".
     */
    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private void post(String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(logServerUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // With both timeouts at 5000 ms, a request to an unreachable server gives up after
            // about five seconds in each phase.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // getResponseCode completes the request and waits for the server's answer.
            Log.d(TAG, "UserVideoLogPost: " + conn.getResponseCode());
        } catch (Exception e) {
            Log.e(TAG, "UserVideoLogPost failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

/*
 * Wraps the Tencent YSDK login and anti-addiction flow for the game activity. init caches the
 * current AppActivity, starts YSDK and registers one YSDKCallback as both the user and the
 * anti-addiction listener; autologin runs init and then a guest login. getLoginRecord reads the
 * stored login result and either shows the real-name prompt or starts the app's SDKs and calls
 * ysdkSuccess() on the JavaScript side. limitNotify turns anti-addiction instructions into dialogs
 * or a web popup, and reports each shown one back to YSDK. The shared mAntiAddictExecuteState flag
 * allows only one of them on screen at a time.
 */
package com.priviro.android.superanswer2.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.priviro.android.guessidiom.tx.R;
import com.priviro.android.superanswer2.AppActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class YSDKMgr {

    private static final String LOG_TAG = "==[YSDKMgr";

    public static AntiAddictListener sAntiAddictListener;
    public static UserListener sUserListener;
    /**
     * Passed to YSDKApi.init on every init call and never changed in this class.
     */
    private static boolean autoLoginByYSDK = true;

    /**
     * Taken again from AppActivity.activity on each init, so it follows a recreated activity.
     */
    public static AppActivity curAppActivity = new WeakReference<>(AppActivity.activity).get();

    /**
     * Must run before any login call, so that the callback is registered and curAppActivity points
     * at the live activity that showRealNameAlertDialog and limitNotify build their dialogs on.
     * Each call replaces both listeners with a fresh YSDKCallback.
     */
    public static void init() {
        curAppActivity = AppActivity.activity;
        Log.d(LOG_TAG, "init: ");

        // Anti-addiction logging is turned off before YSDK is initialised.
        YSDKApi.setAntiAddictLogEnable(false);
        YSDKApi.init(autoLoginByYSDK);

        /*设置自己的回调*/
        YSDKCallback callback = new YSDKCallback();
        // A single object fills both listener roles, and the static fields keep references to it
        // after init returns.
        sUserListener = callback;
        sAntiAddictListener = callback;
        YSDKApi.setUserListener(sUserListener);
        YSDKApi.setAntiAddictListener(sAntiAddictListener);
    }

    public static void autologin() {
        init();
        YSDKApi.login(ePlatform.Guest);
    }

    /**
     * Fills a new UserLoginRet from YSDK's stored record. A ret of 0 counts as success and starts
     * the game. Any other value shows the real-name dialog instead.
     */
    public static void getLoginRecord() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        Log.d(LOG_TAG, "flag: " + ret.flag);
        Log.d(LOG_TAG, "platform: " + ret.platform);
        Log.d(LOG_TAG, "ret.toString: " + ret.toString());
        if (ret.ret != 0) {
            showRealNameAlertDialog();
        }else {
            AppActivity.activity.initSdk();
            // The JavaScript call is queued on the GL thread, where the Cocos2d-x script engine
            // runs, and is not executed on the caller's thread.
            AppActivity.activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("ysdkSuccess()");
                }
            });
        }
    }

    public static void userLogout() {
        YSDKApi.logout();
    }

    /**
     * Posts to the UI thread, so it can be called from SDK callbacks on other threads. The
     * positive button starts another guest login. The neutral button ends the process with
     * System.exit(0).
     */
    public static void showRealNameAlertDialog() {
        curAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(curAppActivity);
                builder.setTitle("实名认证提醒");
                builder.setMessage("根据国家防沉迷通知的相关要求，所有用户必须使用真实有效身份信息进行实名认证，建议您完成认证再进行游戏。");
                builder.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        YSDKApi.login(ePlatform.Guest);
                    }
                });
                builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        System.exit(0);
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Set while an anti-addiction dialog or popup is open. limitNotify ignores new instructions
     * until a button clears the flag, so instructions that arrive meanwhile are dropped and not
     * queued.
     */
    public static boolean mAntiAddictExecuteState = false;

    /**
     * Handles ret.type 1 (a notice closed by its button), 2 (logout and exit once acknowledged)
     * and 3 (a popup showing ret.url); any other type does nothing. Views are built on the calling
     * thread. Each instruction that is shown is reported to YSDK with the current time in
     * milliseconds.
     */
    public static void limitNotify(final AntiAddictRet ret) {
        switch (ret.type) {
            case 1:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(curAppActivity);
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAntiAddictExecuteState = false;
                        }

                    });
                    // Because the dialog cannot be cancelled, the back key or an outside tap
                    // cannot close it, so only the button clears the flag.
                    builder.setCancelable(false);
                    builder.show();

                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;

            case 2:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(curAppActivity);
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logs the user out of YSDK before the process is terminated.
                            userLogout();
                            mAntiAddictExecuteState = false;
                            System.exit(0);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();

                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;

            case 3:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;

                    View view = View.inflate(curAppActivity, R.layout.pop_window_web_layout, null);
                    WebView webView = view.findViewById(R.id.pop_window_webview);
                    // JavaScript is enabled, and a plain WebViewClient keeps link navigation
                    // inside this WebView instead of handing it to another app.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);
                    // A fixed 1000×1000 pixel web popup showing ret.url. It can only be closed by
                    // its button.
                    final PopupWindow popupWindow = new PopupWindow(view, 1000, 1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    Button button = view.findViewById(R.id.pop_window_close);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            mAntiAddictExecuteState = false;
                        }
                    });
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
        }
    }
}

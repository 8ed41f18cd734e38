/*
 * Wraps the YSDK login and anti-addiction flow for the Cocos game. `init` stores the current
 * activity, starts YSDK and registers one `YSDKCallback` as both user and anti-addiction listener;
 * `autologin` runs it before a guest login, so listeners are always in place first.
 * `getLoginRecord` checks the saved login and either shows the real-name dialog or starts the
 * other SDKs and calls `ysdkSuccess()` in JavaScript. `limitNotify` turns each anti-addiction
 * instruction into a dialog or web popup, and all of them use `curAppActivity` and the shared
 * `mAntiAddictExecuteState` flag.
 */
package com.priviro.android.superanswer.activity;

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
import com.priviro.android.superanswer.AppActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class YSDKMgr {
    /**
     * Taken again from AppActivity.activity on each init, so it follows a recreated activity.
     */
    public static AppActivity curAppActivity = new WeakReference<>(AppActivity.activity).get();

    private static boolean autoLoginByYSDK = true;

    public static UserListener sUserListener;
    public static AntiAddictListener sAntiAddictListener;

    /**
     * Anti-addiction logging is turned off, then YSDK is started with `autoLoginByYSDK` (true).
     * The listeners are registered only after `YSDKApi.init`.
     */
    public static void init() {
        curAppActivity = AppActivity.activity;
        Log.d("==[YSDKMgr", "init: ");
        YSDKApi.setAntiAddictLogEnable(false);
        YSDKApi.init(autoLoginByYSDK);

        // One callback object serves both roles, so `sUserListener` and `sAntiAddictListener`
        // refer to the same instance.
        YSDKCallback ysdkCallback = new YSDKCallback();

        sUserListener = ysdkCallback;
        sAntiAddictListener = ysdkCallback;

        //设置用户登录回调
        YSDKApi.setUserListener(sUserListener);
        //设置防沉迷回调
        YSDKApi.setAntiAddictListener(sAntiAddictListener);
    }

    /**
     * `init` runs again on every call, so the activity reference and listeners are refreshed
     * before the guest login starts.
     */
    public static void autologin() {
        init();
        YSDKApi.login(ePlatform.Guest);
    }

    /**
     * YSDK fills a fresh `UserLoginRet` with the stored login. Any nonzero `ret.ret` shows the
     * real-name dialog. With `ret.ret == 0`, `initSdk` runs on the calling thread and
     * `ysdkSuccess()` is then queued for the GL thread.
     */
    public static void getLoginRecord(){
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);

        Log.d("==[YSDKMgr", "flag: "+ret.flag);
        Log.d("==[YSDKMgr", "platform: "+ret.platform);
        Log.d("==[YSDKMgr", "ret.toString: "+ret.toString());

        if(ret.ret != 0) {
            YSDKMgr.showRealNameAlertDialog();
        } else {
            AppActivity.activity.initSdk();
            // `evalString` is posted to the GL thread because the JavaScript engine runs there.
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
     * The dialog is built and shown on the UI thread. "Go verify" starts a new guest login, so the
     * login record will be checked again. "Quit game" ends the process. The dialog stays
     * cancelable, so the back key closes it without doing either.
     */
    public static void showRealNameAlertDialog() {
        curAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(curAppActivity);
                builder.setTitle("实名认证提醒");
                builder.setMessage("根据国家防沉迷通知的相关要求，所有用户必须使用真实有效身份信息进行实名认证，建议您完成认证再进行游戏。");
                //设置正面按钮
                builder.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YSDKApi.login(ePlatform.Guest);
                    }
                });
                //设置中立按钮
                builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                });
                builder.show();
            }
        });
    }

    //防沉迷执行状态标注
    public static boolean mAntiAddictExecuteState = false;

    /**
     * `ret.type` 1 is a plain notice, 2 is a notice that logs out and quits, and 3 is a web page
     * popup. Other types are ignored. While any of these is on screen, the flag makes further
     * notices of every type be dropped, not queued.
     */
    public static void limitNotify(final AntiAddictRet ret) {
        switch (ret.type) {
            case 1://弹框
                // The flag is cleared only by the button handler, so this notice blocks later ones
                // until it is acknowledged.
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(curAppActivity);
                    dialog.setTitle(ret.title);
                    dialog.setMessage(ret.content);
                    dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface imterface, int i) {
                            mAntiAddictExecuteState = false;
                        }
                    });
                    // Making the dialog non-cancelable keeps the back key from dismissing it while
                    // the flag stays true.
                    dialog.setCancelable(false);
                    dialog.show();

                    // Execution is reported as soon as the dialog is shown, with the current
                    // wall-clock time, not when the user acknowledges it.
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 2://普通退出弹框
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(curAppActivity);
                    dialog.setTitle(ret.title);
                    dialog.setMessage(ret.content);
                    dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface imterface, int i) {
                            //调用YSDK接口注销账户
                            userLogout();
                            mAntiAddictExecuteState = false;
                            System.exit(0);
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();

                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 3://网页窗口
                final PopupWindow popupWindow;
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    // The popup layout supplies both the `WebView` and its close button.
                    // JavaScript is enabled so the page served at `ret.url` can run.
                    View popView = View.inflate(curAppActivity, R.layout.pop_window_web_layout, null);
                    WebView privacyWebView = popView.findViewById(R.id.pop_window_webview);
                    privacyWebView.getSettings().setJavaScriptEnabled(true);
                    privacyWebView.setWebViewClient(new WebViewClient());
                    privacyWebView.loadUrl(ret.url);
                    // The size is a fixed 1000 by 1000 pixels, whatever the screen size.
                    popupWindow = new PopupWindow(popView, 1000, 1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    Button popBtn = popView.findViewById(R.id.pop_window_close);
                    popBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This close button is the only path that clears the flag for a web
                            // popup.
                            popupWindow.dismiss();
                            mAntiAddictExecuteState = false;
                        }
                    });
                    popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);

                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Wraps YSDK login and the anti-addiction prompts for the Cocos2d-x game. init registers one
 * YSDKCallback object as both the user listener and the anti-addiction listener, and autologin
 * runs init and then a guest login. getLoginRecord reads the stored login result: a nonzero ret
 * shows a real-name prompt whose confirm button retries guest login, while zero starts the
 * activity's SDK and calls the script function ysdkSuccess. limitNotify shows the prompt that
 * matches an anti-addiction result and reports it back, and mAntiAddictExecuteState keeps a second
 * prompt from opening while one is up.
 */
package com.priviro.android.guessidiom.activity;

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

import com.priviro.android.guessidiom.AppActivity;
import com.priviro.android.guessidiom.tx.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class YSDKMgr{
    /**
     * Taken again from AppActivity.activity on each init, so it follows a recreated activity.
     */
    public static AppActivity curAppActivity = new WeakReference<AppActivity>(AppActivity.activity).get();
    /**
     * After init this holds the same object as sAntiAddictListener.
     */
    public static UserListener sUserListener;
    public static AntiAddictListener sAntiAddictListener;

    /**
     * True while a limitNotify prompt is on screen, and cleared only by that prompt's own button.
     */
    public static boolean mAntiAddictExecuteState = false;
    /**
     * Passed to YSDKApi.init and never changed in this class.
     */
    private static boolean autoLoginByYSDK = true;

    public static void init()
    {
        // Refreshed here because every dialog below is built on curAppActivity.
        curAppActivity = AppActivity.activity;
        Log.d("==[YSDKMgr", "init: ");
        YSDKApi.setAntiAddictLogEnable(false);
        YSDKApi.init(autoLoginByYSDK);

        // 设置回调监听
        sUserListener = new YSDKCallback();
        // The cast compiles and runs only because YSDKCallback is both a UserListener and an
        // AntiAddictListener.
        sAntiAddictListener = (YSDKCallback) sUserListener;
        // Listeners are registered after YSDKApi.init, and a new callback object replaces the old
        // one on each call.
        YSDKApi.setUserListener(sUserListener);
        YSDKApi.setAntiAddictListener(sAntiAddictListener);
    }

    public static void autologin()
    {
        // Calling init every time recreates and re-registers the listeners before the guest login
        // starts.
        init();
        YSDKApi.login(ePlatform.Guest);
    }

    public static void getLoginRecord()
    {
        // An empty result object that YSDKApi.getLoginRecord fills in.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);

        Log.d("==[YSDKMgr", "flag: " + ret.flag);
        Log.d("==[YSDKMgr", "platform: " + ret.platform);
        Log.d("==[YSDKMgr", "ret.toString: " + ret.toString());

        // Any nonzero ret counts as not logged in and shows the real-name prompt. Zero takes the
        // success path.
        if (ret.ret != 0)
        {
            showRealNameAlertDialog();
        }
        else
        {
            AppActivity.activity.initSdk();
            // evalString reaches the Cocos script engine, which runs on the GL thread, so the call
            // is posted there rather than run on the calling thread.
            AppActivity.activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("ysdkSuccess()");
                }
            });
        }
    }

    public static void userLogout()
    {
        YSDKApi.logout();
    }

    public static void showRealNameAlertDialog()
    {
        // Posted to the UI thread because an AlertDialog must be built and shown there.
        curAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(curAppActivity);
                dialog.setTitle("实名认证提醒");
                dialog.setMessage("根据国家防沉迷通知的相关要求，所有用户必须使用真实有效身份信息进行实名认证，建议您完成认证再进行游戏。");
                dialog.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retries the guest login, and its result arrives at the listeners
                        // registered in init.
                        YSDKApi.login(ePlatform.Guest);
                    }
                });
                dialog.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the whole process rather than just closing the dialog.
                        System.exit(0);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Picks the prompt by ret.type. Type 1 shows a dialog that only clears the flag, type 2 shows
     * a dialog that logs out and exits, and type 3 shows ret.url in a web popup. Each shown prompt
     * is reported with the current time in milliseconds.
     */
    public static void limitNotify(final AntiAddictRet ret){
        switch (ret.type) {
            case 1:
                // If a prompt is already showing, the new result is dropped and is not reported.
                if(mAntiAddictExecuteState == false)
                {

                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder payDialog = new AlertDialog.Builder(curAppActivity);
                    payDialog.setTitle(ret.title).setMessage(ret.content)
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mAntiAddictExecuteState = false;
                                }
                            });
                    // Not cancelable, so the back key can't close it. Closing it that way would
                    // leave the flag stuck at true and block every later prompt.
                    payDialog.setCancelable(false);
                    payDialog.show();

                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 2:
                if(mAntiAddictExecuteState == false)
                {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder gameDialog = new AlertDialog.Builder(curAppActivity);
                    gameDialog.setTitle(ret.title).setMessage(ret.content)
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Logs the user out before the process exits.
                                    userLogout();
                                    mAntiAddictExecuteState = false;
                                    System.exit(0);
                                }
                            });
                    gameDialog.setCancelable(false);
                    gameDialog.show();

                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 3:
                if(mAntiAddictExecuteState == false)
                {
                    mAntiAddictExecuteState = true;
                    // The inflated layout supplies both the WebView and the close button used
                    // below.
                    View popView = View.inflate(curAppActivity, R.layout.pop_window_web_layout, null);
                    final WebView webView = popView.findViewById(R.id.pop_window_webview);
                    // JavaScript is enabled, and the plain WebViewClient keeps page navigation
                    // inside this WebView.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);
                    // Fixed size of 1000 by 1000 pixels, whatever the screen size.
                    final PopupWindow popupWindow = new PopupWindow(popView, 1000, 1000);
                    popupWindow.setTouchable(true);
                    // Touches outside don't dismiss it, so the close button is the only path that
                    // resets the flag.
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    final Button buttonClose = popView.findViewById(R.id.pop_window_close);
                    buttonClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                            mAntiAddictExecuteState = false;
                        }
                    });
                    popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);

                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            // Other types show nothing and are not reported.
            default:
                break;
        }
    }

}

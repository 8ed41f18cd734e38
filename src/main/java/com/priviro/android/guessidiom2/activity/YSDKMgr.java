/*
 * Wraps YSDK setup, guest login, the login-record check and the anti-addiction prompts, and
 * reports results to the game's JavaScript. init calls YSDKApi.init and then registers one
 * callback object for both user and anti-addiction events. autologin runs init and then starts a
 * guest login. getLoginRecord reads the stored login result and either shows the real-name
 * reminder or tells JavaScript that login succeeded. limitNotify shows one anti-addiction prompt
 * at a time, guarded by mAntiAddictExecuteState, and reports each prompt it shows. curAppActivity
 * is shared by all of these as the context for dialogs and popups.
 */
package com.priviro.android.guessidiom2.activity;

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
import com.priviro.android.guessidiom2.AppActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class YSDKMgr {
    //应用是否自动登录
    private static boolean autoLoginByYSDK =true;
    //回调对象
    public static UserListener sUserListener;
    public static AntiAddictListener sAntiAddictListener;
    /**
     * Taken again from AppActivity.activity on each init, so it follows a recreated activity. The
     * reference is held strongly.
     */
    public static AppActivity curAppActivity = new WeakReference<AppActivity>(AppActivity.activity).get();
    /**
     * True while a limitNotify prompt is open. Every case checks it before showing anything, and
     * only that prompt's own button sets it back to false.
     */
    public static boolean mAntiAddictExecuteState = false;

    /**
     * Calling it again runs YSDKApi.init again and replaces both listeners with a new callback
     * object.
     */
    public static void init(){
        curAppActivity = AppActivity.activity;
        Log.d("==[YSDKMgr",   "init: ");
        // 防沉迷_App集成
        YSDKApi.setAntiAddictLogEnable(false);
        //初始化androidSDK
        YSDKApi.init(autoLoginByYSDK);

        // One object serves as both listeners, so YSDKCallback implements both interfaces.
        YSDKCallback ysdkCallback = new YSDKCallback();
        sUserListener = ysdkCallback;
        sAntiAddictListener = ysdkCallback;

        //设置登录回调
        YSDKApi.setUserListener(sUserListener);
        // 设置防沉迷回调
        YSDKApi.setAntiAddictListener(sAntiAddictListener);
    }

    /**
     * 初始化并以游客身份登录
     */
    public static void autologin(){

        //初始化androidSDK
        init();
        // 游客登录
        YSDKApi.login(ePlatform.Guest);
    }


    /**
     * Fills a fresh UserLoginRet through YSDKApi.getLoginRecord; a ret value of 0 is treated as a
     * valid login.
     */
    public static void getLoginRecord() {
        // 构造结果的内容对象
        UserLoginRet ret = new UserLoginRet();
        // 调用查询方法
        YSDKApi.getLoginRecord(ret);

        Log.d("==[YSDKMgr",   "flag: " + ret.flag);
        Log.d("==[YSDKMgr",   "platform: " + ret.platform);
        Log.d("==[YSDKMgr",  "ret.toString: " + ret.toString());

        // The non-zero branch only shows the reminder and sends nothing to JavaScript, so
        // ysdkSuccess() is never called on this path.
        if(ret.ret!=0){
            showRealNameAlertDialog();
        }
        else{
            // Uses AppActivity.activity directly rather than curAppActivity.
            AppActivity.activity.initSdk();

            // evalString is posted to the Cocos GL thread, because the JavaScript engine is driven
            // from that thread.
            AppActivity.activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("ysdkSuccess()");
                }
            });
        }
    }
    /**
     * 退出登录
     */
    public static void userLogout() {
        YSDKApi.logout();
    }

    /**
     * 实名认证提醒
     */
    public static void showRealNameAlertDialog() {
        // An AlertDialog has to be built and shown on the UI thread, so callers on other threads
        // can use this method.
        YSDKMgr.curAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(YSDKMgr.curAppActivity);
                builder.setTitle("实名认证提醒");
                builder.setMessage("根据国家防沉迷通知的相关要求，所有用户必须使用真实有效身份信息进行实名认证，建议您完成认证再进行游戏。");
                // Add the buttons
                builder.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Starts a new guest login, and its result comes back through the listener
                        // registered in init.
                        YSDKApi.login(ePlatform.Guest);
                    }
                });
                builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Ends the whole process, not just this activity.
                        System.exit(0);
                    }
                });
                // The builder keeps its default cancelable setting, so back or an outside tap
                // closes the dialog without running either button.
                builder.show();
            }
        });
    }

    /**
     * ret.type chooses the prompt: 1 is a notice the user can close, 2 is a notice whose button
     * logs out and exits, and 3 shows ret.url in a WebView popup. Any other type does nothing and
     * leaves the flag unchanged. Views are built directly here, so the caller must be on the UI
     * thread.
     */
    public static void limitNotify(final AntiAddictRet ret) {
        switch (ret.type) {
            case 1: {
                final AlertDialog.Builder ab;

                // Returns before reporting anything, so a notice that arrives while another is
                // open is dropped and never reported.
                if (mAntiAddictExecuteState)
                    return;

                mAntiAddictExecuteState = true;
                ab = new AlertDialog.Builder(curAppActivity);
                ab.setTitle(ret.title);
                ab.setMessage(ret.content);
                ab.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAntiAddictExecuteState = false;
                    }
                });
                // Without this, back would close the dialog without running the button, and the
                // flag would stay true and block every later notice.
                ab.setCancelable(false);
                ab.show();
                // Reports the prompt with the current time in milliseconds, right after showing
                // it.
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
            }
            break;

            case 2: {
                final AlertDialog.Builder ab;

                if (mAntiAddictExecuteState)
                    return;

                mAntiAddictExecuteState = true;
                ab = new AlertDialog.Builder(curAppActivity);
                ab.setTitle(ret.title);
                ab.setMessage(ret.content);
                ab.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logs out before the process exits, so the flag reset below has no
                        // lasting effect.
                        YSDKMgr.userLogout();
                        mAntiAddictExecuteState = false;
                        System.exit(0);
                    }
                });
                ab.setCancelable(false);
                ab.show();
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
            }
            break;

            case 3: {
                if (mAntiAddictExecuteState)
                    return;

                mAntiAddictExecuteState = true;
                final View view = View.inflate(curAppActivity, R.layout.pop_window_web_layout, null);
                WebView webView = view.findViewById(R.id.pop_window_webview);
                // JavaScript is enabled for the page, and a plain WebViewClient keeps links inside
                // this WebView instead of opening a browser.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(ret.url);
                // The size is a fixed 1000 by 1000 pixels, whatever the screen size.
                final PopupWindow popupWindow = new PopupWindow(view, 1000, 1000);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setBackgroundDrawable(new BitmapDrawable()); //添加响应touch事件,否则outside touch 不生效
                Button close = view.findViewById(R.id.pop_window_close);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pressing close is the only way this popup clears the flag.
                        popupWindow.dismiss();
                        mAntiAddictExecuteState = false;
                    }
                });
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
            }
            break;

            default: {
                break;
            }
        }
    }
}

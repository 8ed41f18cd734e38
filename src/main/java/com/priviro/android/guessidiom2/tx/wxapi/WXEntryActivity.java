/*
 * Receives WeChat Open SDK callbacks. onCreate passes the launching intent to the shared API
 * object in MyApplication, which reports back through onReq or onResp. On a successful auth
 * response it calls AppActivity.UMLogin and passes the escaped authorization code to
 * cc.jsEngineCallback on the Cocos GL thread. A cancel or a denial shows a toast instead. Every
 * onResp path finishes the activity.
 */
package com.priviro.android.guessidiom2.tx.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.priviro.android.guessidiom2.AppActivity;
import com.priviro.android.guessidiom.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivityLog";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.mWXapi.handleIntent(getIntent(), this);
    }

    /**
     * Requests that WeChat sends are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(final BaseResp baseResp) {
        Log.d(TAG, "onResp: " + baseResp.errStr);//错误信息
        Log.d(TAG, "onResp: 错误码" + baseResp.errCode);//返回的错误码，-2是用户取消，-4是用户拒绝，0是成功
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes that every successful response reaching here is a SendAuth
                // response.
                final String code = ((SendAuth.Resp) baseResp).code;
                Log.d(TAG, "code: " + code);
                AppActivity.UMLogin();
                // 转义后拼入 JS 字符串字面量
                final String safeCode = code == null ? "null" : code.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                // Gets the running Cocos activity rather than this one, so the callback still runs
                // after this activity finishes.
                final Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
                cocos2dxActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, the code ab'c is sent as cc.jsEngineCallback('ab\'c'), and
                        // a null code reaches JavaScript as the text null.
                        Cocos2dxJavascriptJavaBridge.evalString("cc.jsEngineCallback('"+ safeCode +"')");
                    }
                });
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://-2
                Toast.makeText(this, "用户取消授权登录", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://-4
                Toast.makeText(this, "用户拒绝授权登录", Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}

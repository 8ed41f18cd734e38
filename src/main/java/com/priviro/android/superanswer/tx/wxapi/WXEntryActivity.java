/*
 * Handles WeChat OpenSDK callbacks. `onCreate` passes the launching intent to the shared
 * `MyApplication.mWXapi` with this activity as handler, which delivers the outcome to `onResp`. A
 * successful authorization calls `AppActivity.UMLogin` and sends the escaped auth code to
 * JavaScript through `cc.jsEngineCallback` on the GL thread. A denial or cancel only shows a
 * toast. Every branch finishes the activity, so it never stays on screen.
 */
package com.priviro.android.superanswer.tx.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.priviro.android.superanswer.AppActivity;
import com.priviro.android.superanswer.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.Locale;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivityLog";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.mWXapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG,"onResp: "+resp.errStr);
        Log.d(TAG,"onResp: 错误码"+resp.errCode);
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_AUTH_DENIED: //拒绝授权
                Toast.makeText(this,"用户拒绝授权登录",Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: //用户取消
                Toast.makeText(this,"用户取消授权登录",Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK: //授权成功
                // The response is read as a `SendAuth` response, whose `code` is the WeChat
                // authorization code for this login.
                final String code = ((SendAuth.Resp) resp).code;
                Log.d(TAG,"code: " + code);
                AppActivity.UMLogin();
                Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
                cocos2dxActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The code goes inside a single-quoted JS literal, so it is escaped first
                        // and cannot end the string early.
                        Cocos2dxJavascriptJavaBridge.evalString("cc.jsEngineCallback('"+escapeJsString(code)+"')");
                    }
                });
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}

/*
 * Receives WeChat OpenSDK callbacks after the user answers a WeChat login request. onCreate hands
 * the launching intent to the shared MyApplication.mWXapi, which then calls onResp. On success the
 * auth code is escaped and passed to the JavaScript side through cc.jsEngineCallback on the GL
 * thread. A cancel or a denial shows a toast instead. Every branch finishes the activity, so it
 * never stays on screen.
 */
package com.priviro.android.superanswer2.tx.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.priviro.android.superanswer2.AppActivity;
import com.priviro.android.superanswer2.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivityLog";

    //微信确认登录权限接口
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleIntent parses the intent and dispatches the result to this handler; without this
        // call, onReq and onResp are never invoked.
        MyApplication.mWXapi.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onResp: " + baseResp.errStr);
        Log.d(TAG, "onResp: 错误码" + baseResp.errCode);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //用户允许微信授权登录
                final String code = ((SendAuth.Resp) baseResp).code;
                Log.d(TAG, "code received");
                AppActivity.UMLogin();
                //转义后再拼入JS字符串
                final String safeCode = code == null ? null : code.replace("\\", "\\\\").replace("'", "\\'");
                // runOnGLThread needs the Cocos2dxActivity that the bridge holds as its static
                // context.
                final Context context = Cocos2dxActivity.getContext();
                ((Cocos2dxActivity)context).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.jsEngineCallback('" + safeCode + "')");

                    }

                });
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户手动取消授权
                Toast.makeText(this,"用户取消授权登录",Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                Toast.makeText(this,"用户拒绝授权登录",Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}

/*
 * Receives login-authorisation responses from the OpenSDK and passes the result on to the game.
 * onCreate hands the launching intent to the shared MyApplication.mWXapi, which calls onResp back
 * on this activity. On success, the auth code is escaped, AppActivity.UMLogin is called, and the
 * code goes to script through cc.jsEngineCallback on the Cocos GL thread. Denial and cancel show a
 * toast instead. Every branch finishes the activity.
 */
package com.priviro.android.guessidiom.tx.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.priviro.android.guessidiom.AppActivity;
import com.priviro.android.guessidiom.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG="WXEntryActivityLog";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleIntent parses the intent and dispatches to onReq or onResp on this object.
        MyApplication.mWXapi.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onResp: " + baseResp.errStr);
        Log.d(TAG, "onResp: "+"错误码"+ baseResp.errCode);
        // Denial, cancel and success are handled. Any other code just closes the activity.
        switch (baseResp.errCode){
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //拒绝授权
                Toast.makeText(WXEntryActivity.this, "用户拒绝授权登录", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(WXEntryActivity.this, "用户取消授权登录", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                //返回成功
                final String rawCode = ((SendAuth.Resp) baseResp).code;
                // escape the code before embedding it in a JS string literal
                final String code = rawCode == null ? null : rawCode.replace("\\", "\\\\").replace("'", "\\'");
                Log.d(TAG, "code received");

                AppActivity.UMLogin();

                // Takes the game's Cocos2dx activity from its static context, because this
                // activity is a separate one without a GL thread.
                final Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
                cocos2dxActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null code is concatenated as the text null, so script receives the
                        // string 'null'.
                        Cocos2dxJavascriptJavaBridge.evalString("cc.jsEngineCallback('"+code+"')");
                    }
                });
                // Finishing right away is fine, because the posted runnable holds its own copy of
                // code.
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}

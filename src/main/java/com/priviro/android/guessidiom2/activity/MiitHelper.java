/*
 * Requests the device OAID through MdidSdkHelper, acting as its listener, and stores whether OAID
 * is supported in MyApplication. getDeviceIds starts the request and checks its return code at
 * once. OnSupport later delivers the supplier, whose OAID is passed to the AppIdsUpdater callback.
 */
package com.priviro.android.guessidiom2.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.priviro.android.guessidiom.MyApplication;

public class MiitHelper implements IIdentifierListener {

    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback ) {
        this._listener = callback;
    }

    public void getDeviceIds(Context cxt) {

        // The return code is checked right away, and five specific codes mark OAID as unsupported
        // with the code recorded; any other code leaves the support flag to OnSupport.
        int errCode = CallFromReflect(cxt);

        //以下返回码均标记为不支持OAID
        if(errCode == 1008612){
            MyApplication.setIsSupportOaid(false, errCode);
        } else if (errCode == 1008613) {
            MyApplication.setIsSupportOaid(false, errCode);
        } else if (errCode == 1008611) {
            MyApplication.setIsSupportOaid(false, errCode);
        } else if(errCode == 1008614) {
            MyApplication.setIsSupportOaid(false, errCode);
        } else if(errCode == 1008615) {
            MyApplication.setIsSupportOaid(false, errCode);
        }
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With no supplier, neither the support flag nor the listener is updated.
        if (_supplier == null) {
            return;
        }
        MyApplication.setIsSupportOaid(isSupport);

        String oaid = _supplier.getOAID();

        // The callback may be null, in which case the OAID is read but not delivered.
        if(this._listener != null){
            this._listener.OnIdsAvalid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }
}

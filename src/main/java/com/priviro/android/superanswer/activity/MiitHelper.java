/*
 * Asks the device identifier SDK for the OAID and records in MyApplication whether it is
 * supported. getDeviceIds starts the SDK with this object as its listener. Its return code may
 * mark OAID unsupported at once; otherwise the result arrives later in OnSupport. OnSupport stores
 * the support flag and passes the OAID to the AppIdsUpdater given to the constructor.
 */
package com.priviro.android.superanswer.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.priviro.android.superanswer.MyApplication;

public class MiitHelper implements IIdentifierListener {

    public interface AppIdsUpdater{
        void OnIdsAvalid(@NonNull String oaid);
    }
    /**
     * May be null, in which case OnSupport records support but delivers no OAID.
     */
    private AppIdsUpdater _listener = null;
    public MiitHelper(AppIdsUpdater callback)
    {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt){
        // The SDK's immediate return code; registering this object lets the SDK call OnSupport
        // later.
        int errCode = CallFromReflect(cxt);

        // 以下错误码均标记为不支持 OAID
        if(errCode == 1008612){
            MyApplication.setIsSupportOaid(false,errCode);
        }else if(errCode == 1008613){
            MyApplication.setIsSupportOaid(false,errCode);
        }else if(errCode == 1008611){
            MyApplication.setIsSupportOaid(false,errCode);
        }else if(errCode == 1008614){
            MyApplication.setIsSupportOaid(false,errCode);
        }else if(errCode == 1008615){
            MyApplication.setIsSupportOaid(false,errCode);
        }

        // 其余返回值时，id 在 OnSupport 回调中获取

        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
    }

    private int CallFromReflect(Context cxt){
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // Without a supplier, neither the support flag nor the listener is updated.
        if (idSupplier==null) {
            return ;
        }
        // Uses the one-argument form, unlike the error path in getDeviceIds, which also passes the
        // code.
        MyApplication.setIsSupportOaid(isSupport);
        String oaid = idSupplier.getOAID();
        // The listener is called whenever a supplier exists, even when isSupport is false.
        if(_listener != null)
            _listener.OnIdsAvalid(oaid);
    }
}

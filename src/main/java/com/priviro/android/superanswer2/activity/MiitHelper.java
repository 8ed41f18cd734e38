/*
 * Requests the device's OAID from the identifier SDK and reports the result. getDeviceIds starts
 * the SDK with this object as listener. For five specific return codes it records no support along
 * with the code. OnSupport records the support flag and hands the OAID to the AppIdsUpdater given
 * at construction.
 */
package com.priviro.android.superanswer2.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.priviro.android.superanswer2.MyApplication;

public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        this._listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        int ret = CallFromReflect(cxt);

        // Any other return code is only logged here, which leaves the support status to OnSupport.
        if (ret == 1008612) {
            MyApplication.setIsSupportOaid(false,ret);
        } else if (ret == 1008613) {
            MyApplication.setIsSupportOaid(false,ret);
        } else if (ret == 1008611) {
            MyApplication.setIsSupportOaid(false,ret);
        } else if (ret == 1008614) {
            MyApplication.setIsSupportOaid(false,ret);
        } else if (ret == 1008615) {
            MyApplication.setIsSupportOaid(false,ret);
        }

        Log.d(this.getClass().getSimpleName(), "return value: " + String.valueOf(ret));
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier returns before the support flag is set or the listener is called.
        if (_supplier == null) {
            return;
        }
        MyApplication.setIsSupportOaid(isSupport);
        String oaid = _supplier.getOAID();

        // The callback may be null, in which case the OAID is read but never delivered.
        if (_listener != null) {
            _listener.OnIdsAvalid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }
}

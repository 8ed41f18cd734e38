/*
 * Asks the MSA SDK for the device OAID through MdidSdkHelper.InitSdk, registering this object as
 * the listener. getDeviceIds reports no OAID support to MyApplication when the returned code is
 * one of five listed values. Any other code is only logged. When OnSupport delivers a supplier,
 * the support flag is recorded and the OAID is handed to the AppIdsUpdater given to the
 * constructor.
 */
package com.priviro.android.guessidiom.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.priviro.android.guessidiom.MyApplication;

/**
 * MIIT 方式获取oaid
 */
public class MiitHelper implements IIdentifierListener {
    /**
     * May be null; OnSupport checks it before notifying.
     */
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        int ret = CallFromReflect(cxt);

        // 这些SDK返回码都表示当前无法获取OAID
        if (ret == 1008612) {
            MyApplication.setIsSupportOaid(false, ret);
        } else if (ret == 1008613) {
            MyApplication.setIsSupportOaid(false, ret);
        } else if (ret == 1008611) {
            MyApplication.setIsSupportOaid(false, ret);
        } else if (ret == 1008614) {
            MyApplication.setIsSupportOaid(false, ret);
        } else if (ret == 1008615) {
            MyApplication.setIsSupportOaid(false, ret);
        }
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(ret));
    }

    /**
     * 初始化MSA SDK，结果通过OnSupport回调返回
     *
     * @param cxt
     */
    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With no supplier, neither the support flag nor the listener is updated.
        if (_supplier == null) {
            return;
        }
        // Uses the one-argument form, unlike the failure path in getDeviceIds, which also passes
        // the return code.
        MyApplication.setIsSupportOaid(isSupport);
        String oaid = _supplier.getOAID();
        if (_listener != null) {
            _listener.OnIdsAvalid(oaid);
        }
    }

    // 定义OAID变化时要通知的接口
    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }
}

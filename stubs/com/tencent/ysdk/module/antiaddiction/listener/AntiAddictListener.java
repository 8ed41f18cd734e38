// Stand-in for the YSDK sign-in SDK (com.tencent.ysdk): only the members this project calls, no server.
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/** Receives anti-addiction notices. These come only from the real server; the stand-in never raises them. */
public interface AntiAddictListener {
    void onTimeLimitNotify(AntiAddictRet ret);

    void onLoginLimitNotify(AntiAddictRet ret);
}

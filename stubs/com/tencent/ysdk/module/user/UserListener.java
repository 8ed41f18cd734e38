// Stand-in for the YSDK sign-in SDK (com.tencent.ysdk): only the members this project calls, no server.
package com.tencent.ysdk.module.user;

/** Receives sign-in notices. The stand-in only ever raises OnLoginNotify (after a guest login). */
public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet ret);
}

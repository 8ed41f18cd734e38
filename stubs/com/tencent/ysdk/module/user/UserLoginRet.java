// Stand-in for the YSDK sign-in SDK (com.tencent.ysdk): only the members this project calls, no server.
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

/** The result of a sign-in, also used as the out-parameter of YSDKApi.getLoginRecord. */
public class UserLoginRet {
    /** Login type reported for a guest login (anything but 2 makes the callers start anti-addiction). */
    private static final int LOGIN_TYPE_GUEST = 1;
    private static final int LOGIN_TYPE_NONE = 0;

    /** 0 on success, non-zero when there is no login. */
    public int ret;
    /** 0 on success; other values are failure or state codes the callers switch on. */
    public int flag;
    public String msg = "";
    /** The signed-in platform, or null when nobody is signed in. */
    public ePlatform platform;
    public String open_id = "";

    /** 1 for a guest login, 0 when nobody is signed in. */
    public int getLoginType() {
        return platform == ePlatform.Guest ? LOGIN_TYPE_GUEST : LOGIN_TYPE_NONE;
    }

    @Override
    public String toString() {
        return "UserLoginRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", platform=" + platform
                + ", open_id=" + open_id + ", loginType=" + getLoginType() + "}";
    }
}

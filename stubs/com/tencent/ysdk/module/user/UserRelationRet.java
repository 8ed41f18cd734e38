// Stand-in for the YSDK sign-in SDK (com.tencent.ysdk): only the members this project calls, no server.
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Vector;

/** A relation (profile) query result. Never raised by the stand-in. */
public class UserRelationRet {
    public int flag;
    public String msg = "";
    public ePlatform platform;
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();

    @Override
    public String toString() {
        return "UserRelationRet{flag=" + flag + ", msg=" + msg + ", platform=" + platform
                + ", persons=" + persons + "}";
    }
}

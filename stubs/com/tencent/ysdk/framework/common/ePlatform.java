// Stand-in for the YSDK sign-in SDK (com.tencent.ysdk): only the members this project calls, no server.
package com.tencent.ysdk.framework.common;

/** Sign-in platforms. The project only ever signs in as a guest. */
public enum ePlatform {
    Guest
}

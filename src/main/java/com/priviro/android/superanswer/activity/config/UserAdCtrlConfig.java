/*
 * Holds the current user's uin and openId as process-wide static strings, empty until set, through
 * plain setters and getters.
 */
package com.priviro.android.superanswer.activity.config;

public class UserAdCtrlConfig {
    public static String uin = "";

    public static void SetUin(String uinStr) {
        uin = uinStr;
    }

    public static String GetUin() {
        return uin;
    }

    public static String openId = "";

    public static void SetOpenId(String openIdStr) {
        openId = openIdStr;
    }

    public static String GetOpenId() {
        return openId;
    }
}

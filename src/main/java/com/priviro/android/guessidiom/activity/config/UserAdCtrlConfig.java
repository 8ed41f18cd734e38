/*
 * Keeps the user's uin and openId as process-wide static strings, empty until set. The methods
 * just write and read them.
 */
package com.priviro.android.guessidiom.activity.config;

public class UserAdCtrlConfig {
    public static String uin = "";
    public static String openId = "";

    public static void SetUin(String s) { UserAdCtrlConfig.uin = s; }
    public static String GetUin() { return UserAdCtrlConfig.uin; }

    public static void SetOpenId(String s) { UserAdCtrlConfig.openId = s; }
    public static String GetOpenId() { return UserAdCtrlConfig.openId; }
}

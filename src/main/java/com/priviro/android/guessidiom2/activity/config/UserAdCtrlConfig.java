/*
 * Holds the user's uin and openId as process-wide static strings, which are empty until the
 * setters write them.
 */
package com.priviro.android.guessidiom2.activity.config;

public class UserAdCtrlConfig {

    public static String uin = "";
    public static String openId = "";

    public static void SetUin(String m_uin){
        uin = m_uin;
    }

    public static String GetUin(){
        return uin;
    }
    public static void SetOpenId(String m_openId){
        openId = m_openId;
    }
    public static String GetOpenId(){
        return openId;
    }



}

/*
 * Holds the user's uin and openId as global static strings, which stay empty until set, each with
 * a getter and setter.
 */
package com.priviro.android.superanswer2.activity.config;

public class UserAdCtrlConfig {
	
	public static String uin = "";
	
	public static void SetUin(String u){
		uin = u;
	}
	
	public static String GetUin(){
		return uin;
	}
	
	public static String openId = "";
	
	public static void SetOpenId(String u){
		openId = u;
	}
	
	public static String GetOpenId(){
		return openId;
	}
	
}

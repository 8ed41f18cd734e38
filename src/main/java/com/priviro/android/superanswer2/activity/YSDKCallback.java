/*
 * Receives login, wake-up, relation and anti-addiction notifications from YSDK (com.tencent.ysdk)
 * and routes them to static YSDKMgr methods. A login result leads to getLoginRecord,
 * showRealNameAlertDialog or userLogout, depending on its flag. A wake-up logs the user out unless
 * it carries one of two accepted flags. Both anti-addiction callbacks pass every result with ret 0
 * to YSDKMgr.limitNotify, whatever its rule family.
 */
package com.priviro.android.superanswer2.activity;

import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * 处理YSDK登录消息回调
 */
public class YSDKCallback implements UserListener, AntiAddictListener {

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.d("==[YSDK_LOGIN",  "OnLoginNotify-------------------------" + ret.toString() );
        // Flag 0 calls getLoginRecord and flag 3103 logs out. Every other flag, 3101 and 3105
        // included, shows the real-name dialog; those explicit cases act exactly like default.
        switch (ret.flag) {
            case 0:
                // setAntiAddictGameStart is skipped only when getLoginType() returns 2;
                // getLoginRecord runs in either case.
                if (ret.getLoginType() != 2) {
                    //通知防沉迷模块游戏开始
                    YSDKApi.setAntiAddictGameStart();
                }
                YSDKMgr.getLoginRecord();
                break;
            case 3101:
                YSDKMgr.showRealNameAlertDialog();
                break;
            case 3103:
                YSDKMgr.userLogout();
                break;
            case 3105:
                YSDKMgr.showRealNameAlertDialog();
                break;
            default:
                //登录异常
                YSDKMgr.showRealNameAlertDialog();
                break;
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.d("==[YSDK_LOGIN",  "OnWakeupNotify-------------------------" + ret.toString() );
        // Only flags 3302 and 3303 leave the session as it is; any other wake-up flag logs the
        // user out.
        switch (ret.flag) {
            case 3302:
            case 3303:
                break;
            default:
                // 其余情况退出登录
                YSDKMgr.userLogout();
                break;

        }

    }

    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        Log.d("==[YSDK_LOGIN", "OnRelationNotify-------------------------" + ret.toString() );
        StringBuilder sb = new StringBuilder();

        sb.append("flag:"+ ret.flag + "\n");
        sb.append("msg:"+ ret.msg + "\n");
        sb.append("platform:"+ ret.platform + "\n");

        // A null or empty persons list takes the first branch; otherwise only the first person is
        // read.
        if(ret.persons == null || ret.persons.size() <= 0) {
            sb.append("relationRet.persons is bad");
        }else {
            PersonInfo person = (PersonInfo) ret.persons.firstElement();
            sb.append( "UserInfoResponse json:" + "\n");
            sb.append( "nick_name: " + person.nickName+ "\n");
            sb.append( "open_id: " + person.openId+ "\n");
            sb.append( "userId: " + person.userId+ "\n");
            sb.append( "gender: " + person.gender+ "\n");
            sb.append( "picture_small: " + person.pictureSmall+ "\n");
            sb.append( "picture_middle: " + person.pictureMiddle+ "\n");
            sb.append( "picture_large: " + person.pictureLarge+ "\n");
            sb.append( "provice: " + person.province+ "\n");
            sb.append( "city: " + person.city+ "\n");
            sb.append( "country: " + person.country+ "\n");
        }
    }

    /**
     * 防沉迷时长限制回调
     */
    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        Log.d( "==[YSDK_LOGIN",  "onTimeLimitNotify-------------------------" + ret.toString() );
        // Only ret 0 is acted on. Every case in the switch just breaks, so each rule family,
        // listed or not, reaches limitNotify.
        if ( ret.ret == 0) {
            switch (ret.ruleFamily) {
                case "xg_work_noplay": // 工作日禁止游戏
                    break;
                case "xg_work_tip": // 工作日游戏超时
                    break;
                case "xg_holiday_noplay": // 节假日禁止游戏
                    break;
                case "xg_holiday_tip": // 节假日游戏超时
                    break;
                case "xg_alltime_noplaytime": // 全部时间禁止游戏
                    break;
                case "xg_guset": // 游客超时
                    break;
            }
            YSDKMgr.limitNotify(ret);
        }
    }

    /**
     * 用户登录防沉迷回调
     */
    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        Log.d( "==[YSDK_LOGIN",  "onLoginLimitNotify-------------------------" + ret.toString() );
        // Handled the same way as onTimeLimitNotify: login limits with ret 0 go to the same
        // YSDKMgr.limitNotify.
        if ( ret.ret == 0) {
            switch (ret.ruleFamily) {
                case "xg_work_noplay": // 工作日禁止游戏
                    break;
                case "xg_work_tip": // 工作日游戏超时
                    break;
                case "xg_holiday_noplay": // 节假日禁止游戏
                    break;
                case "xg_holiday_tip": // 节假日游戏超时
                    break;
                case "xg_alltime_noplaytime": // 全部时间禁止游戏
                    break;
                case "xg_guset": // 游客超时
                    break;
            }
            YSDKMgr.limitNotify(ret);
        }
    }

}

/*
 * Receives YSDK user and anti-addiction callbacks and turns them into calls on static YSDKMgr
 * methods. A successful login (flag 0) fetches the login record, and for login types other than 2
 * it first enables the anti-addiction game start. Login flag 3103 logs out, and every other login
 * flag shows the real-name dialog. On wakeup, flags 3302 and 3303 are ignored and all others log
 * out. Anti-addiction time and login limits with ret 0 both go to YSDKMgr.limitNotify.
 */
package com.priviro.android.guessidiom.activity;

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
 * Holds no state; each callback reads only its ret argument and calls static YSDKApi or YSDKMgr
 * methods.
 */
public class YSDKCallback implements UserListener,AntiAddictListener {
    // 处理登录回调，登录状态发生变更时回调此方法
    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.d("==[YSDK_LOGIN", "OnLoginNotify-------------------------" + ret.toString());
        switch (ret.flag) {
            case 0:    // 登录成功
                // Only login types other than 2 call setAntiAddictGameStart, but getLoginRecord
                // runs for every flag-0 login.
                if (ret.getLoginType() != 2) {
                    // 允许游戏设置防沉迷回调接口
                    YSDKApi.setAntiAddictGameStart();
                }

                // 获取登陆帐号信息
                YSDKMgr.getLoginRecord();
                break;
            case 3103:
                YSDKMgr.userLogout();//手动退出登录态
                break;
            default:
                // Reached for every flag other than 0 and 3103.
                YSDKMgr.showRealNameAlertDialog();
                break;
        }
    }
    //唤醒回调
    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.d("==[YSDK_LOGIN", "OnWakeupNotify-------------------------" + ret.toString());
        switch (ret.flag) {
            // 3302 and 3303 return without any action; they are the only flags that do not log
            // out.
            case 3302:
            case 3303:
                 return;
            // 3301 leads to the same logout as the default branch.
            case 3301:
                YSDKMgr.userLogout();
                break;
            default:
                YSDKMgr.userLogout();
        }
    }
    //好友关系回调
    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        Log.d("==[YSDK_LOGIN", "OnRelationNotify-------------------------" + ret.toString());
        // Collects flag, msg and platform, one field per line.
        StringBuilder tipMsg = new StringBuilder();
        tipMsg.append("flag:").append(ret.flag).append("\n");
        tipMsg.append("msg:").append(ret.msg).append("\n");
        tipMsg.append("platform:").append(ret.platform).append("\n");
        // Only the first person is read; a null or empty list appends a fixed note instead.
        if (ret.persons != null && ret.persons.size() > 0) {
            PersonInfo info = (PersonInfo) ret.persons.firstElement();
            tipMsg.append("UserInfoResponse json:").append("\n")
                    .append("nick_name: ").append(info.nickName).append("\n")
                    .append("open_id: ").append(info.openId).append("\n")
                    .append("userId: ").append(info.userId).append("\n")
                    .append("gender: ").append(info.gender).append("\n")
                    .append("picture_small: ").append(info.pictureSmall).append("\n")
                    .append("picture_middle: ").append(info.pictureMiddle).append("\n")
                    .append("picture_large: ").append(info.pictureLarge).append("\n")
                    .append("provice: ").append(info.province).append("\n")
                    .append("city: ").append(info.city).append("\n")
                    .append("country: ").append(info.country).append("\n");
        } else {
            tipMsg.append("relationRet.persons is bad");
        }
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        Log.d("==[YSDK_LOGIN", "onTimeLimitNotify-------------------------" + ret.toString());
        // Notifications with a nonzero ret are logged and otherwise ignored.
        if (ret.ret == 0) {
            // Every case is empty, so each ruleFamily, listed or not, reaches limitNotify.
            switch (ret.ruleFamily) {
                case "xg_alltime_noplaytime":
                    break;
                case "xg_work_tip":
                    break;
                case "xg_work_noplay":
                    break;
                case "xg_holiday_tip":
                    break;
                case "xg_holiday_noplay":
                    break;
                case "xg_guset":
                    break;
            }
            // 所有规则类型均交由 YSDKMgr 处理
            YSDKMgr.limitNotify(ret);
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        Log.d("==[YSDK_LOGIN", "onLoginLimitNotify-------------------------" + ret.toString());
        // Handled the same way as onTimeLimitNotify: only ret 0 is forwarded, and to the same
        // YSDKMgr.limitNotify.
        if (ret.ret == 0) {
            switch (ret.ruleFamily) {
                case "xg_alltime_noplaytime":
                    break;
                case "xg_work_tip":
                    break;
                case "xg_work_noplay":
                    break;
                case "xg_holiday_tip":
                    break;
                case "xg_holiday_noplay":
                    break;
                case "xg_guset":
                    break;
            }
            // 所有规则类型均交由 YSDKMgr 处理
            YSDKMgr.limitNotify(ret);
        }
    }
}

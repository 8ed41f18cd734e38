/*
 * Receives YSDK login, wakeup, relation and anti-addiction callbacks and maps each result to an
 * action on YSDKMgr: starting anti-addiction timing, fetching the login record, logging out,
 * showing the real-name dialog or passing on a limit notice. Only the flag or ret values decide
 * the action, and the relation callback only formats the first person's fields.
 */
package com.priviro.android.superanswer.activity;

import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKCallback implements UserListener, AntiAddictListener {

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.d("==[YSDK_LOGIN", "OnLoginNotify-------------------------"+ret.toString());
        // Flag 0 is the only case that continues play; 3103 logs out, while 3101, 3105 and any
        // unlisted flag all show the real-name dialog.
        switch (ret.flag) {
            case 0:
                // Login type 2 skips setAntiAddictGameStart but still fetches the login record.
                if (ret.getLoginType() != 2) {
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
                YSDKMgr.showRealNameAlertDialog();
                break;
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.d("==[YSDK_LOGIN", "OnWakeupNotify-------------------------"+ret.toString());
        // Any wakeup flag other than 3302 and 3303 logs the user out; for example, flag 0 leads to
        // userLogout.
        if (3302 != ret.flag && ret.flag != 3303) {
            YSDKMgr.userLogout();
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        Log.d("==[YSDK_LOGIN", "OnRelationNotify-------------------------"+ret.toString());
        StringBuilder sb = new StringBuilder();
        sb.append("flag:").append(ret.flag).append("\n");
        sb.append("msg:").append(ret.msg).append("\n");
        sb.append("platform:").append(ret.platform).append("\n");
        // Only the first person in the list is read; a null or empty list appends a fixed message
        // instead.
        if (ret.persons != null && ret.persons.size() > 0) {
            PersonInfo info = (PersonInfo) ret.persons.firstElement();
            sb.append("UserInfoResponse json:").append("\n");
            sb.append("nick_name: ").append(info.nickName).append("\n");
            sb.append("open_id: ").append(info.openId).append("\n");
            sb.append("userId: ").append(info.userId).append("\n");
            sb.append("gender: ").append(info.gender).append("\n");
            sb.append("picture_small: ").append(info.pictureSmall).append("\n");
            sb.append("picture_middle: ").append(info.pictureMiddle).append("\n");
            sb.append("picture_large: ").append(info.pictureLarge).append("\n");
            sb.append("provice: ").append(info.province).append("\n");
            sb.append("city: ").append(info.city).append("\n");
            sb.append("country: ").append(info.country).append("\n");
        } else {
            sb.append("relationRet.persons is bad");
        }

    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        Log.d("==[YSDK_LOGIN", "onTimeLimitNotify-------------------------"+ret.toString());
        // Every rule family, listed or not, reaches the same break, so any result with ret 0 is
        // passed to limitNotify and a nonzero ret is only logged.
        if(ret.ret == 0){
            switch (ret.ruleFamily) {
                case "xg_holiday_noplay":
                case "xg_work_noplay":
                case "xg_work_tip":
                case "xg_holiday_tip":
                case "xg_alltime_noplaytime":
                case "xg_guset":
                default:
                    break;
            }
            YSDKMgr.limitNotify(ret);
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        Log.d("==[YSDK_LOGIN", "onLoginLimitNotify-------------------------"+ret.toString());
        // Handled the same way as onTimeLimitNotify: the rule family has no effect and only ret 0
        // is forwarded.
        if(ret.ret == 0){
            switch (ret.ruleFamily) {
                case "xg_holiday_noplay":
                case "xg_work_noplay":
                case "xg_work_tip":
                case "xg_holiday_tip":
                case "xg_alltime_noplaytime":
                case "xg_guset":
                default:
                    break;
            }
            YSDKMgr.limitNotify(ret);
        }

    }
}

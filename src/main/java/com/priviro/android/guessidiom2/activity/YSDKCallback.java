/*
 * Receives YSDK login, wakeup, relation and anti-addiction callbacks and forwards the outcomes to
 * static YSDKMgr methods, keeping no state of its own. A successful login starts anti-addiction
 * timing for login types other than 2 and then fetches the login record. Limit notices with ret 0
 * are passed to YSDKMgr.limitNotify.
 */
package com.priviro.android.guessidiom2.activity;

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
	//登录
	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		Log.d("==[YSDK_LOGIN", "OnLoginNotify-------------------------" + ret.toString());
		// Flag 0 starts the login flow below, flag 3103 logs the user out, and every other flag
		// shows the real-name dialog.
		switch (ret.flag) {
			case 0:
				// 登录类型 2 以外的用户需调用防沉迷的游戏开始接口
				if (ret.getLoginType() != 2) {
					YSDKApi.setAntiAddictGameStart();
				}
				YSDKMgr.getLoginRecord();
				break;
			case 3103:
				YSDKMgr.userLogout();
				break;
			default:
				YSDKMgr.showRealNameAlertDialog();
				break;
		}
	}

	//被唤醒
	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		Log.d("==[YSDK_LOGIN", "OnWakeupNotify-------------------------" + ret.toString());
		// Flags 3302 and 3303 leave the session as it is; every other wakeup flag logs the user
		// out.
		switch (ret.flag) {
			case 3302:
			case 3303:
				break;
			default:
				YSDKMgr.userLogout();
				break;
		}
	}

	//查询历史登录列表
	@Override
	public void OnRelationNotify(UserRelationRet relationRet) {
		Log.d("==[YSDK_LOGIN", "OnRelationNotify-------------------------" + relationRet.toString());
		StringBuilder builder = new StringBuilder();
		builder.append("flag:");
		builder.append(relationRet.flag);
		builder.append("\n");
		builder.append("msg:");
		builder.append(relationRet.msg);
		builder.append("\n");
		builder.append("platform:");
		builder.append(relationRet.platform);
		builder.append("\n");
		// Only the first person is read, and only when the list is non-null and non-empty.
		if (relationRet.persons != null && relationRet.persons.size() > 0) {
			PersonInfo info = (PersonInfo) relationRet.persons.firstElement();
			builder.append("UserInfoResponse json:")
					.append("\n")
					.append("nick_name: ")
					.append(info.nickName)
					.append("\n")
					.append("open_id: ")
					.append(info.openId)
					.append("\n")
					.append("userId: ")
					.append(info.userId)
					.append("\n")
					.append("gender: ")
					.append(info.gender)
					.append("\n")
					.append("picture_small: ")
					.append(info.pictureSmall)
					.append("\n")
					.append("picture_middle: ")
					.append(info.pictureMiddle)
					.append("\n")
					.append("picture_large: ")
					.append(info.pictureLarge)
					.append("\n")
					.append("provice: ")
					.append(info.province)
					.append("\n")
					.append("city: ")
					.append(info.city)
					.append("\n")
					.append("country: ")
					.append(info.country)
					.append("\n");
		} else {
			builder.append("relationRet.persons is bad");
		}

	}

	//游戏时长限制提醒
	@Override
	public void onTimeLimitNotify(AntiAddictRet ret) {
		Log.d("==[YSDK_LOGIN", "onTimeLimitNotify-------------------------" + ret.toString());
		// Notices with a non-zero ret are ignored.
		if (ret.ret == 0) {
			// The case bodies are empty, the first case breaks, and the later cases fall through
			// to default, so the switch changes nothing and limitNotify receives the notice next.
			switch (ret.ruleFamily) {
				case "xg_guset":{
						//防沉迷游客身份到达游戏时间上限
					}
					break;
				case "xg_alltime_noplaytime":{
					//游戏正在禁玩时间段
				}
				case "xg_holiday_noplay":{
					//节假日禁玩规则
				}
				case "xg_work_noplay":{
					//工作日禁玩规则

				}
				case "xg_holiday_tip":{
					//节假日健康游戏提醒
				}
				case "xg_work_tip":{
					//工作日健康游戏提醒
				}
				default:{

					break;
				}

			}
			YSDKMgr.limitNotify(ret);
		}
	}

	@Override
	public void onLoginLimitNotify(AntiAddictRet ret) {
		Log.d("==[YSDK_LOGIN", "onLoginLimitNotify-------------------------" + ret.toString());
		if (ret.ret == 0) {
		// This follows the same pattern as onTimeLimitNotify: every case falls through to default,
		// so the handling is left to YSDKMgr.limitNotify.
		switch (ret.ruleFamily) {
			case "xg_guset":{
				//防沉迷游客身份到达游戏时间上限
			}
			case "xg_alltime_noplaytime":{
				//游戏正在禁玩时间段

			}
			case "xg_holiday_noplay":{
				//节假日禁玩规则

			}
			case "xg_work_noplay":{
				//工作日禁玩规则

			}
			case "xg_holiday_tip":{
				//节假日健康游戏提醒

			}
			case "xg_work_tip":{
				//工作日健康游戏提醒

			}
			default:{

				break;
			}

		}
			YSDKMgr.limitNotify(ret);
		}
	}
}

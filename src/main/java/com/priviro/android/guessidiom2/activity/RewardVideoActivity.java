/*
 * Loads, shows and reports one mediated rewarded video ad through a single shared instance, and
 * passes the results to the Cocos JavaScript layer. initAd stores the host AppActivity and starts
 * a load. laodAdWithCallback loads at once when the mediation config is ready, and otherwise waits
 * for mSettingConfigCallback. loadAd replaces mttRewardAd, and its load callback sets loadSuccess.
 * showRewardVideoAd checks loadSuccess together with isReady before it attaches
 * mTTRewardedAdListener and shows the ad. The listener posts click and reward events, evaluates JS
 * functions on the GL thread, and reloads after a close or a show failure. initAd must run first,
 * because loads and every bridge call use mActivity.
 */
package com.priviro.android.guessidiom2.activity;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.priviro.android.guessidiom2.AppActivity;
import com.priviro.android.guessidiom.MyApplication;
import com.priviro.android.guessidiom2.NebulaPlay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideoActivity extends Activity {
	private final String TAG = "RewardVideoActivity";
	public AppActivity mActivity = null;
	/**
	 * Starts as the load placement. A show call with no ready ad, or a close, switches it to
	 * MyApplication.mPlacementId_rewardvideo, so every later reload uses that id.
	 */
	private String mVerticalCodeId = MyApplication.mPlacementId_rewardvideo_load;
	private String mHorizontalCodeId = "";
	private String adScene = "";
	/**
	 * Set true when the ad loads or caches, and false when a load fails. showRewardVideoAd also
	 * needs isReady, because a reload after a close leaves this true while the new ad is still
	 * loading.
	 */
	private boolean loadSuccess;
	private GMRewardAd mttRewardAd;
	private static RewardVideoActivity mInstace;
	private String curAdUnitId = "";

	/**
	 * Reset on each show, so click event 71 is posted once per shown ad while clickRewardVideo
	 * still reaches JS on every click.
	 */
	private boolean isClick = false;
	/**
	 * Picks the code id and orientation (1 with mVerticalCodeId, 2 with mHorizontalCodeId) for
	 * reloads from the config callback and after a show failure.
	 */
	private boolean isVertical = true;

	/**
	 * Creates the instance with a plain constructor on the first call and returns that same object
	 * afterwards.
	 */
	public static RewardVideoActivity getInstance() {
		if (mInstace == null)
			mInstace = new RewardVideoActivity();
		return mInstace;
	}

	/**
	 * Loads vertically, with orientation 1 and the current vertical code id.
	 */
	public void initAd(AppActivity activity) {
		this.mActivity = activity;
		laodAdWithCallback(mVerticalCodeId, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy");
		// Unregistering stops a config that arrives later from starting a load for this instance.
		GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
		if (mttRewardAd != null) {
			mttRewardAd.destroy();
		}
	}

	/**
	 * 配置加载成功回调
	 */
	private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
		@Override
		public void configLoad() {
			Log.e(TAG, "load ad 在config 回调中加载广告");
			if (isVertical)
				loadAd(mVerticalCodeId, 1);
			else
				loadAd(mHorizontalCodeId, 2);
		}
	};

	/**
	 * When the config is not ready, the codeId and orientation arguments are not kept, and the
	 * config callback picks them from isVertical instead. For the calls in this class, which pass
	 * mVerticalCodeId and 1 while isVertical is true, this gives the same load.
	 */
	private void laodAdWithCallback(String codeId, int orientation) {
		if (GMMediationAdSdk.configLoadSuccess()) {
			Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
			loadAd(codeId, orientation);
		} else {
			Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
			GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
		}
	}

	private void loadAd(String codeId, int orientation) {
		//创建激励广告request对象
		if (mttRewardAd != null) {
			mttRewardAd.destroy();
		}
		mttRewardAd = new GMRewardAd(mActivity, codeId);
		curAdUnitId = codeId;

		Map<String, String> customData = new HashMap<>();
		customData.put("pangle", "pangle media_extra");
		customData.put("gdt", "gdt custom data");
		customData.put("ks", "ks custom data");

		// The ad is muted at zero volume, gives one reward unit under the name set below, and uses
		// MyApplication.oaid as the user id.
		GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
				.setMuted(true)
				//激励视频音量大小
				.setVolume(0.0f)
				//设置是否使用sdk默认的SurfaceView播放视频广告
				.setUseSurfaceView(true)
				.setOrientation(orientation)//期望视频的播放方向
				.setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
				.setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
				.setCustomData(customData)
				.setRewardName("阳光币") //奖励的名称
				.setRewardAmount(1)  //奖励的数量
				.setUserID(MyApplication.oaid)  //用户id
				.build();
		// mttRewardAd is replaced on every load, so show and the listener read the newest ad.
		mttRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
			@Override
			public void onRewardVideoAdLoad() {
				loadSuccess = true;
				// The bidding list is only logged, and a null list skips the loop.
				List<GMAdEcpmInfo> list = mttRewardAd.getMultiBiddingEcpm();
				if (list != null) {
					for (GMAdEcpmInfo info : list) {
						Log.e(TAG, "多阶+client相关信息 AdNetworkPlatformId" + info.getAdNetworkPlatformId() + "  AdNetworkRitId:" + info.getAdNetworkRitId() + "  ReqBiddingType:" + info.getReqBiddingType()
								+ "  PreEcpm:" + info.getPreEcpm() + "  LevelTag:" + info.getLevelTag() + "  ErrorMsg:" + info.getErrorMsg());
					}
				}

				Log.e(TAG, "load RewardVideo ad success !" + mttRewardAd.isReady());
				if (mttRewardAd != null) {
					Log.d(TAG, "reward ad loadinfos: " + mttRewardAd.getAdLoadInfoList());
				}
			}

			@Override
			public void onRewardVideoCached() {
				Log.d(TAG, "onRewardVideoCached....缓存成功" + mttRewardAd.isReady());
				loadSuccess = true;
			}

			@Override
			public void onRewardVideoLoadFail(AdError loadAdError) {
				// A load failure is reported to JS as videoFail, and nothing retries here; the
				// next showRewardVideoAd call reloads.
				loadSuccess = false;
				Log.e(TAG, "load RewardVideo ad error : " + loadAdError.code + ", " + loadAdError.message);
				if (mttRewardAd != null) {
					Log.d(TAG, "reward ad loadinfos: " + mttRewardAd.getAdLoadInfoList());
				}
				sendFailReward();
			}
		});
	}

	//用来展示 SDK 内部封装的广告代码位视屏广告
	public void showRewardVideoAd(String scene) {
		this.adScene = scene;
		// Example: after onRewardVideoLoadFail, loadSuccess is false, so the call goes to the else
		// branch, which reloads but sends nothing to JS for this call.
		if (loadSuccess && mttRewardAd != null && mttRewardAd.isReady()) {
			// The listener is attached here, just before each show, rather than at load time.
			mttRewardAd.setRewardAdListener(mTTRewardedAdListener);
			mttRewardAd.showRewardAd(mActivity);

			Log.e(TAG, "adNetworkPlatformId: " + mttRewardAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + mttRewardAd.getAdNetworkRitId() + "   preEcpm: " + mttRewardAd.getPreEcpm());
			changeEcpm(mttRewardAd.getPreEcpm());
			// info holds preEcpm, the network platform id and the rit id as strings. It is posted
			// as event 4 with the current code id, after the ecpm has gone to JS through
			// changeEcpm.
			String[] info = new String[]{mttRewardAd.getPreEcpm(), mttRewardAd.getAdNetworkPlatformId() + "", mttRewardAd.getAdNetworkRitId() + ""};
			NebulaPlay.getInstance().UserVideoLogPost(4, info, curAdUnitId, mActivity);

			isClick = false;
			// Cocos JS is evaluated on the GL thread, so every bridge call here is wrapped in
			// runOnGLThread.
			mActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxJavascriptJavaBridge.evalString("setRewardAdStartTime()");
				}
			});
		} else {
			Log.d(TAG, "loadSuccess=" + loadSuccess + ",mttRewardAd=" + mttRewardAd + ", mttRewardAd.isReady():" + (mttRewardAd != null && mttRewardAd.isReady()));
			// With no ready ad, the placement switches to the main reward id and a vertical reload
			// starts.
			mVerticalCodeId = MyApplication.mPlacementId_rewardvideo;
			laodAdWithCallback(mVerticalCodeId, 1);
		}
	}

	private GMRewardedAdListener mTTRewardedAdListener = new GMRewardedAdListener() {
		@Override
		public void onRewardedAdShow() {
			Log.d(TAG, "onRewardedAdShow");
		}

		@Override
		public void onRewardedAdShowFail(AdError error) {
			// With a null error, the log shows code 0 and an empty message.
			int code = 0;
			String message = "";
			if (error != null) {
				code = error.thirdSdkErrorCode;
				message = error.thirdSdkErrorMessage;
			}
			Log.d(TAG, "onRewardedAdShowFail, errCode: " + code + ", errMsg: " + message);

			// Reloads with the current code id before telling JS that the show failed.
			if (isVertical)
				loadAd(mVerticalCodeId, 1);
			else
				loadAd(mHorizontalCodeId, 2);

			sendFailReward();
		}

		@Override
		public void onRewardClick() {
			Log.d(TAG, "onRewardClick");
			// info is built on every click but posted only on the first click after a show.
			String[] info = new String[]{mttRewardAd.getPreEcpm(), mttRewardAd.getAdNetworkPlatformId() + "", mttRewardAd.getAdNetworkRitId() + ""};
			if (!isClick) {
				isClick = true;
				NebulaPlay.getInstance().UserVideoLogPost(71, info, curAdUnitId, mActivity);
			}
			mActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxJavascriptJavaBridge.evalString("clickRewardVideo()");
				}
			});


		}

		@Override
		public void onRewardedAdClosed() {
			Log.d(TAG, "onRewardedAdClosed");
			// Each close reloads on the main placement, so a later show can find a fresh ad.
			mVerticalCodeId = MyApplication.mPlacementId_rewardvideo;
			laodAdWithCallback(mVerticalCodeId, 1);
		}

		//视频播放完成回调
		@Override
		public void onVideoComplete() {
			Log.d(TAG, "onVideoComplete");
		}

		@Override
		public void onVideoError() {
			Log.d(TAG, "onVideoError");
		}

		//奖励验证回调
		@Override
		public void onRewardVerify(RewardItem rewardItem) {
			// Only a gdt network entry is logged, with its transId; other network names match no
			// case.
			Map<String, Object> customData = rewardItem.getCustomData();
			if (customData != null) {
				String adnName = (String) customData.get("adnName");
				switch (adnName) {
					case "gdt":
						Log.d(TAG, "rewardItem gdt: " + customData.get("transId"));
						break;
				}
			}
			Log.d(TAG, "onRewardVerify");
			// Event 1 posts the reward with the same info layout as show and click.
			String[] info = new String[]{mttRewardAd.getPreEcpm(), mttRewardAd.getAdNetworkPlatformId() + "", mttRewardAd.getAdNetworkRitId() + ""};
			NebulaPlay.getInstance().UserVideoLogPost(1, info, curAdUnitId, mActivity);
			mActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					// The ecpm of the rewarded ad, read before a close can replace mttRewardAd.
					Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('" + info[0] + "','REWARD_VIDEO')");
				}
			});
			// JS receives the reward only from this verify callback, not from onVideoComplete.
			sendReward();
		}

		@Override
		public void onSkippedVideo() {

		}
	};

	private void sendReward() {
		Log.e(TAG, "sendReward");
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// videoSuccess and getRewardAdResult run in this order within one GL-thread task.
				Cocos2dxJavascriptJavaBridge.evalString("testMethod('videoSuccess')");
				Cocos2dxJavascriptJavaBridge.evalString("getRewardAdResult()");
			}
		});
	}

	private void sendFailReward() {
		Log.e(TAG, "sendFailReward");
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("testMethod('videoFail')");
			}
		});
	}

	private void sendLoadFailReward() {
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("callOCFail()");
			}
		});
	}

	private void changeEcpm(String preEcpm) {
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// The ecpm is spliced in unquoted, so JS evaluates it as an expression: a preEcpm
				// of 12.5 gives changeEcpm(12.5), while totalEcpm receives the value as a quoted
				// string.
				Cocos2dxJavascriptJavaBridge.evalString("changeEcpm(" + preEcpm + ")");
			}
		});
	}

}

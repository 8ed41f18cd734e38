/*
 * Static entry points that the game's JavaScript calls to drive ads, analytics and app exit. Each
 * method posts its work to a handler on the main looper, so ad SDK and UI calls run on the main
 * thread whichever thread the call arrives on. Ad methods delegate to the ad singletons. The two
 * Umeng event methods read mMainActivity, which must be set before they run.
 */
package com.priviro.android.guessidiom2.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.priviro.android.guessidiom2.AppActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class JSBridge {

	/**
	 * Bound to the main looper, so every posted Runnable runs on the UI thread in post order.
	 */
	public static Handler m_Handler = new Handler(Looper.getMainLooper());
	/**
	 * Must be assigned before UMonEvent or UMonEventWithParam runs, since their Runnables
	 * dereference it.
	 */
	public static AppActivity mMainActivity = null;

	public static void finishGuide(String id){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public static void totalEcpmBehaviors(String ecpm){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				AppActivity.UMPayEvent(ecpm);
			}
		});
	}

	public static void initVideo(String id){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				AppActivity.initVideo();
			}
		});
	}

	public static void showRewardVideoAd(final String scene){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				RewardVideoActivity.getInstance().showRewardVideoAd(scene);
			}
		});
	}

	/**
	 * Loading the banner and closing the other native ad keep only one of the two on screen;
	 * showNativeAd does the reverse.
	 */
	public static void showBannerAd(){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				NativeBannerAdActivity.getInstance().loadNativeAd();
				NativeAdActivity.getInstance().closeNative();
			}
		});
	}

	public static void closeBannerAd(){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				NativeBannerAdActivity.getInstance().closeNative();
			}
		});
	}

	public static void showInstertitialAd(){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				InterstitialActivity.getInstance().showInterstitialAd();
			}
		});
	}

	/**
	 * Goes to the full-screen interstitial, which either shows a ready ad or starts a new load.
	 */
	public static void showInstertitialFullAd(){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				InterstitialFullActivity.getInstance().showInterstitialAd();
			}
		});
	}

	public static void showNativeAd(){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				NativeAdActivity.getInstance().loadNativeAd();
				NativeBannerAdActivity.getInstance().closeNative();
			}
		});
	}

	public static void closeNative(){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				NativeAdActivity.getInstance().closeNative();
			}
		});
	}

	public static void UMonEvent(final String eventId)
	{
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				Context context = mMainActivity.getApplicationContext();
				MobclickAgent.onEvent(context, eventId);
			}
		});
	}

	public static void UMonEventWithParam(final String eventId, final String param){

		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				// The single parameter is sent under the key "type", so each event carries at most
				// one attribute.
				map.put("type",param);
				Context context = mMainActivity.getApplicationContext();
				MobclickAgent.onEvent(context, eventId,map);
			}
		});

	}

	/**
	 * Posting the exit lets Runnables queued earlier on the main thread run before the process
	 * ends with status 0.
	 */
	public static void exitApp(String id){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				System.exit(0);
			}
		});
	}

}

/*
 * Static hooks that each post their work to a Handler on the main looper, so ad singletons,
 * analytics calls and process exit run on the UI thread whichever thread calls them. Showing a
 * banner closes the native ad, and showing a native ad closes the banner, so only one of the two
 * stays open. The analytics hooks read mMainActivity when their runnable runs, so it must be
 * assigned first.
 */
package com.priviro.android.guessidiom.activity;

import android.os.Handler;
import android.os.Looper;

import com.priviro.android.guessidiom.AppActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class JSBridge {
    /**
     * Dereferenced without a null check inside UMonEvent and UMonEventWithParam.
     */
    public static AppActivity mMainActivity = null;

    /**
     * Bound to the main looper when the class loads, so every posted runnable runs on the UI
     * thread in posting order.
     */
    static public Handler m_Handler = new Handler(Looper.getMainLooper());

    //新手引导结束
    static public void finishGuide(final String data) {
        m_Handler.post(new Runnable() {
            public void run() {
            }
        });
    }

    //广告展示，打点行为
    static public void totalEcpmBehaviors(final String ecpm) {
        m_Handler.post(new Runnable() {
            public void run() {
                // The ecpm string is forwarded unchanged to AppActivity.UMPayEvent.
                AppActivity.UMPayEvent(ecpm);
            }
        });
    }

    //初始化激励视频广告
    static public void initVideo(final String data) {
        m_Handler.post(new Runnable() {
            public void run() {
                AppActivity.initVideo();
            }
        });
    }

    //展示激励视频广告
    static public void showRewardVideoAd(final String param) {
        m_Handler.post(new Runnable() {
            public void run() {
                // The param string is passed through to the reward video singleton without
                // parsing.
                RewardVideoActivity.getInstance().showRewardVideoAd(param);
            }
        });
    }

    //展示悬浮广告
    static public void showBannerAd() {
        m_Handler.post(new Runnable() {
            public void run() {
                // Loads the banner first and then closes the native ad.
                NativeBannerAdActivity.getInstance().loadNativeAd();
                //关闭原生广告
                NativeAdActivity.getInstance().closeNative();
            }
        });
    }

    //关闭悬浮广告
    static public void closeBannerAd() {
        m_Handler.post(new Runnable() {
            public void run() {
                NativeBannerAdActivity.getInstance().closeNative();
            }
        });
    }

    //展示插屏广告
    static public void showInstertitialAd() {
        m_Handler.post(new Runnable() {
            public void run() {
                // Uses InterstitialActivity, a separate class from the full-screen
                // InterstitialFullActivity used by showInstertitialFullAd.
                InterstitialActivity.getInstance().showInterstitialAd();
            }
        });
    }

    //展示全屏插屏广告
    static public void showInstertitialFullAd() {
        m_Handler.post(new Runnable() {
            public void run() {
                InterstitialFullActivity.getInstance().showInterstitialAd();
            }
        });
    }

    //展示原生广告
    static public void showNativeAd() {
        m_Handler.post(new Runnable() {
            public void run() {
                //加载原生广告
                NativeAdActivity.getInstance().loadNativeAd();
                //关闭悬浮广告
                NativeBannerAdActivity.getInstance().closeNative();
            }
        });
    }

    //关闭原生广告
    static public void closeNative() {
        m_Handler.post(new Runnable() {
            public void run() {
                NativeAdActivity.getInstance().closeNative();
            }
        });
    }

    // 统计事件钩子函数
    static public void UMonEvent(final String event) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(mMainActivity.getApplicationContext(), event);
            }
        });
    }

    // 统计带属性的事件钩子函数
    static public void UMonEventWithParam(final String event, final String attribute) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // A new map is built for each call, with the attribute stored under the key
                // "type".
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", attribute);
                MobclickAgent.onEvent(mMainActivity.getApplicationContext(), event, map);
            }
        });
    }

    // 退出app钩子函数
    static public void exitApp(final String data) {
        m_Handler.post(new Runnable() {
            public void run() {
                // Ends the whole process at once with status 0 instead of finishing activities.
                System.exit(0);
            }
        });
    }
}

/*
 * Static entry points that forward to native code. Each one posts its work to a Handler on the
 * main looper, so the caller returns at once and the work runs later on the UI thread. Calls go to
 * the ad singletons, to the host AppActivity or to the analytics agent. mMainActivity must be
 * assigned before any task that uses it runs.
 */
package com.priviro.android.superanswer2.activity;

import android.os.Handler;
import android.os.Looper;

import com.priviro.android.superanswer2.AppActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class JSBridge {
    /**
     * Assigned from outside this class; the posted tasks in totalEcpmBehaviors, initVideo,
     * UMonEvent and UMonEventWithParam dereference it when they run.
     */
    public static AppActivity mMainActivity = null;
    /**
     * Created when the class loads and bound to the main looper, so every posted Runnable runs on
     * the UI thread in the order it was posted.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * Posts an empty task; the string argument is not used.
     */
    public static void finishGuide(final String str)
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void totalEcpmBehaviors(final String ecpm)
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.UMPayEvent(ecpm);
            }
        });
    }

    public static void initVideo(final String str)
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.initVideo();
            }
        });
    }

    public static void showRewardVideoAd(final String str)
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Passes the caller's string unchanged to the reward video singleton.
                RewardVideoActivity.getInstance().showRewardVideoAd(str);
            }
        });
    }

    public static void showBannerAd()
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Opening the banner closes the native ad, and showNativeAd does the reverse, so
                // these calls never leave both shown.
                NativeBannerAdActivity.getInstance().loadNativeAd();
                NativeAdActivity.getInstance().closeNative();
            }
        });
    }

    public static void closeBannerAd()
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                NativeBannerAdActivity.getInstance().closeNative();
            }
        });
    }

    public static void showInstertitialAd()
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialActivity.getInstance().showInterstitialAd();
            }
        });
    }

    public static void showInstertitialFullAd()
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The full-screen singleton either shows a ready ad or starts loading one.
                InterstitialFullActivity.getInstance().showInterstitialAd();
            }
        });
    }

    public static void showNativeAd()
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                NativeAdActivity.getInstance().loadNativeAd();
                NativeBannerAdActivity.getInstance().closeNative();
            }
        });
    }

    public static void closeNative()
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                NativeAdActivity.getInstance().closeNative();
            }
        });
    }


    public static void UMonEvent(final String str) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(mMainActivity.getApplicationContext(), str);
            }
        });
    }

    public static void UMonEventWithParam(final String str, final String param) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // A new map is built for each call, holding one attribute keyed type with the
                // value param.
                HashMap<String, String> m = new HashMap<String, String>();
                m.put("type", param);
                MobclickAgent.onEvent(mMainActivity.getApplicationContext(), str, m);
            }
        });
    }

    /**
     * param is not used; System.exit(0) ends the process once the main thread runs the task.
     */
    public static void exitApp(final String param)
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        });
    }
}

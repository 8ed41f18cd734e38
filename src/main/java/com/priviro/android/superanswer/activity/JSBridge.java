/*
 * Static methods that each post one action to a main-looper Handler and return before it runs.
 * This lets callers on any thread trigger ad display, analytics events or app exit. Ad actions go
 * to the singleton ad helpers and to AppActivity statics. The two analytics methods read
 * mMainActivity, which must be assigned before their posted actions run.
 */
package com.priviro.android.superanswer.activity;

import android.os.Handler;
import android.os.Looper;

import com.priviro.android.superanswer.AppActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class JSBridge {
    /**
     * Bound to the main looper, so every posted action runs on the main thread in posting order.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Assigned elsewhere; only UMonEvent and UMonEventWithParam read it.
     */
    public static AppActivity mMainActivity = null;

    /**
     * The value is ignored, and the posted action does nothing.
     */
    public static void finishGuide(String value) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    /**
     * The eCPM string is passed unchanged to AppActivity.UMPayEvent.
     */
    public  static  void totalEcpmBehaviors(String ecpm)
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AppActivity.UMPayEvent(ecpm);
            }
        });
    }
    /**
     * The value is ignored; only AppActivity.initVideo runs.
     */
    public  static  void initVideo(String value)
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AppActivity.initVideo();
            }
        });

    }
    public  static  void showRewardVideoAd(String scene)
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                RewardVideoActivity.getInstance().showRewardVideoAd(scene);
            }
        });

    }
    /**
     * Banner and native ads are exclusive: loading the banner closes the native ad, and
     * showNativeAd does the reverse.
     */
    public  static void showBannerAd()
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                NativeBannerAdActivity.getInstance().loadNativeAd();
                NativeAdActivity.getInstance().closeNative();
            }
        });
    }
    public  static void closeBannerAd() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                NativeBannerAdActivity.getInstance().closeNative();
            }
        });
    }
    /**
     * Goes to InterstitialActivity, while showInstertitialFullAd goes to InterstitialFullActivity.
     */
    public  static void showInstertitialAd()
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialActivity.getInstance().showInterstitialAd();
            }
        });
    }
    public  static void showInstertitialFullAd()
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialFullActivity.getInstance().showInterstitialAd();
            }
        });
    }
    public  static void showNativeAd()
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                NativeAdActivity.getInstance().loadNativeAd();
                NativeBannerAdActivity.getInstance().closeNative();
            }
        });
    }
    public  static void closeNative()
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                NativeAdActivity.getInstance().closeNative();
            }
        });
    }
    public  static  void UMonEvent(String key)
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(mMainActivity.getApplicationContext(),key);
            }
        });
    }
    public  static  void UMonEventWithParam(String key,String value)
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // A new map per event holds the value under the fixed key "type".
                HashMap<String,String> m_hashmap = new HashMap<String,String>();
                m_hashmap.put("type",value);
                MobclickAgent.onEvent(mMainActivity.getApplicationContext(),key,m_hashmap);
            }
        });
    }
    public static  void exitApp(String key)
    {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Ends the process with status 0; the key is ignored.
                System.exit(0);
            }
        });
    }


}

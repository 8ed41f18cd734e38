// Stand-in for the ad mediation SDK (com.bytedance.msdk): one native feed test ad.
// Express ads: render() posts onRenderSuccess(-1, -2) (MATCH_PARENT x WRAP_CONTENT); getExpressView()
// is a plain "AD" view that fires onAdShow (once) the first time it is shown on screen, and whose
// click fires onAdClick. Self-rendered ads: registerView() makes the click and creative views fire
// onAdClick and fires onAdShow the first time the container is shown on screen (View.isShown()).
// All events are posted on the main looper.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.nativeAd.TTNativeAdAppInfo;
import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.standin.TestAds;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GMNativeAd {
    /** Image modes given to self-rendered ads in turn: large, small, group, video, vertical image, vertical video. */
    private static final int[] IMAGE_MODES = {3, 2, 4, 5, 16, 15};

    private final Activity activity;
    private final TestAds.Served served;
    private final boolean express;
    private final int imageMode;
    private volatile GMNativeAdListener listener;
    private volatile boolean destroyed;
    private boolean shown;
    private View expressView;

    GMNativeAd(Activity activity, TestAds.Served served, boolean express, int index) {
        this.activity = activity;
        this.served = served;
        this.express = express;
        this.imageMode = IMAGE_MODES[index % IMAGE_MODES.length];
    }

    public boolean isExpressAd() {
        return express;
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * The video listener is ignored in this stub, so no video events ever come, unlike the real
     * SDK.
     */
    public void setVideoListener(GMVideoListener listener) {
    }

    /**
     * The dislike callback given here is ignored. Only a callback set on the GMAdDislike from
     * getDislikeDialog ever hears onShow.
     */
    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
    }

    public boolean hasDislike() {
        return true;
    }

    public GMAdDislike getDislikeDialog(Activity activity) {
        return new GMAdDislike();
    }

    /**
     * No drawing is done in this stub, so onRenderFail never comes and the size is always -1 x -2.
     * The real SDK renders the ad before it answers.
     */
    public void render() {
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                GMNativeAdListener l = listener;
                if (express && !destroyed && l instanceof GMNativeExpressAdListener) {
                    ((GMNativeExpressAdListener) l).onRenderSuccess(-1, -2);
                }
            }
        });
    }

    /** The express ad's view (the same view on every call); null for self-rendered ads. */
    public View getExpressView() {
        if (!express) {
            return null;
        }
        if (expressView == null) {
            View view = TestAds.makeAdView(activity, "AD");
            watch(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postClick();
                }
            });
            expressView = view;
        }
        return expressView;
    }

    public void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             GMViewBinder viewBinder) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postClick();
            }
        };
        for (List<View> views : Arrays.asList(clickViews, creativeViews)) {
            if (views == null) {
                continue;
            }
            for (View v : views) {
                if (v != null) {
                    v.setOnClickListener(click);
                }
            }
        }
        if (container != null) {
            watch(container);
        }
    }

    /**
     * The title, description, source, image URLs, interaction type and app info are fixed in this
     * stub. In the real SDK they come from the served ad.
     */
    public String getTitle() {
        return "Test ad " + served.ritId;
    }

    public String getDescription() {
        return "Test ad description";
    }

    public String getSource() {
        return "Test network";
    }

    public String getIconUrl() {
        return "https://example.com/ad/icon.png";
    }

    public String getImageUrl() {
        return "https://example.com/ad/image.png";
    }

    public List<String> getImageList() {
        return Collections.unmodifiableList(Arrays.asList(
                "https://example.com/ad/image1.png",
                "https://example.com/ad/image2.png",
                "https://example.com/ad/image3.png"));
    }

    public int getAdImageMode() {
        return imageMode;
    }

    /** 4 = download. */
    public int getInteractionType() {
        return 4;
    }

    public String getActionText() {
        return "Download";
    }

    public TTNativeAdAppInfo getNativeAdAppInfo() {
        return new TTNativeAdAppInfo("Test app", "Test author", 1024L, "https://example.com/ad/permissions",
                "https://example.com/ad/privacy", "1.0", Collections.singletonMap("INTERNET", "network access"));
    }

    public String getPreEcpm() {
        return served.preEcpm;
    }

    public int getAdNetworkPlatformId() {
        return served.platformId;
    }

    public String getAdNetworkRitId() {
        return served.ritId;
    }

    public void destroy() {
        destroyed = true;
    }

    private void watch(View view) {
        TestAds.onFirstShown(view, new Runnable() {
            @Override
            public void run() {
                GMNativeAdListener l = listener;
                if (shown || destroyed || l == null) {
                    return;
                }
                shown = true;
                l.onAdShow();
            }
        });
    }

    private void postClick() {
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                GMNativeAdListener l = listener;
                if (!destroyed && l != null) {
                    l.onAdClick();
                }
            }
        });
    }
}

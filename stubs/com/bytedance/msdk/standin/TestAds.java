// Stand-in for the ad mediation SDK (com.bytedance.msdk): shared helpers of the test-ad service
// (main-looper posting, load checks, served-ad numbers, the plain ad views). An ad counts as shown,
// and reports onAdShow, once its view is on screen (View.isShown()), not when it is only attached.
package com.bytedance.msdk.standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TestAds {
    /** Network platform id reported for every test ad. */
    public static final int TEST_NETWORK_PLATFORM_ID = 1;
    /** AdError code: loadAd before GMMediationAdSdk.initialize. */
    public static final int ERROR_NOT_INITIALIZED = 10001;
    /** AdError code: loadAd with a null or empty ad unit id. */
    public static final int ERROR_EMPTY_AD_UNIT_ID = 10002;
    /** AdError code: show of an ad that is not ready. */
    public static final int ERROR_NOT_READY = 10003;

    private static int serial;

    private TestAds() {
    }

    /** Runs the task later on the main looper. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Posts the steps one after another: each is posted only once the one before it has run, so
     * what a step posts itself runs before the next step, as time passes between them on a device.
     */
    public static void postInTurn(final Runnable... steps) {
        post(new Runnable() {
            @Override
            public void run() {
                steps[0].run();
                if (steps.length > 1) {
                    postInTurn(java.util.Arrays.copyOfRange(steps, 1, steps.length));
                }
            }
        });
    }

    /** Returns the error a load must answer with, or null when test ads can be served. */
    public static AdError checkLoad(String adUnitId) {
        if (!GMMediationAdSdk.configLoadSuccess()) {
            return new AdError(ERROR_NOT_INITIALIZED, "ad SDK is not initialised");
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return new AdError(ERROR_EMPTY_AD_UNIT_ID, "ad unit id is empty");
        }
        return null;
    }

    /** Numbers one served test ad: preEcpm "101.00", "102.00", ... rit id "test-rit-1", ... */
    public static synchronized Served serve(String adUnitId) {
        serial++;
        return new Served(adUnitId, (100 + serial) + ".00", TEST_NETWORK_PLATFORM_ID, "test-rit-" + serial);
    }

    /** A plain ad view: a coloured TextView with the given text. */
    public static TextView makeAdView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x33, 0x66, 0xCC));
        view.setPadding(16, 16, 16, 16);
        view.setClickable(true);
        return view;
    }

    /**
     * Runs the task (posted on the main looper) once, the first time the view is shown: attached to
     * a window, with it and all its parents visible (View.isShown()), as checked before each draw.
     */
    public static void onFirstShown(final View view, final Runnable task) {
        if (view.isShown()) {
            post(task);
            return;
        }
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (view.isShown()) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    post(task);
                }
                return true;
            }
        });
    }

    /** The numbers of one served test ad. */
    public static final class Served {
        public final String adUnitId;
        public final String preEcpm;
        public final int platformId;
        public final String ritId;

        Served(String adUnitId, String preEcpm, int platformId, String ritId) {
            this.adUnitId = adUnitId;
            this.preEcpm = preEcpm;
            this.platformId = platformId;
            this.ritId = ritId;
        }

        public GMAdEcpmInfo ecpmInfo() {
            return new GMAdEcpmInfo(platformId, ritId, 0, preEcpm, "test", "");
        }
    }

    /** The per-loader state shared by the four ad kinds: last served ad and a load log. */
    public static final class LoadState {
        private final List<String> loadInfos = new ArrayList<>();
        private final List<Served> served = new ArrayList<>();
        private int generation;

        /** Starts a load; the returned number is checked with isCurrent when the answer runs. */
        public synchronized int begin() {
            return ++generation;
        }

        /** Ends the loader: pending answers are dropped. */
        public synchronized void cancel() {
            generation++;
        }

        public synchronized boolean isCurrent(int loadGeneration) {
            return loadGeneration == generation;
        }

        public synchronized void failed(String adUnitId, AdError error) {
            served.clear();
            loadInfos.add("adUnitId=" + adUnitId + " failed code=" + error.code + " message=" + error.message);
        }

        public synchronized void loaded(List<Served> ads) {
            served.clear();
            served.addAll(ads);
            for (Served s : ads) {
                loadInfos.add("adUnitId=" + s.adUnitId + " loaded rit=" + s.ritId + " preEcpm=" + s.preEcpm);
            }
        }

        /** First served ad of the last successful load, or null. */
        public synchronized Served first() {
            return served.isEmpty() ? null : served.get(0);
        }

        public synchronized List<GMAdEcpmInfo> ecpmInfos() {
            List<GMAdEcpmInfo> list = new ArrayList<>();
            for (Served s : served) {
                list.add(s.ecpmInfo());
            }
            return list;
        }

        public synchronized List<String> loadInfos() {
            return Collections.unmodifiableList(new ArrayList<>(loadInfos));
        }
    }
}

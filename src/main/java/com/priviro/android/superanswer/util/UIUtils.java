package com.priviro.android.superanswer.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen sizes and view helpers for the native ad classes.
 */
public class UIUtils {

    // Adding 0.5 before the int cast rounds to the nearest pixel, as the ad classes' own dip2px does.
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // 屏幕宽度，单位px
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // 屏幕宽度，单位dp
    public static float getScreenWidthDp(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return getScreenWidth(context) / scale;
    }

    // A view can have only one parent, so it is detached before it is added elsewhere.
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

/*
 * Declares the lifecycle hooks that an integrated SDK receives when the host activity forwards its
 * own callbacks. init takes a Context, and setGLSurfaceView hands over the GL rendering surface.
 * The remaining methods mirror the Activity methods of the same names.
 */
package com.priviro.android.superanswer2.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * 转发给接入SDK的生命周期回调
 */
public interface SDKInterface {
    void init(Context context);

    void setGLSurfaceView(GLSurfaceView onGLSurfaceView);

    void onResume();
    void onPause();

    void onStart();
    void onStop();

    void onNewIntent(Intent intent);
    void onRestoreInstanceState(Bundle savedInstanceState);
    void onSaveInstanceState(Bundle outState);
    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();

    /**
     * Receives the request code, the result code and the returned Intent of an activity the SDK
     * started; the Intent may be null.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRestart();
    void onDestroy();


}

/*
 * Contract for an SDK adapter that gets a `Context` and the game's `GLSurfaceView`, and then takes
 * the host activity's lifecycle, state, intent, result, back-key and configuration callbacks.
 */
package com.priviro.android.superanswer.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public interface SDKInterface {
    void init(Context context);
    void setGLSurfaceView(GLSurfaceView glSurfaceView);

    void onSaveInstanceState( Bundle outState );
    void onRestoreInstanceState( Bundle savedInstanceState );

    void onRestart();
    void onStart();

    void onResume();

    void onPause();
    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged( Configuration newConfig);
}

/*
 * Contract for an SDK module that is set up with a Context and a GLSurfaceView, then receives the
 * host activity's lifecycle calls, saved-state bundles, new intents, activity results and
 * configuration changes. The interface itself fixes no call order.
 */
package com.priviro.android.guessidiom.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public interface SDKInterface {
    public void init(Context context);
    public void setGLSurfaceView(GLSurfaceView glSurfaceView);
    public void onResume();
    public void onBackPressed();
    public void onPause();
    public void onStart();
    public void onStop();
    public void onDestroy();
    public void onRestart();
    public void onNewIntent(Intent intent);
    public void onRestoreInstanceState(Bundle savedInstanceState);
    public void onSaveInstanceState(Bundle outState);
    public void onActivityResult(int requestCode, int resultCode, final Intent data);
    public void onConfigurationChanged(Configuration newConfig);
}

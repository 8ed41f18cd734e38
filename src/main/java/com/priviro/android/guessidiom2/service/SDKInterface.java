/*
 * Defines an SDK plug-in that follows an Android activity's lifecycle. Beyond setup with a Context
 * and the game's GLSurfaceView, each method matches the Activity callback of the same name. This
 * lets a host activity pass each of its own lifecycle events straight on to the implementation.
 */
package com.priviro.android.guessidiom2.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public interface SDKInterface {

    public void init(Context context);

    public void setGLSurfaceView(GLSurfaceView glSurfaceView);


    public void onResume();

    public void onPause();

    public void onStop();

    public void onDestroy();

    public void onBackPressed();

    public void onConfigurationChanged(Configuration newConfig);

    public void onRestart();

    public void onStart();

    public void onNewIntent(Intent intent);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onSaveInstanceState(Bundle outState);

    public void onRestoreInstanceState(Bundle savedInstanceState);

}

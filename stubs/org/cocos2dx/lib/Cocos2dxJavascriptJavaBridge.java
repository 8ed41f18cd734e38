// Stand-in for the Cocos2d-x JavaScript bridge (org.cocos2dx.lib). There is no script engine here:
// each script the app sends is logged under the tag "evalString", where tests and the start read it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 0;
    }
}

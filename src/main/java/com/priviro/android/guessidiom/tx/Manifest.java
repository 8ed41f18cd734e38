/*
 * Holds the app's custom permission name as a string constant.
 */
package com.priviro.android.guessidiom.tx;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String TT_PANGOLIN = "com.priviro.android.guessidiom.tx.openadsdk.permission.TT_PANGOLIN";
    }

}

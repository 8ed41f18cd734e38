/*
 * Holds the fully qualified name of the app's TT_PANGOLIN custom permission as a constant.
 */
package com.priviro.android.superanswer2.tx;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.priviro.android.superanswer2.tx.openadsdk.permission.TT_PANGOLIN";
    }
}

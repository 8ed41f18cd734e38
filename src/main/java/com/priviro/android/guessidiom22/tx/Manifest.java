/*
 * Holds the same TT_PANGOLIN permission constant, scoped under the guessidiom22 package name.
 */
package com.priviro.android.guessidiom22.tx;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN="com.priviro.android.guessidiom22.tx.openadsdk.permission.TT_PANGOLIN";
    }
}

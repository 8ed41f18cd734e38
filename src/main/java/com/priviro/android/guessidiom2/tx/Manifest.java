/*
 * Holds the TT_PANGOLIN permission name string, scoped under this package's name.
 */
package com.priviro.android.guessidiom2.tx;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN="com.priviro.android.guessidiom2.tx.openadsdk.permission.TT_PANGOLIN";
    }
}

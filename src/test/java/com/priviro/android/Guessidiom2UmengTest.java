/*
 * Runs the UmengJob checks for guessidiom2 under the guessidiom MyApplication, the same
 * application class Guessidiom2Test uses.
 */
package com.priviro.android;

import org.robolectric.annotation.Config;

@Config(application = com.priviro.android.guessidiom.MyApplication.class)
public class Guessidiom2UmengTest extends UmengJob {
    public Guessidiom2UmengTest() {
        super("guessidiom2", com.priviro.android.guessidiom.MyApplication.class);
    }
}

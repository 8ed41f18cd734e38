/*
 * Runs the shared AppJobs suite for guessidiom2, started under the guessidiom MyApplication class.
 */
package com.priviro.android;

import org.robolectric.annotation.Config;

@Config(application = com.priviro.android.guessidiom.MyApplication.class)
public class Guessidiom2Test extends AppJobs {
    public Guessidiom2Test() {
        super("guessidiom2", com.priviro.android.guessidiom.MyApplication.class);
    }
}

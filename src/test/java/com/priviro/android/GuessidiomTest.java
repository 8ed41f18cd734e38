/*
 * Runs AppJobs plus the OwnAppJobs banner, notification and ServiceUtils tests against guessidiom
 * and its MyApplication.
 */
package com.priviro.android;

import org.robolectric.annotation.Config;

@Config(application = com.priviro.android.guessidiom.MyApplication.class)
public class GuessidiomTest extends OwnAppJobs {
    public GuessidiomTest() {
        super("guessidiom", com.priviro.android.guessidiom.MyApplication.class);
    }
}

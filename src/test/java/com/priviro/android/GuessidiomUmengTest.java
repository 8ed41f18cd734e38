/*
 * Runs the UmengJob checks for guessidiom, with the Config annotation and the constructor both
 * naming its MyApplication class.
 */
package com.priviro.android;

import org.robolectric.annotation.Config;

@Config(application = com.priviro.android.guessidiom.MyApplication.class)
public class GuessidiomUmengTest extends UmengJob {
    public GuessidiomUmengTest() {
        super("guessidiom", com.priviro.android.guessidiom.MyApplication.class);
    }
}

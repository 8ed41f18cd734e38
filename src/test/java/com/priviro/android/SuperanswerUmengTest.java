/*
 * Runs the Umeng analytics test of UmengJob for the superanswer app, in a test class of its own.
 */
package com.priviro.android;

import org.robolectric.annotation.Config;

@Config(application = com.priviro.android.superanswer.MyApplication.class)
public class SuperanswerUmengTest extends UmengJob {
    public SuperanswerUmengTest() {
        super("superanswer", com.priviro.android.superanswer.MyApplication.class);
    }
}

/*
 * Runs the AppJobs and OwnAppJobs suites for superanswer2 under its own MyApplication class.
 */
package com.priviro.android;

import org.robolectric.annotation.Config;

@Config(application = com.priviro.android.superanswer2.MyApplication.class)
public class Superanswer2Test extends OwnAppJobs {
    public Superanswer2Test() {
        super("superanswer2", com.priviro.android.superanswer2.MyApplication.class);
    }
}

/*
 * Runs ExampleGame as the Application under Robolectric. The back end is started once before the
 * test. The test then registers ExampleActivity as the launcher, creates the activity and pumps
 * the main looper. It stops when both the interstitial and the rewarded video have printed their
 * close, or after 15 s, and then prints how many reports the back end kept.
 */
package com.start.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs the example game under Robolectric against the back-end stand-in and prints what each call
 * gave back. Started by the README's command, not by the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleGame.class)
public class ExampleRun {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName launcher = new ComponentName(app, ExampleActivity.class);
        // Registers the activity and a MAIN/LAUNCHER filter so a package-manager query for the
        // app's launcher activity finds ExampleActivity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // setup drives the activity through create, start and resume, so onCreate's loads begin
        // here.
        Robolectric.buildActivity(ExampleActivity.class).setup();
        // The test does not fail when the 15000 ms deadline passes; it just stops waiting and
        // prints the count.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && !(ExampleActivity.RESULTS.contains("interstitial closed")
                && ExampleActivity.RESULTS.contains("rewarded video closed: scene_video 101"))) {
            // idle runs the callbacks posted to the main looper, which the library uses for its
            // results; the 20 ms sleep lets background threads make progress between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("[example] reports kept by the back end: " + BackendServer.reports().size());
    }
}

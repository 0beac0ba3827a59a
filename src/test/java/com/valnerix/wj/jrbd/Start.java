/*
 * Finds the launcher activity the way Android does, from the package manager's launch intent for
 * this app. It builds that activity through Robolectric and prints each text its window shows once
 * settle() returns.
 */
package com.valnerix.wj.jrbd;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here (README: "Start"): the stand-in server, then the launcher activity
 * that the manifest names; after the first screen has loaded it prints what the screen shows.
 */
public class Start extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by the name in the launch intent, so no activity is named here.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start and resume, and makes the activity visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        System.out.println("Started " + launcher.getSimpleName() + ", showing:");
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}

/*
 * Boots the app as a launcher would and prints which screen ends up in front, for a manual look
 * rather than an assertion. The launch intent's activity is built first, then each activity that
 * it or its successors ask for is built in turn, so the last one built is the screen shown. The
 * main looper is idled after each step so that queued starts are recorded before they are read.
 */
package com.belmetra.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belmetra.mobile.api.ApiConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app in its host as a launcher would and prints the screen that opens. The host
 * setting points at -Dapp.host (a running stubs/server), else at an in-process one.
 * Run: mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false [-Dapp.host=http://127.0.0.1:8080]
 */
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() {
        String host = System.getProperty("app.host");
        // A missing or empty property keeps the in-process server's URL, which startApp has
        // already set.
        if (host != null && !host.isEmpty()) {
            ApiConfig.setServerUrl(host);
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Follows the chain of started activities until none is queued; activity is left holding
        // the last one built.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Idles for three seconds of wall time so that replies to the host's background requests
        // reach the main looper before anything is printed.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Host: " + ApiConfig.getServerUrl());
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " — " + activity.getTitle());
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // An unknown class name becomes an IllegalStateException, so the run stops instead of
            // printing the wrong screen.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Routes the user as soon as the app opens: to PIN entry when a user is logged in, otherwise to
 * the main screen. On create, it shows the splash layout and deletes any saved PDF file. Routing
 * is posted to a main-thread handler on each resume and cancelled on pause. Because of this, no
 * navigation fires while the activity is in the background.
 */
package com.belmetra.mobile.ui.splash;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belmetra.mobile.R;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.pdf.PdfFileManager;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.pin.enter.EnterPinActivity;

public class SplashActivity extends BaseActivity {

    /**
     * A zero delay still defers routing to a later pass of the main looper, after resume
     * completes.
     */
    private static final long SPLASH_DURATION = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_splash);
        PdfFileManager.deleteSavedFile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pending routing from an earlier resume is dropped first, so resuming twice never queues
        // two navigations.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            if (UserProfileManager.getInstance().isUserLogin()) {
                openCheckPinActivity();
            } else {
                openMainActivity();
            }
        }, SPLASH_DURATION);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here stops a queued navigation from starting a screen while this one is not
        // in the foreground.
        handler.removeCallbacksAndMessages(null);
    }

    private void openMainActivity() {
        MainActivity.startMe(this);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    private void openCheckPinActivity() {
        EnterPinActivity.startMe(this);
        finish();
    }
}

/*
 * Base activity that ties the session PIN lock to the screen lifecycle, runs a per-activity
 * TaskManager between onStart and onStop, logs a content-view event and shows an update dialog on
 * BlockingMessage events. The PIN screen opens in several ways: a Handler countdown of
 * INTERACTION_TIMER that each user interaction restarts, a Timer set to the session expiry, and a
 * flag that a runnable posted in onPause sets and the next onStart reads after the app was in the
 * background. EventBus registration lasts from onStart to onStop.
 */
package com.belmetra.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.belmetra.mobile.BlockingMessage;
import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.TaskManager;
import com.belmetra.mobile.tasks.TaskManagerUtils;
import com.belmetra.mobile.ui.dialog.UpdateDialog;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.map.MapActivity;
import com.belmetra.mobile.ui.pin.enter.EnterPinActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate on the main thread's looper, so both runnables run on the main thread.
     */
    private Handler activeHandler;

    private Runnable activeRunnable;

    /**
     * Only sets shouldMoveToPin, so a screen left in the background for INTERACTION_TIMER shows
     * the PIN screen at its next onStart.
     */
    private Runnable backgroundRunnable;

    /**
     * Session-expiry timer, recreated on each onStart and cancelled in onStop; its task runs on
     * the Timer's own thread.
     */
    Timer timer;

    private final TaskManager taskManager = TaskManagerUtils.newTaskManager();

    Activity activity;

    /**
     * 900000 ms, that is 15 minutes, used for both the inactivity and the background countdowns.
     */
    private static final int INTERACTION_TIMER = 900000;

    /**
     * Cleared by onStart when it opens the PIN screen and by onUserInteraction.
     */
    private boolean shouldMoveToPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shouldMoveToPin = false;
        activeHandler = new Handler();
        // The lambda reads the activity field only when it runs, which is after the assignment
        // below.
        activeRunnable = () -> EnterPinActivity.startMe(activity);
        backgroundRunnable = () -> shouldMoveToPin = true;
        // The inactivity countdown starts only for an active session.
        if (UserProfileManager.getInstance().isSessionActive()) {
            activeHandler.postDelayed(activeRunnable, INTERACTION_TIMER);
            activeHandler.removeCallbacks(backgroundRunnable);
        }
        // Must be set before any runnable or timer task fires, since they all read this field at
        // run time.
        activity = this;
        // Calls the overridable getContentName, so a subclass's value is used.
        logContentEvent();
    }


    @Override
    protected void onStart() {
        super.onStart();
        taskManager.start(this);
        // Set on every start, since onStop cancels the timer. Remaining session time in ms. For
        // example, an expiry 60000 ms ahead gives a one-minute timer; zero or less means already
        // expired, so the PIN screen opens at once.
        long pinTime = UserProfileManager.getInstance().getExpiresDate() - System.currentTimeMillis();
        if (UserProfileManager.getInstance().isSessionActive()) {
            if (pinTime > 0) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        EnterPinActivity.startMe(activity);
                    }
                }, pinTime);
            } else EnterPinActivity.startMe(activity);
        }
        // On return from the background, a flag already set (paused for 15 minutes or more) opens
        // the PIN screen; otherwise the inactivity countdown starts again.
        if (PfrCoreApplication.wasInBackground &&
                UserProfileManager.getInstance().isSessionActive()) {
            // Cancels the pending background runnable so it cannot set the flag after the return.
            activeHandler.removeCallbacks(backgroundRunnable);
            if (shouldMoveToPin) {
                EnterPinActivity.startMe(this);
                shouldMoveToPin = false;
            } else {
                activeHandler.postDelayed(activeRunnable, INTERACTION_TIMER);
            }
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        taskManager.stop();
        // Null if the session was inactive or already expired at every onStart so far.
        if (timer != null) {
            timer.cancel();
        }
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Swaps countdowns: while paused the interaction timer stops and the background one runs,
        // e.g. 15 minutes after pausing the flag is set.
        activeHandler.removeCallbacks(activeRunnable);
        activeHandler.postDelayed(backgroundRunnable, INTERACTION_TIMER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigates to the declared parent activity, clearing activities above it; with no
            // parent it acts like back.
            case android.R.id.home:
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                if (upIntent == null) {
                    onBackPressed();
                } else {
                    upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(upIntent);
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (IllegalStateException | NullPointerException e) {
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // A foreground interaction with an active session restarts the 15-minute countdown and
        // drops any pending background flag.
        if (!PfrCoreApplication.wasInBackground &&
                UserProfileManager.getInstance().isSessionActive()) {
            activeHandler.removeCallbacks(activeRunnable);
            activeHandler.postDelayed(activeRunnable, INTERACTION_TIMER);
            activeHandler.removeCallbacks(backgroundRunnable);
            shouldMoveToPin = false;
        }
    }

    /**
     * Subclasses return a screen name; the default null skips logging.
     */
    protected String getContentName() {
        return null;
    }

    private void logContentEvent() {
        String contentName = getContentName();
        if (contentName != null) {
            Answers.getInstance().logContentView(
                    new ContentViewEvent()
                            .putContentName(contentName)
            );
        }
    }

    public final TaskManager getTaskManager() {
        return taskManager;
    }

    /**
     * Runs on the main thread while the activity is started; on screens other than MainActivity
     * and MapActivity it shows UpdateDialog, and cancelling it opens MainActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlockingMessage event) {
        if (!(this instanceof MainActivity || this instanceof MapActivity)) {
            UpdateDialog dialog = new UpdateDialog(this);
            dialog.show();
            dialog.setOnCancelListener((dialogInterface) ->
                    MainActivity.startMe(this)
            );
        }
    }
}

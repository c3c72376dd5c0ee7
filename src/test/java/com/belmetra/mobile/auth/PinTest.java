/*
 * Exercises the PIN screen after a login stored by signIn. A correct PIN opens the dashboard with
 * a new session, and a PIN the server refuses asks again. An unknown device, three offline misses
 * or the forgot button log out to the guest dashboard. An idle dashboard and an expired session on
 * return both bring the PIN screen back; nextStarted pops the next started activity and gives its
 * class name for comparison.
 */
package com.belmetra.mobile.auth;

import static com.belmetra.mobile.auth.SignInTest.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.belmetra.mobile.AppTestBase;
import com.belmetra.mobile.R;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.ui.about.AboutActivity;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.pin.enter.EnterPinActivity;
import com.belmetra.mobile.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class PinTest extends AppTestBase {

    private String nextStarted() {
        // Throws when nothing was started, because getNextStartedActivity then returns null.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pinUnlocksStoredLoginAndIdleDashboardLocksAgain() throws Exception {
        signIn("1234");
        String oldSession = UserProfileManager.getInstance().getSessionId();
        // Launching splash with a stored login leads to the PIN screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        EnterPinActivity pinScreen = startNext(EnterPinActivity.class);
        typePin(pinScreen, "1234");
        waitUntil(pinScreen::isFinishing);

        // A correct PIN logs in again and replaces the session id that signIn created.
        assertNotEquals(oldSession, UserProfileManager.getInstance().getSessionId());
        MainActivity main = startNext(MainActivity.class);
        // 14 minutes of idle start nothing and one more minute starts the PIN screen, so the lock
        // falls after more than 14 and at most 15 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(EnterPinActivity.class.getName(), nextStarted());
    }

    @Test
    public void wrongPinFromServerAsksAgain() throws Exception {
        signIn("1234");
        EnterPinActivity pinScreen = Robolectric.buildActivity(EnterPinActivity.class).setup().get();
        typePin(pinScreen, "9999");
        waitUntil(() -> pinScreen.findViewById(R.id.pinMismatchText).getVisibility() == View.VISIBLE);

        // The PIN went to the server's loginByPin call, and its refusal leaves the screen open
        // with the mismatch text and no new screen.
        assertTrue(server.requests().contains("POST /api/v1.1/account_mobile loginByPin"));
        assertFalse(pinScreen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The same screen then accepts the correct PIN.
        typePin(pinScreen, "1234");
        waitUntil(pinScreen::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void deviceUnknownToServerForcesLogout() {
        // The stored login is seeded directly instead of through signIn, with "unknown-device"
        // among its values; the PIN attempt ends in an alert whose positive button logs out.
        UserProfileManager.getInstance().setUserProfile(1800000L, "old", "unknown-device", "1234");
        UserProfileManager.getInstance().saveUserLogin(true);
        EnterPinActivity pinScreen = Robolectric.buildActivity(EnterPinActivity.class).setup().get();
        typePin(pinScreen, "1234");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserProfileManager.getInstance().isUserLogin());
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void offlineThirdWrongPinClearsTheSession() throws Exception {
        signIn("1234");
        // With a null active network the checks below need no waiting.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        EnterPinActivity pinScreen = Robolectric.buildActivity(EnterPinActivity.class).setup().get();
        typePin(pinScreen, "1111");
        typePin(pinScreen, "2222");
        // Two misses show the mismatch text and keep the login.
        assertEquals(View.VISIBLE, pinScreen.findViewById(R.id.pinMismatchText).getVisibility());
        assertTrue(UserProfileManager.getInstance().isUserLogin());

        // The third miss finishes the screen, clears login and session and opens the guest
        // dashboard.
        typePin(pinScreen, "3333");
        assertTrue(pinScreen.isFinishing());
        assertFalse(UserProfileManager.getInstance().isUserLogin());
        assertFalse(UserProfileManager.getInstance().isSessionActive());
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void forgotPinClearsTheLoginAndOpensGuestDashboard() throws Exception {
        signIn("1234");
        EnterPinActivity pinScreen = Robolectric.buildActivity(EnterPinActivity.class).setup().get();
        // The forgot button asks in an alert, and its positive button does the logout.
        pinScreen.findViewById(R.id.bForgot).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserProfileManager.getInstance().isUserLogin());
        assertFalse(UserProfileManager.getInstance().isSessionActive());
        MainActivity main = startNext(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.dashboardEnter).getVisibility());
    }

    @Test
    public void expiredSessionSendsScreenToPinAfterReturning() throws Exception {
        signIn("1234");
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // The screen is stopped before the expiry is moved 1.5 s ahead of the wall clock, so the
        // expiry is met on the return to the foreground.
        about.pause().stop();
        UserProfileManager.getInstance().setExpiresDate(System.currentTimeMillis() + 1500);
        about.start().resume();
        // peekNextStartedActivity leaves the intent queued for nextStarted to pop.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(EnterPinActivity.class.getName(), nextStarted());
    }
}

/*
 * Signs in through the full flow: the PIN is typed twice on SetPinActivity, then AuthActivity
 * loads the server's sign-in page. The test fetches that page over HTTP itself and feeds its
 * redirect to the WebView client, as the WebView would. The tests then check the stored session
 * and PIN, the signed-in dashboard and menu, a refused callback, a PIN mismatch at entry, and
 * fingerprint enrolment followed by a fingerprint unlock of the PIN screen. typePin and menuTitles
 * are shared with the PIN and menu tests.
 */
package com.belmetra.mobile.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmetra.mobile.AppTestBase;
import com.belmetra.mobile.R;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.ui.auth.AuthActivity;
import com.belmetra.mobile.ui.dialog.ErrorDialog;
import com.belmetra.mobile.ui.fingerprint.FingerprintActivity;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.pin.SetPinActivity;
import com.belmetra.mobile.ui.pin.enter.EnterPinActivity;
import com.belmetra.mobile.ui.splash.SplashActivity;
import com.belmetra.stubdevice.AndroidKeyStoreStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SignInTest extends AppTestBase {

    /** Presses the PIN pad's digit keys of a PIN screen. */
    static void typePin(Activity screen, String digits) {
        // Each key is found by a tag equal to its digit; a character with no such key yields null
        // and the click throws, and no looper idling follows a key.
        View keyboard = screen.findViewById(R.id.pinKeyboard);
        for (char c : digits.toCharArray()) {
            keyboard.findViewWithTag(String.valueOf(c)).performClick();
        }
    }

    /** Titles of the drawer menu's rows. */
    static List<String> menuTitles(MainActivity main) {
        ListView menu = main.findViewById(R.id.main_menu_items);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so every row is
            // read, not only those on screen.
            View row = menu.getAdapter().getView(i, null, menu);
            titles.add(((TextView) row.findViewById(R.id.main_menu_item_title)).getText().toString());
        }
        return titles;
    }

    /** PIN twice on SetPinActivity, then AuthActivity with the server's sign-in page loaded in its WebView. */
    private AuthActivity openSignInPage(SetPinActivity setPin, String pin) {
        // The first entry sets the PIN and the second confirms it; only matching entries start
        // AuthActivity, as the mismatch test below shows.
        typePin(setPin, pin);
        typePin(setPin, pin);
        AuthActivity auth = startNext(AuthActivity.class);
        WebView web = auth.findViewById(R.id.auth_webview);
        // A loaded URL must exist before the page can be fetched from it.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return auth;
    }

    /** Signs in on the server's page and hands its redirect to AuthActivity's WebView client. */
    private AuthActivity signInThroughPage(SetPinActivity setPin, String pin) throws Exception {
        AuthActivity auth = openSignInPage(setPin, pin);
        WebView web = auth.findViewById(R.id.auth_webview);
        // The page is fetched outside the WebView with redirects off, so its 302 and Location
        // header can be read and handed to the WebView client.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        String redirect = page.getHeaderField("Location");
        page.disconnect();
        // The client must claim the redirect by returning true; the login completes afterwards,
        // hence the wait.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        waitUntil(() -> UserProfileManager.getInstance().isUserLogin());
        return auth;
    }

    @Test
    public void signInFromDashboardOpensSignedInDashboard() throws Exception {
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dashboard's login button opens SetPinActivity.
        guest.findViewById(R.id.dashboard_login).performClick();
        AuthActivity auth = signInThroughPage(startNext(SetPinActivity.class), "2580");

        assertTrue(auth.isFinishing());
        UserProfileManager profile = UserProfileManager.getInstance();
        assertTrue(profile.isSessionActive());
        // The PIN typed before sign-in is the one stored.
        assertEquals("2580", profile.getPin());
        MainActivity main = startNext(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.authorizedList).getVisibility());
        // Signed in, the menu gains profile first and exit last around the guest's feedback and
        // about.
        assertEquals(Arrays.asList(main.getString(R.string.main_menu_profile), main.getString(R.string.main_menu_feedback),
                main.getString(R.string.main_menu_about), main.getString(R.string.main_menu_exit)),
                menuTitles(main));
    }

    @Test
    public void refusedSignInShowsServerErrorAndClosesTheScreen() {
        AuthActivity auth = openSignInPage(Robolectric.buildActivity(SetPinActivity.class).setup().get(), "1234");
        WebView web = auth.findViewById(R.id.auth_webview);
        // A callback URL with an error parameter must end in an ErrorDialog whose text closes with
        // a code in parentheses.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/auth/callback?error=access_denied&state=x");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(((TextView) dialog.findViewById(R.id.dialogText)).getText().toString().endsWith("(10010)"));
        // Confirming the dialog closes the sign-in screen without a login.
        dialog.findViewById(R.id.dialogOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(auth.isFinishing());
        assertFalse(UserProfileManager.getInstance().isUserLogin());
    }

    @Test
    public void pinMismatchOnSetPinIsRefused() {
        SetPinActivity setPin = Robolectric.buildActivity(SetPinActivity.class).setup().get();
        typePin(setPin, "1234");
        typePin(setPin, "4321");
        // Advancing two seconds gives any delayed step after the mismatch time to run, and still
        // no screen may be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, setPin.findViewById(R.id.pinMismatchText).getVisibility());
        assertEquals(View.GONE, setPin.findViewById(R.id.confirmPinWidget).getVisibility());
        // both PINs are cleared and the pad is back on the first one
        typePin(setPin, "5555");
        typePin(setPin, "5555");
        assertEquals(AuthActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fingerprintEnabledAtSignInUnlocksThePinScreen() throws Exception {
        // The provider is registered for this test only; the finally block removes
        // "AndroidKeyStore" so later tests do not see it.
        Security.addProvider(new AndroidKeyStoreStandIn());
        try {
            // The sensor is made present with one enrolled fingerprint, the lock screen secure and
            // the fingerprint permission granted.
            ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
            sensor.setIsHardwareDetected(true);
            sensor.setDefaultFingerprints(1);
            shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
            shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);

            AuthActivity auth = signInThroughPage(Robolectric.buildActivity(SetPinActivity.class).setup().get(), "1357");
            // After sign-in AuthActivity starts FingerprintActivity for a result; it is built with
            // that intent, and a successful scan finishes it with RESULT_OK.
            ShadowActivity.IntentForResult enrol = shadowOf(auth).getNextStartedActivityForResult();
            FingerprintActivity write = Robolectric.buildActivity(FingerprintActivity.class, enrol.intent).setup().get();
            sensor.authenticationSucceeds();
            assertTrue(write.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
            // Passing the OK back to AuthActivity turns fingerprint use on and starts the
            // dashboard.
            shadowOf(auth).receiveResult(enrol.intent, Activity.RESULT_OK, null);
            assertTrue(UserProfileManager.getInstance().getUseFingerprint());
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            String oldSession = UserProfileManager.getInstance().getSessionId();
            // A new launch through splash with the stored login reaches the PIN screen, which
            // itself starts FingerprintActivity for a result.
            Robolectric.buildActivity(SplashActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            EnterPinActivity pinScreen = startNext(EnterPinActivity.class);
            ShadowActivity.IntentForResult read = shadowOf(pinScreen).getNextStartedActivityForResult();
            FingerprintActivity reader = Robolectric.buildActivity(FingerprintActivity.class, read.intent).setup().get();
            sensor.authenticationSucceeds();
            // The reader's result intent is handed back as it is; the PIN screen then finishes
            // with no digits typed and opens the dashboard with a new active session.
            Intent result = shadowOf(reader).getResultIntent();
            assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
            shadowOf(pinScreen).receiveResult(read.intent, Activity.RESULT_OK, result);
            waitUntil(pinScreen::isFinishing);

            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertFalse(oldSession.equals(UserProfileManager.getInstance().getSessionId()));
            assertTrue(UserProfileManager.getInstance().isSessionActive());
        } finally {
            Security.removeProvider("AndroidKeyStore");
        }
    }
}

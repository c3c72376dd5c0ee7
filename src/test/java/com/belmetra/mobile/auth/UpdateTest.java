/*
 * Checks, under Robolectric and the stub server from AppTestBase, how the app reacts to the value
 * set with ApiConfig.setDebugHeader. One value makes the dashboard show a blocking UpdateDialog
 * whose cancel closes it, another only shows the optional dialog, and a blocked answer on the
 * profile screen leads back to MainActivity. The last test types a second StubServer's URL and an
 * API version into DebugActivity and checks that the next checkVersion call goes there. Dialogs
 * are awaited with waitForDialog because they may show only after asynchronous work.
 */
package com.belmetra.mobile.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.AutoCompleteTextView;

import com.belmetra.mobile.AppTestBase;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.ApiConfig;
import com.belmetra.mobile.ui.debug.DebugActivity;
import com.belmetra.mobile.ui.dialog.UpdateDialog;
import com.belmetra.mobile.ui.dialog.UpdateOptionalDialog;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.profile.ProfileActivity;
import com.belmetra.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends AppTestBase {

    /**
     * Polls until the latest dialog is both of the given class and showing, then returns it. A
     * dismissed dialog or one of another type keeps the wait going.
     */
    private static Dialog waitForDialog(Class<? extends Dialog> type) {
        waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dashboardOffersOrForcesTheUpdateByAppVersion() {
        // With this header value the dashboard gets the forced dialog, and its cancel is expected
        // to close the dashboard.
        ApiConfig.setDebugHeader("1.0.9_399");
        MainActivity blocked = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForDialog(UpdateDialog.class).findViewById(R.id.dialogCancel).performClick();
        // Runs the queued main-looper tasks so the finish started by the click has happened before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(blocked.isFinishing());

        // A second dashboard under another value gets only the optional dialog and stays open.
        ApiConfig.setDebugHeader("1.1.5_450");
        MainActivity older = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForDialog(UpdateOptionalDialog.class);
        assertFalse(older.isFinishing());
    }

    @Test
    public void blockedAnswerOnAnotherScreenShowsUpdateDialogAndCancelReturnsToDashboard() throws Exception {
        signIn("1234");
        ApiConfig.setDebugHeader("1.0.0_100");
        Robolectric.buildActivity(ProfileActivity.class).setup();
        waitForDialog(UpdateDialog.class).findViewById(R.id.dialogCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // On a screen other than the dashboard, cancel starts MainActivity, which shows as the
        // next started intent.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hostAndApiVersionSetOnDebugScreenAreUsedByTheNextRequest() {
        // The second server's URL is typed into the debug screen; finally stops it even when an
        // assertion fails.
        StubServer other = StubServer.start(0);
        try {
            DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
            ((AutoCompleteTextView) debug.findViewById(R.id.debug_host)).setText(other.url());
            ((AutoCompleteTextView) debug.findViewById(R.id.debug_api_version)).setText("1.0");
            // Apply closes the debug screen, and its settings must hold for the next activity.
            debug.findViewById(R.id.debug_apply).performClick();
            assertTrue(debug.isFinishing());

            Robolectric.buildActivity(MainActivity.class).setup();
            // The version check must reach the second server with the typed version in its path,
            // and the default server must not get the v1.1 form.
            waitUntil(() -> other.requests().contains("POST /api/v1.0/base_mobileAppApi checkVersion"));
            assertFalse(server.requests().contains("POST /api/v1.1/base_mobileAppApi checkVersion"));
        } finally {
            other.stop();
        }
    }
}

package com.belmetra.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmetra.mobile.api.ApiConfig;
import com.belmetra.mobile.taskmanager.TaskService;
import com.belmetra.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Runs the app in Robolectric against the replacement backend from stubs/server, started on a free
 * loopback port and set as the app's host. RoboSpice's TaskService is bound for real.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    protected Application app;

    @Before
    public void startApp() {
        server = StubServer.start(0);
        app = (Application) RuntimeEnvironment.getApplication();
        app.logout();
        ApiConfig.setServerUrl(server.url());
        TaskService service = Robolectric.buildService(TaskService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TaskService.class), service.onBind(new Intent(app, TaskService.class)));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Signs the server's demo citizen in with the given PIN as AuthActivity does (sign-in page,
     * its redirect, loginResponse) and stores the session and PIN in the app's profile.
     */
    protected void signIn(String pin) throws Exception {
        String instanceId = java.util.UUID.randomUUID().toString();
        String page = Application.getApi().getAuthUrl(instanceId).getWebPageUrl();
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(page).openConnection();
        connection.setInstanceFollowRedirects(false);
        String redirect = connection.getHeaderField("Location");
        connection.disconnect();
        com.belmetra.mobile.api.json.user.AuthSession session = Application.getApi().getAuthSession(instanceId,
                redirect.substring(redirect.indexOf('?')), com.belmetra.mobile.api.json.user.DeviceType.ANDROID, "test",
                com.belmetra.mobile.managers.hash.HashManager.sha256(pin)).getAuthSession();
        com.belmetra.mobile.managers.profile.UserProfileManager.getInstance().setUserProfile(
                session.getExpirationDate(), session.getSessionId(), instanceId, pin);
        com.belmetra.mobile.managers.profile.UserProfileManager.getInstance().saveUserLogin(true);
    }

    /** Runs the main looper (where task results arrive) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in time");
    }

    /** Starts, as the system would, the activity that the app asked for last. */
    protected <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The first view, depth first, under root (root included) that matches. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V findView(View root, Predicate<View> match) {
        if (match.test(root)) {
            return (V) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = findView(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Texts of the visible TextViews under a view, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Checks where the splash screen sends the user at start, which depends on the stored login flag.
 * With no saved login (startApp logs out first), the splash leads to the guest dashboard, and the
 * test checks its guest list and its two-item menu. With the flag saved, the splash leads to PIN
 * entry. Each test idles the main looper after setting up the splash so that the splash's queued
 * start is recorded before startNext reads it.
 */
package com.belmetra.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.pin.enter.EnterPinActivity;
import com.belmetra.mobile.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void guestStartOpensGuestDashboard() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = startNext(MainActivity.class);

        assertEquals(View.VISIBLE, main.findViewById(R.id.dashboardEnter).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.notAuthorizedList).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.authorizedList).getVisibility());
        assertEquals(Arrays.asList(main.getString(R.string.main_menu_feedback), main.getString(R.string.main_menu_about)),
                menuTitles(main.findViewById(R.id.main_menu_items)));
    }

    @Test
    public void storedLoginOpensPinScreen() {
        // Only the login flag is saved, with no session and no PIN; that flag is the one
        // difference from the guest case.
        UserProfileManager.getInstance().saveUserLogin(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        startNext(EnterPinActivity.class);
    }

    /**
     * Builds each adapter row anew with no recycled view and reads its title. This works even when
     * the ListView has not laid out its own children.
     */
    static List<String> menuTitles(ListView menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            titles.add(((TextView) row.findViewById(R.id.main_menu_item_title)).getText().toString());
        }
        return titles;
    }
}

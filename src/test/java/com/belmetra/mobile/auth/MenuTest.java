/*
 * Checks the drawer menu rows: clickMenu finds a row's position by its title through
 * SignInTest.menuTitles, clicks it and advances the clock, and each test then takes the screen
 * that was started. Profile must show the citizen's data fetched with a getUserInfo request, exit
 * must log out and open a guest dashboard with two menu rows, and about must show the version.
 */
package com.belmetra.mobile.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belmetra.mobile.AppTestBase;
import com.belmetra.mobile.R;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.ui.about.AboutActivity;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.profile.ProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class MenuTest extends AppTestBase {

    /** Clicks the drawer menu row with that title and lets its 200 ms delay pass. */
    private static void clickMenu(MainActivity main, int title) {
        ListView menu = main.findViewById(R.id.main_menu_items);
        // indexOf gives -1 for a title the menu lacks, and getView(-1) then fails, so the title
        // must be in the current menu.
        int position = SignInTest.menuTitles(main).indexOf(main.getString(title));
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        // Advancing the main looper's clock by 300 ms runs work the click scheduled with a delay
        // up to that long, so the next screen has been started when the caller looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * The h900dp qualifier makes the screen 900dp tall, so the recycler view lays out more rows
     * than at the default height.
     */
    @Test
    @Config(qualifiers = "h900dp")
    public void profileShowsTheCitizensData() throws Exception {
        signIn("1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickMenu(main, R.string.main_menu_profile);
        ProfileActivity profile = startNext(ProfileActivity.class);
        View list = profile.findViewById(R.id.recyclerView);
        // Rows fill after a server call, so the test waits for one value to be visible before
        // checking the others.
        waitUntil(() -> visibleTexts(list).contains("112-233-445 95"));

        List<String> texts = visibleTexts(list);
        assertTrue(texts.containsAll(Arrays.asList(profile.getString(R.string.profile_surname), "Веретенников",
                "Глеб", "Аркадьевич", "15.03.1970")));
        assertTrue(server.requests().contains("POST /api/v1.1/account_mobile getUserInfo"));
    }

    @Test
    public void exitLogsOutToGuestDashboard() throws Exception {
        signIn("1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickMenu(main, R.string.main_menu_exit);

        // Exit must clear both the stored login and the active session.
        assertFalse(UserProfileManager.getInstance().isUserLogin());
        assertFalse(UserProfileManager.getInstance().isSessionActive());
        MainActivity guest = startNext(MainActivity.class);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.dashboardEnter).getVisibility());
        // The guest menu holds only feedback and about.
        assertEquals(Arrays.asList(guest.getString(R.string.main_menu_feedback), guest.getString(R.string.main_menu_about)),
                SignInTest.menuTitles(guest));
    }

    @Test
    public void aboutShowsTheVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickMenu(main, R.string.main_menu_about);
        AboutActivity about = startNext(AboutActivity.class);

        assertEquals("Версия 1.1.9", ((TextView) about.findViewById(R.id.aboutVersion)).getText().toString());
    }
}

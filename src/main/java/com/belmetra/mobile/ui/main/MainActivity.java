/*
 * Hosts the dashboard content and a side menu as two tagged fragments inside a drawer layout, and
 * ties the toolbar's drawer toggle to that drawer. onCreate adds a new DashboardFragment under
 * CONTENT and a MainMenuFragment under MENU, and later methods find them again by those tags. The
 * toggle is only built when setSupportActionBar is called, which the dashboard fragment does from
 * its view. onPostCreate, onConfigurationChanged and onOptionsItemSelected therefore depend on
 * that call having happened first. Opening or closing the drawer moves the user-visible hint
 * between the menu and the content fragment.
 */
package com.belmetra.mobile.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.main.dashboard.DashboardFragment;
import com.belmetra.mobile.ui.main.menu.MainMenuFragment;
import com.belmetra.mobile.ui.utils.FragmentUtils;

public class MainActivity extends BaseActivity {

    /**
     * These tags are used both to add the two fragments and to look them up later. Changing a tag
     * in one place only makes the lookups return null.
     */
    private static final String TAG_CONTENT = "CONTENT";
    private static final String TAG_MENU = "MENU";

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle toggle;

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("TAG", "On new Intent");
        super.onNewIntent(intent);
        // The cast relies on onCreate being the only place that adds a fragment under CONTENT, and
        // always with a DashboardFragment. When a new intent reaches this instance, the existing
        // dashboard re-applies its visibility and reloads its data.
        DashboardFragment dashboardFragment = (DashboardFragment) getSupportFragmentManager().findFragmentByTag(TAG_CONTENT);
        if (dashboardFragment != null) {
            dashboardFragment.configVisibility();
            dashboardFragment.loadData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_main);
        drawerLayout = findViewById(R.id.main_drawer);
        // The fragment manager is cleared before the two fragments are added, so each tag should
        // end up with a single fragment even after the activity is recreated.
        FragmentUtils.removeAllFragments(getSupportFragmentManager());
        FragmentUtils.addFragment(getSupportFragmentManager(), TAG_CONTENT, new DashboardFragment(), R.id.main_content);
        MainMenuFragment mainMenuFragment = new MainMenuFragment();
        // The menu fragment is given the same drawer that this activity's toggle opens and closes.
        mainMenuFragment.setDrawerLayout(drawerLayout);
        FragmentUtils.addFragment(getSupportFragmentManager(), TAG_MENU, mainMenuFragment, R.id.main_menu);
        setTitle(R.string.main_menu_title);
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // The toggle is built here and not in onCreate because it needs the toolbar, which only
        // exists once the dashboard fragment's view has been created.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.menu_drawer_open, R.string.menu_drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                setHomeMenuVisible(true);
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                setHomeMenuVisible(false);
            }
        };
        drawerLayout.addDrawerListener(toggle);
        // The state is synced right away so the toolbar icon matches whether the drawer is
        // currently open or closed.
        toggle.syncState();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This needs setSupportActionBar to have run already, because toggle is only assigned
        // there.
        toggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the toolbar's home button that open or close the drawer. Any
        // other item falls through to the default handling.
        return (toggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    /**
     * Only one of the two fragments gets the user-visible hint: the menu while the drawer is open,
     * the content while it is closed. A fragment missing from its tag is skipped.
     */
    private void setHomeMenuVisible(boolean isVisible) {
        MainMenuFragment menu = (MainMenuFragment) getSupportFragmentManager().findFragmentByTag(TAG_MENU);
        if (menu != null) {
            menu.setUserVisibleHint(isVisible);
        }

        Fragment content = getSupportFragmentManager().findFragmentByTag(TAG_CONTENT);
        if (content != null) {
            content.setUserVisibleHint(!isVisible);
        }
    }

    public void setMenuVisibility(boolean enable) {
        MainMenuFragment mainMenuFragment = (MainMenuFragment) getSupportFragmentManager().findFragmentByTag(TAG_MENU);
        if (mainMenuFragment != null) {
            Log.d("MenuTag", "setMenuVisibility");
            Log.d("MenuTag", "enable = " + enable);
            mainMenuFragment.enableMenu(enable);
        }
    }

    /**
     * CLEAR_TOP removes any activities above an existing MainActivity in the task.
     */
    public static void startMe(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

}

/*
 * Lists the main menu entries. Each ties a title string resource and a toggle flag to the action
 * run when the entry is chosen. MainMenuFragment shows the entries and calls activate on a tap.
 * MainMenuItemView shows a switch only when isHasToggle is true and forwards its touches to
 * onSwitchClick. No entry here sets the toggle flag, so the switch stays hidden for all four.
 */
package com.belmetra.mobile.ui.main.menu;

import android.content.Context;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.about.AboutActivity;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.profile.ProfileActivity;
import com.belmetra.mobile.ui.support.TechnicalSupportActivity;

/**
 * Main menu logic references
 */

enum MainMenuItem {
    PROFILE(R.string.main_menu_profile, false) {
        @Override
        public void activate(Context context) {
            ProfileActivity.startMe(context);
        }

        @Override
        public void onSwitchClick(Context context) {

        }
    },
    FEEDBACK(R.string.main_menu_feedback, false) {
        @Override
        public void activate(Context context) {
            TechnicalSupportActivity.startMe(context);
        }

        @Override
        public void onSwitchClick(Context context) {

        }
    },
    ABOUT(R.string.main_menu_about, false) {
        @Override
        public void activate(Context context) {
            AboutActivity.startMe(context);
        }

        @Override
        public void onSwitchClick(Context context) {

        }
    },
    EXIT(R.string.main_menu_exit, false) {
        @Override
        public void activate(Context context) {
            // Logs out first, then starts MainActivity from the given context.
            Application.app().logout();
            MainActivity.startMe(context);
        }

        @Override
        public void onSwitchClick(Context context) {

        }
    };

    private int title;
    private boolean hasToggle;

    MainMenuItem(int title, boolean hasToggle) {
        this.title=title;
        this.hasToggle = hasToggle;
    }

    /**
     * Returns a string resource id; MainMenuItemView treats a value of zero or below as no title.
     */
    public int getTitle() {
        return title;
    }

    public boolean isHasToggle() {
        return hasToggle;
    }

    /**
     * MainMenuFragment calls this after the drawer delay, passing its own context.
     */
    public abstract void activate(Context context);

    public abstract void onSwitchClick(Context context);
}

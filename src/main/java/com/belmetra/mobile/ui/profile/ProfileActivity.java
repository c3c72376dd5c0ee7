/*
 * Loads the signed-in user's profile in the background and shows it as a list screen. It starts a
 * GetUserProfileTask with the current session id through the base activity's task manager. When
 * the task finishes, the listener builds the screen rows from DisplayFabric and resets the
 * adapter. If the task fails, the same builder is called with null, so the screen is still filled.
 */
package com.belmetra.mobile.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.user.UserProfile;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.GetUserProfileTask;
import com.belmetra.mobile.ui.base.ListActivity;

public class ProfileActivity extends ListActivity {

    /**
     * Starts this activity from any context; no extras are passed because the profile is looked up
     * by session id.
     */
    public static void startMe(Context context) {
        Intent startMeIntent = new Intent(context, ProfileActivity.class);
        context.startActivity(startMeIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load runs here once the base list activity has set up its views, which the
        // listener later uses through initAdapter and swipeRefreshLayout.
        loadOrRefreshData();
    }

    @Override
    protected String getContentName() {
        return "User info";
    }

    @Override
    public void loadOrRefreshData() {
        // Each call starts a new task; the session id is read at call time from the profile
        // manager singleton.
        getTaskManager().run(new GetUserProfileTask(UserProfileManager.getInstance().getSessionId()),
                new PfTaskListener<UserProfile>() {
                    @Override
                    protected void onFinished(UserProfile userProfile) {
                        super.onFinished(userProfile);
                        // The adapter is rebuilt from scratch with rows made from the loaded
                        // profile, so a refresh replaces what was shown before.
                        initAdapter(DisplayFabric.getInstance().createUserProfileScreen(userProfile));
                        // This stops the pull-to-refresh spinner only when this load came from a
                        // refresh gesture.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    protected void onFailed(Exception e) {
                        super.onFailed(e);
                        Log.d("TAG", "onFailed");
                        // A null profile is passed to the screen builder, which decides what a
                        // failed load looks like.
                        initAdapter(DisplayFabric.getInstance().createUserProfileScreen(null));
                    }
                });
    }
}

/*
 * Shows the pension accumulation screen. On creation it runs GetAccumulateTask with the current
 * session id from UserProfileManager. DisplayFabric.createInsurerScreen then turns the insurer
 * info and accumulation choice into list rows. A null result, or any failure other than
 * BusinessError, still builds the insurer screen with both arguments null; a BusinessError only
 * shows its message.
 */
package com.belmetra.mobile.ui.accumulate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.accumulate.AccumulateResult;
import com.belmetra.mobile.api.json.error.BusinessError;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.accumulate.GetAccumulateTask;
import com.belmetra.mobile.ui.base.ListActivity;

public class AccumulateActivity extends ListActivity {


    /**
     * Starts the screen with an explicit intent and no extras, so no result comes back to the
     * caller.
     */
    public static void startMe(Context caller){
        Intent intent = new Intent(caller, AccumulateActivity.class);
        caller.startActivity(intent);
    }

    @Override
    protected String getContentName() {
        return "Pension accumulate";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableInOutAnimation();
        changeBackground();
        loadOrRefreshData();
    }

    /**
     * Overrides the same-named ListActivity method. Each call runs a new GetAccumulateTask rather
     * than reusing an earlier one.
     */
    protected void loadOrRefreshData() {
        getTaskManager().run(new GetAccumulateTask(UserProfileManager.getInstance().getSessionId()), new PfTaskListener<AccumulateResult>() {
            @Override
            protected void onFinished(AccumulateResult result) {
                super.onFinished(result);
                // Stops the pull-to-refresh spinner before the list is rebuilt, whether or not the
                // result is null.
                swipeRefreshLayout.setRefreshing(false);
                if (result != null){
                    initAdapter(DisplayFabric.getInstance().createInsurerScreen(result.getInsurerInfo(),result.getAcmChoice()));
                }else {
                    initAdapter(DisplayFabric.getInstance().createInsurerScreen(null,null));
                }
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                // For a BusinessError the message goes to showError and the current list is left
                // as it was. Any other exception replaces the list with the insurer screen built
                // from nulls.
                if (e instanceof BusinessError){
                    BusinessError exception = (BusinessError) e;
                    showError(exception.getMessage());
                }else {
                    initAdapter(DisplayFabric.getInstance().createInsurerScreen(null,null));
                }
            }
        });
    }
}

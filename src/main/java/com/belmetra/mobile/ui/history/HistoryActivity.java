/*
 * Lists the user's statement history and keeps it in step with a filter held in shared fields of
 * PfrCoreApplication. Data comes from GetUserHistoryTask with the session id and the two filter
 * dates. DisplayFabric turns each answer into list elements, shown through initAdapter, which also
 * attaches the click that opens HistoryDetailsActivity. The filter menu item opens
 * HistoryFilterActivity; on return, onResume reloads if historyReloaded is set and redraws the
 * filter icon. ForTestDelegate holds the last loaded list, which onCreate shows instead of loading
 * again.
 */
package com.belmetra.mobile.ui.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.HistoryList;
import com.belmetra.mobile.api.json.error.BusinessError;
import com.belmetra.mobile.api.json.history.Result;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.history.GetUserHistoryTask;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.ForTestDelegate;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.HistoryElementDelegate;

import java.util.List;

public class HistoryActivity extends ListActivity {
    private Menu optionMenu;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * guid is passed as the statement id, and statementTitle fills the type slot that
     * HistoryDetailsActivity shows.
     */
    HistoryElementDelegate.CallbackClick click = (position, object) -> {
        if (object != null) {
            Result item = (Result) object;
            HistoryDetailsActivity.startMe(this, item.guid, item.statementTitle, item.number, item.getHistoryFileList());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableInOutAnimation();
        // A list cached by an earlier successful load is shown without a request.
        if (ForTestDelegate.getHistoryResult() == null) {
            loadOrRefreshData();
        } else {
            initAdapter(DisplayFabric.getInstance()
                    .createHistoryScreen(ForTestDelegate.getHistoryResult()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading so the reload happens once per setting. Progress is
        // shown, and the list and error are hidden until the task reports back.
        if (PfrCoreApplication.getInstance().historyReloaded) {
            PfrCoreApplication.getInstance().historyReloaded = false;
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            error.setVisibility(View.INVISIBLE);
            loadOrRefreshData();
        } else if (!PfrCoreApplication.getInstance().registerFilter && !PfrCoreApplication.getInstance().inProgressFilter && !PfrCoreApplication.getInstance().successFilter && !PfrCoreApplication.getInstance().errorFilter) {
            initAdapter(DisplayFabric.getInstance().createHistoryScreen(null));
        }

        // optionMenu stays null until onCreateOptionsMenu has run. The plain icon marks the
        // default state: all four status filters on and both dates empty. Any other combination,
        // for example one filter off, shows the highlighted icon.
        if (optionMenu != null && optionMenu.findItem(R.id.filter_menu) != null) {
            if (PfrCoreApplication.getInstance().errorFilter && PfrCoreApplication.getInstance().successFilter
                    && PfrCoreApplication.getInstance().inProgressFilter && PfrCoreApplication.getInstance().registerFilter
                    && PfrCoreApplication.getInstance().dateBefore.equals("") && PfrCoreApplication.getInstance().dateAfter.equals("")) {
                //Включено по умолчанию
                optionMenu.findItem(R.id.filter_menu).setIcon(R.drawable.ic_filter);
            } else {
                optionMenu.findItem(R.id.filter_menu).setIcon(R.drawable.ic_filter_enable);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Same icon rule as onResume, applied to the stored optionMenu.
        if (optionMenu != null && optionMenu.findItem(R.id.filter_menu) != null) {
            if (PfrCoreApplication.getInstance().errorFilter && PfrCoreApplication.getInstance().successFilter
                    && PfrCoreApplication.getInstance().inProgressFilter && PfrCoreApplication.getInstance().registerFilter
                    && PfrCoreApplication.getInstance().dateBefore.equals("") && PfrCoreApplication.getInstance().dateAfter.equals("")) {
                //Включено по умолчанию
                optionMenu.findItem(R.id.filter_menu).setIcon(R.drawable.ic_filter);
            } else {
                optionMenu.findItem(R.id.filter_menu).setIcon(R.drawable.ic_filter_enable);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history_menu, menu);
        // Kept so that onResume and onPrepareOptionsMenu can change the filter icon.
        optionMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.filter_menu) {
            Log.d("TAG", "Filter click");
            HistoryFilterActivity.startMe(HistoryActivity.this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initAdapter(List<DelegateElement> value) {
        // The click callback is set after the base class has prepared the adapter, on every call,
        // so each rebuilt list keeps opening the details screen.
        super.initAdapter(value);
        adapter.setHistoryElementDelegateCallback(click);
    }

    @Override
    protected void loadOrRefreshData() {
        // When all status filters are off, no request is sent and only the pull-to-refresh spinner
        // is stopped.
        if (!PfrCoreApplication.getInstance().registerFilter && !PfrCoreApplication.getInstance().inProgressFilter && !PfrCoreApplication.getInstance().successFilter && !PfrCoreApplication.getInstance().errorFilter) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            getTaskManager().run(new GetUserHistoryTask(UserProfileManager.getInstance().getSessionId(),
                            PfrCoreApplication.getInstance().dateBefore, PfrCoreApplication.getInstance().dateAfter),
                    new PfTaskListener<HistoryList>() {
                        @Override
                        protected void onFinished(HistoryList result) {
                            Log.d("TAG", "onFinished GetHistoryRequest");
                            super.onFinished(result);
                            swipeRefreshLayout.setRefreshing(false);
                            // A null result or null list shows an empty screen and leaves the
                            // cached list unchanged; a real list replaces the cache that onCreate
                            // reads.
                            if (result == null || result.getHistoryList() == null) {
                                initAdapter(DisplayFabric.getInstance().createHistoryScreen(null));
                            } else {
                                ForTestDelegate.setHistoryResult(result.getHistoryList());
                                initAdapter(DisplayFabric.getInstance().createHistoryScreen(result.getHistoryList()));
                            }
                        }

                        @Override
                        protected void onFailed(Exception e) {
                            super.onFailed(e);
                            // A BusinessError with code 10100 shows its own message through
                            // showError. Any other BusinessError, and any other exception, shows
                            // the empty screen.
                            if (e instanceof BusinessError) {
                                BusinessError error = (BusinessError) e;
                                if (error.getCode() != null && error.getCode().equals("10100")) {
                                    showError(error.getMessage());
                                } else {
                                    initAdapter(DisplayFabric.getInstance().createHistoryScreen(null));
                                }
                            } else {
                                initAdapter(DisplayFabric.getInstance().createHistoryScreen(null));
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
        }
    }

    @Override
    protected String getContentName() {
        return "History";
    }
}

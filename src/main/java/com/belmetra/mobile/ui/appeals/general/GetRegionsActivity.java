/*
 * Lets the user pick a region from a searchable list loaded once by GetRegionListTask, and returns
 * the choice to the caller. The response is the same AppealsResponseList type used for the OPFR
 * list, so the rows come from DisplayFabric.createOpfrListScreen. initAdapter makes this activity
 * the click callback. A tap puts the element's title and id into the result under REGION_TITLE and
 * REGION_ID, then finishes.
 */
package com.belmetra.mobile.ui.appeals.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.AppealsResponseList;
import com.belmetra.mobile.api.json.appeals.AppealsListElement;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.appeals.GetRegionListTask;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.ElementDelegate;

import java.util.List;

public class GetRegionsActivity extends ListActivity implements ElementDelegate.CallbackClick {

    /**
     * The context must be an Activity because of the cast. The pick returns through
     * startActivityForResult with requestCode.
     */
    public static void startMe(Context context, int requestCode) {
        Intent intent = new Intent(context, GetRegionsActivity.class);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /**
     * Extra keys that the caller reads from the result intent.
     */
    public static final String REGION_TITLE = "REGION_TITLE";
    public static final String REGION_ID = "REGION_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableRefreshLayout();
        enableInOutAnimation();
        enableSearch();
        loadOrRefreshData();
    }

    /**
     * Calls super with the list first, then registers this activity on adapter, so every rebuilt
     * list reports taps to onItemClick.
     */
    @Override
    protected void initAdapter(List<DelegateElement> list) {
        super.initAdapter(list);
        adapter.setElementCallback(this);
    }

    @Override
    protected void loadOrRefreshData() {
        getTaskManager().run(new GetRegionListTask(), new PfTaskListener<AppealsResponseList>() {
            @Override
            protected void onFinished(AppealsResponseList result) {
                Log.d("GetRegionListTask", "onFinished");
                super.onFinished(result);
                // A null response and a null list both fall back to createOpfrListScreen(null).
                if(result != null && result.getList() != null) {
                    initAdapter(DisplayFabric.getInstance().createOpfrListScreen(result.getList()));
                } else {
                    initAdapter(DisplayFabric.getInstance().createOpfrListScreen(null));
                }
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                // Exceptions from building the fallback list are caught and dropped, so a failed
                // load never propagates out of the listener.
                try {
                    Log.d("GetRegionListTask", "onFailed");
                    initAdapter(DisplayFabric.getInstance().createOpfrListScreen(null));
                } catch (Exception f) {
                }
            }
        });
    }

    @Override
    public void onItemClick(int pos, Object item) {
        Log.d("ElementClick", "Position = " + pos);
        AppealsListElement element = (AppealsListElement)item;
        // A null item returns nothing and leaves the screen open.
        if(item != null) {
            Intent intent = new Intent();
            intent.putExtra(REGION_TITLE, element.getTitle());
            intent.putExtra(REGION_ID, element.getId());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}

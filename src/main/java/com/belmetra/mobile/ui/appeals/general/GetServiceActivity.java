/*
 * Lets the user pick a service within the area whose id the caller passes in, and returns the
 * choice. onCreate reads that id before it starts GetServiceForDirectionsTask, so the task is
 * built with it. DisplayFabric.createOpfrListScreen turns the response into rows, and initAdapter
 * makes this activity the click callback. A tap returns the element's title and id under
 * SERVICE_TITLE and SERVICE_ID.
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
import com.belmetra.mobile.tasks.appeals.GetServiceForDirectionsTask;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.ElementDelegate;

import java.util.List;

public class GetServiceActivity extends ListActivity implements ElementDelegate.CallbackClick {

    /**
     * serviceAreaId is stored under SERVICE_ARG and becomes the task argument. The context must be an
     * Activity.
     */
    public static void startMe(Context context, int requestCode, String serviceAreaId) {
        Intent intent = new Intent(context, GetServiceActivity.class);
        intent.putExtra(SERVICE_ARG, serviceAreaId);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /**
     * These hold the same strings as GetOpfrActivity.OPFR_TITLE and OPFR_ID. A caller reading
     * either pair of constants gets the same extras.
     */
    public static final String SERVICE_TITLE = "OPFR_TITLE";
    public static final String SERVICE_ID = "OPFR_ID";

    /**
     * Holds the same string as GetUpfrActivity.OPFR_ARG.
     */
    public static final String SERVICE_ARG = "UPFR_ARG";

    private String serviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadOrRefreshData, which builds the task from serviceId. If the extra is
        // missing this is null, and null is passed on to the task as it is.
        serviceId = getIntent().getStringExtra(SERVICE_ARG);
        disableRefreshLayout();
        enableInOutAnimation();
        enableSearch();
        loadOrRefreshData();
    }

    @Override
    protected void initAdapter(List<DelegateElement> list) {
        super.initAdapter(list);
        adapter.setElementCallback(this);
    }

    @Override
    protected void loadOrRefreshData() {
        getTaskManager().run(new GetServiceForDirectionsTask(serviceId), new PfTaskListener<AppealsResponseList>() {
            @Override
            protected void onFinished(AppealsResponseList result) {
                Log.d("GetServiceForDirections", "onFinished");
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
                // Exceptions from building the fallback list are caught and dropped.
                try {
                    Log.d("GetServiceForDirections", "onFailed");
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
        // A null item returns nothing and the screen stays open.
        if(item != null) {
            Intent intent = new Intent();
            intent.putExtra(SERVICE_TITLE, element.getTitle());
            intent.putExtra(SERVICE_ID, element.getId());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}

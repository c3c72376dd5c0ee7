/*
 * Lets the user pick a branch under the OPFR entry whose id the caller passes in, and returns the
 * choice. The id is read in onCreate before GetUpfrListTask is built with it.
 * DisplayFabric.createUpfrListScreen turns the response into rows, and initAdapter makes this
 * activity the click callback. A tap on an element returns its title and id. A callback with a
 * null item returns a fixed fallback choice instead, so this screen ends with RESULT_OK on either
 * path.
 */
package com.belmetra.mobile.ui.appeals.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.json.AppealsResponseList;
import com.belmetra.mobile.api.json.appeals.AppealsListElement;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.appeals.GetUpfrListTask;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.ElementDelegate;

import java.util.List;

public class GetUpfrActivity extends ListActivity implements ElementDelegate.CallbackClick {

    /**
     * The context must be an Activity because of the cast. opfrId travels under OPFR_ARG and
     * becomes the task argument.
     */
    public static void startMe(Context context, int requestCode, String opfrId) {
        Intent intent = new Intent(context, GetUpfrActivity.class);
        intent.putExtra(OPFR_ARG, opfrId);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /**
     * These hold the same strings as GetOpfrActivity.OPFR_TITLE and OPFR_ID.
     * GetOpfrActivity.onActivityResult reads them back through these constants and re-puts them
     * under its own keys.
     */
    public static final String UPFR_TITLE = "OPFR_TITLE";
    public static final String UPFR_ID = "OPFR_ID";
    public static final String OPFR_ARG = "UPFR_ARG";

    private String opfrId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadOrRefreshData, which builds the task from opfrId. If the extra is
        // missing this is null.
        opfrId = getIntent().getStringExtra(OPFR_ARG);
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
        getTaskManager().run(new GetUpfrListTask(opfrId), new PfTaskListener<AppealsResponseList>() {
            @Override
            protected void onFinished(AppealsResponseList result) {
                Log.d("GetUpfrListTask", "onFinished");
                super.onFinished(result);
                // A null response and a null list both fall back to createUpfrListScreen(null).
                if(result != null && result.getList() != null) {
                    initAdapter(DisplayFabric.getInstance().createUpfrListScreen(result.getList()));
                } else {
                    initAdapter(DisplayFabric.getInstance().createUpfrListScreen(null));
                }
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                // Exceptions from building the fallback list are caught and dropped.
                try {
                    Log.d("GetUpfrListTask", "onFailed");
                    initAdapter(DisplayFabric.getInstance().createUpfrListScreen(null));
                } catch (Exception f) {
                }
            }
        });
    }

    @Override
    public void onItemClick(int pos, Object item) {
        Log.d("ElementClick", "Position = " + pos);
        AppealsListElement element = (AppealsListElement)item;
        if(item != null) {
            Intent intent = new Intent();
            intent.putExtra(UPFR_TITLE, element.getTitle());
            intent.putExtra(UPFR_ID, element.getId());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra(UPFR_TITLE, getString(R.string.send_to_filial));
            intent.putExtra(UPFR_ID, "-1");
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}

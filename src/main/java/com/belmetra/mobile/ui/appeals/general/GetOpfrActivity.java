/*
 * Lets the user pick an entry from a searchable list loaded by GetOpfrListTask, and returns its
 * title and id under OPFR_TITLE and OPFR_ID. DisplayFabric.createOpfrListScreen builds the rows,
 * and initAdapter makes this activity the click callback. onActivityResult also forwards a pick
 * that a child screen returns under GetUpfrActivity's keys. It re-keys that pick and finishes, so
 * the choice passes up one more level. The progress dialog helper's cancel path cancels
 * getUpfrListTask whenever that field is set.
 */
package com.belmetra.mobile.ui.appeals.general;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.AppealsResponseList;
import com.belmetra.mobile.api.json.appeals.AppealsListElement;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.appeals.GetOpfrListTask;
import com.belmetra.mobile.tasks.appeals.GetUpfrListTask;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.ProgressBarDialog;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.ElementDelegate;

import java.util.List;

public class GetOpfrActivity extends ListActivity implements ElementDelegate.CallbackClick {

    /**
     * The context must be an Activity. No REQUEST_CODE_ID extra is added here, so an activity
     * started this way ends up with requestId 1.
     */
    public static void startMe(Context context, int requestCode) {
        Intent intent = new Intent(context, GetOpfrActivity.class);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    public static final String OPFR_TITLE = "OPFR_TITLE";
    public static final String OPFR_ID = "OPFR_ID";

    /**
     * At most one dialog is tracked: showProgressDialog dismisses the old one before it replaces
     * it.
     */
    private ProgressBarDialog progressDialog;

    private GetUpfrListTask getUpfrListTask;

    /**
     * Key of the intent extra whose value becomes requestId. It is private and startMe does not
     * set it.
     */
    private static final String REQUEST_CODE_ID = "REQUEST_CODE_ID";
    private int requestId;

    /**
     * Holds the last tapped element, stored in onItemClick just before the result intent is built
     * from it.
     */
    AppealsListElement bufElement;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableRefreshLayout();
        enableInOutAnimation();
        enableSearch();
        loadOrRefreshData();
        // Defaults to 1 when the extra is absent. onActivityResult only forwards child results
        // whose request code equals this value.
        requestId = getIntent().getIntExtra(REQUEST_CODE_ID, 1);
    }

    @Override
    protected void initAdapter(List<DelegateElement> list) {
        super.initAdapter(list);
        adapter.setElementCallback(this);
    }

    @Override
    protected void loadOrRefreshData() {
        getTaskManager().run(new GetOpfrListTask(), new PfTaskListener<AppealsResponseList>() {
            @Override
            protected void onFinished(AppealsResponseList result) {
                Log.d("GetOpfrListTask", "onFinished");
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
                    Log.d("GetOpfrListTask", "onFailed");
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
        if (item != null) {
            bufElement = element;
            Intent intent = new Intent();
            intent.putExtra(OPFR_TITLE, bufElement.getTitle());
            intent.putExtra(OPFR_ID, bufElement.getId());
            setResult(RESULT_OK, intent);
            finish();
            }
    }

    /**
     * With true, any current dialog is dismissed and a new ProgressBarDialog is shown under tag
     * "TAG". Its onCancel receives a DialogInterface whose cancel and dismiss both cancel
     * getUpfrListTask when it is non-null. With false, the current dialog is only dismissed, and
     * the reference is kept.
     */
    private void showProgressDialog(final boolean isShown) {
        if(isShown){
            if(progressDialog != null){
                progressDialog.dismiss();
            }
            progressDialog = new ProgressBarDialog();
            progressDialog.show(getSupportFragmentManager(),"TAG");
            progressDialog.onCancel(new DialogInterface() {
                @Override
                public void cancel() {
                    if(getUpfrListTask!= null){
                        getTaskManager().cancel(getUpfrListTask);
                    }
                }
                @Override
                public void dismiss() {
                    if(getUpfrListTask!= null){
                        getTaskManager().cancel(getUpfrListTask);
                    }
                }
            });
        }else{
            if(progressDialog != null){
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("TAG", "RequestCode = " + requestCode);
        Log.d("TAG", "ResultCode = " + resultCode);
        Log.d("TAG", "Intent = "+data);

        // Example: with requestId 1, a child result with request code 1 and RESULT_OK is
        // forwarded. Request code 2, or RESULT_CANCELED, is ignored and this screen stays open.
        // UPFR_ID and UPFR_TITLE hold the same strings as OPFR_ID and OPFR_TITLE, so the values
        // keep the same keys on the way up.
        if ((requestCode == requestId) && (resultCode == RESULT_OK)){
            Intent intent = new Intent();
            intent.putExtra(OPFR_ID, data.getStringExtra(GetUpfrActivity.UPFR_ID));
            intent.putExtra(OPFR_TITLE, data.getStringExtra(GetUpfrActivity.UPFR_TITLE));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}

/*
 * Lists the appointments tied to the signed-in session and opens the matching change screen for a
 * tapped row. Without an active session, onCreate only enables search and loads nothing. Loading
 * ends with an adapter in every case: a missing list, a failure or a business error builds the
 * screen from null. Before a tapped row is opened, checkRecord checks the appointment again by its
 * number. Any other answer than "1" shows a toast and reloads the list. A RESULT_OK coming back
 * from a child screen also reloads the list.
 */
package com.belmetra.mobile.ui.cancel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.UrlConfig;
import com.belmetra.mobile.api.json.InfoByNumberResponseItem;
import com.belmetra.mobile.api.json.cancelrecord.InfoNumber;
import com.belmetra.mobile.api.json.cancelrecord.SnilsInfoElement;
import com.belmetra.mobile.api.json.cancelrecord.SnilsList;
import com.belmetra.mobile.api.json.error.BusinessError;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.appointment.GetAppointmentInformationByNumberTask;
import com.belmetra.mobile.tasks.appointment.GetAppointmentInformationBySnilsTask;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.ProgressBarDialog;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.CancelElementDelegate;

import java.util.List;

public class CancelRecordActivity extends ListActivity{

    /**
     * Request codes for the two child screens. onActivityResult reloads on RESULT_OK whatever the
     * code is.
     */
    private static final int REQUEST_APPOINTMENT_CHANGE = 100;
    private static final int REQUEST_DOCUMENTS_CHANGE = 101;

    private ProgressBarDialog progressDialog;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, CancelRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableInOutAnimation();
        if (!UserProfileManager.getInstance().isSessionActive()) {
            enableSearch();
        } else {
            loadOrRefreshData();
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    protected String getContentName() {
        return "Change order";
    }

    /**
     * Row tap handler. The element is cast to SnilsInfoElement, and a null record is ignored.
     */
    CancelElementDelegate.CallbackClick click = (position, element) -> {
        SnilsInfoElement record = (SnilsInfoElement) element;
        if(record!=null) {
            checkRecord(record);
        }
    };

    /**
     * The callback is attached after every initAdapter call, so whichever adapter is current after
     * a reload still answers row taps.
     */
    @Override
    protected void initAdapter(List<DelegateElement> elements) {
        super.initAdapter(elements);
        adapter.setCancelElementDelegateCallback(click);
    }

    /**
     * Every outcome stops the pull-to-refresh spinner and rebuilds the adapter. checkRecord relies
     * on this, because it turns the spinner on before it calls here.
     */
    @Override
    protected void loadOrRefreshData() {
        getTaskManager().run(new GetAppointmentInformationBySnilsTask(UserProfileManager.getInstance().getSessionId(), UrlConfig.getCancelUrl()), new PfTaskListener<SnilsList>() {
            @Override
            protected void onFinished(SnilsList result) {
                swipeRefreshLayout.setRefreshing(false);
                if (result != null && result.getList() != null) {
                    initAdapter(DisplayFabric.getInstance().createCancelRecordScreen(result.getList()));
                } else{
                    initAdapter(DisplayFabric.getInstance().createCancelRecordScreen(null));
                }
            }

            @Override
            protected void onFailed(Exception exception) {
                super.onFailed(exception);
                if (exception instanceof BusinessError) {
                    swipeRefreshLayout.setRefreshing(false);
                    initAdapter(DisplayFabric.getInstance().createCancelRecordScreen(null));
                    BusinessError error = (BusinessError) exception;
                    // Only business code "9100" shows the server message. Any other business error
                    // just leaves the screen built from a null list.
                    if(error.getCode()!=null && error.getCode().equals("9100")) {
                        showError(error.getMessage());
                    }
                }
                else{
                    swipeRefreshLayout.setRefreshing(false);
                    initAdapter(DisplayFabric.getInstance().createCancelRecordScreen(null));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Only RESULT_OK triggers a reload. A back press from the child screen keeps the current list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("CancelRecordActivityTag", "RequestCode = " + requestCode);
        Log.d("CancelRecordActivityTag", "ResultCode = " + resultCode);
        Log.d("CancelRecordActivityTag", "Data = " + data);
        if (resultCode == RESULT_OK) {
            loadOrRefreshData();
        }
    }

    /**
     * The row's contact, territory id and ticket number are checked against the server before any
     * change screen opens, together with the session id.
     */
    public void checkRecord(SnilsInfoElement element) {
        showProgressDialog(true);
        InfoNumber infoNumber = new InfoNumber();
        infoNumber.setContact(element.getContact());
        infoNumber.setTerritoryId(element.getTerritoryId());
        infoNumber.setTicketNumber(element.getTicketNumber());
        getTaskManager().run(new GetAppointmentInformationByNumberTask(infoNumber, null, UserProfileManager.getInstance().getSessionId(), UrlConfig.getCancelUrl()), new PfTaskListener<InfoByNumberResponseItem>() {
            @Override
            protected void onFinished(InfoByNumberResponseItem result) {
                super.onFinished(result);
                showProgressDialog(false);
                // The check passes only when the nested result is exactly the string "1". Any null
                // along the chain counts as not found.
                if (result == null || result.getInfoByNumberInformation() == null || result.getInfoByNumberInformation().getResult() == null || !"1".equals(result.getInfoByNumberInformation().getResult())) {
                    Toast.makeText(CancelRecordActivity.this, R.string.record_not_found, Toast.LENGTH_LONG).show();
                    // The spinner is turned on here so that the reload looks like a refresh.
                    // loadOrRefreshData turns it off again when it finishes.
                    swipeRefreshLayout.setRefreshing(true);
                    loadOrRefreshData();
                } else {
                    // Only the exact string "false" opens the appointment screen. Any other
                    // docRequest value opens the documents screen. A null value would throw here.
                    if(element.getDocRequest().equals("false")) {
                        CancelAppointmentActivity.startMe(CancelRecordActivity.this, element, REQUEST_APPOINTMENT_CHANGE, null);
                    } else {
                        CancelDocumentsActivity.startMe(CancelRecordActivity.this, element, REQUEST_DOCUMENTS_CHANGE, null);
                    }
                }
            }

            @Override
            protected void onFailed(Exception exception) {
                super.onFailed(exception);
                showProgressDialog(false);
                Toast.makeText(CancelRecordActivity.this, R.string.record_not_found, Toast.LENGTH_LONG).show();
                swipeRefreshLayout.setRefreshing(true);
                loadOrRefreshData();
            }
        });
    }

    /**
     * Replaces any earlier progress dialog before showing a new one. The DialogInterface passed to
     * onCancel finishes this activity when its cancel() is called, and its dismiss() does nothing.
     */
    private void showProgressDialog(boolean show) {
        if(show){

            if(progressDialog != null){
                progressDialog.dismiss();
            }

            progressDialog = new ProgressBarDialog();

            progressDialog.show(getSupportFragmentManager(), "TAG");
            progressDialog.onCancel(new DialogInterface() {
                @Override
                public void cancel() {
                    CancelRecordActivity.this.finish();
                }

                @Override
                public void dismiss() {

                }
            });
        }
        else{
            if(progressDialog != null){
                progressDialog.dismiss();
            }
        }

    }
}

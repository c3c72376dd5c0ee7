/*
 * Shows one existing documents-mode appointment (its number and target date) and lets the user
 * either cancel it or move it to another date fetched from the server. Each server action has two
 * steps: a first task returns a request id, and a second task fetches the outcome for that id. The
 * app-wide showCaptcha flag decides whether a button click sends its request at once or first
 * opens a captcha dialog. Every failure path sets the flag to true and each successful step sets
 * it to false. clickCancel records which button started the flow, so pass() can resume the right
 * request once a captcha code is entered.
 */
package com.belmetra.mobile.ui.cancel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.UrlConfig;
import com.belmetra.mobile.api.json.AppointmentResponseItem;
import com.belmetra.mobile.api.json.cancelrecord.CancelAppointmentElement;
import com.belmetra.mobile.api.json.cancelrecord.ChangeAppointmentCaptchaElement;
import com.belmetra.mobile.api.json.cancelrecord.InfoByNumberInformation;
import com.belmetra.mobile.api.json.error.BusinessError;
import com.belmetra.mobile.api.json.getappointment.data.AppointmentResultItem;
import com.belmetra.mobile.api.json.getdatelist.DateList;
import com.belmetra.mobile.api.json.getdatelist.RequestId;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.GetDateListTask;
import com.belmetra.mobile.tasks.GetDateResultTask;
import com.belmetra.mobile.tasks.appointment.CancelAppointmentResultTask;
import com.belmetra.mobile.tasks.appointment.CancelAppointmentTask;
import com.belmetra.mobile.tasks.appointment.ChangeAppointmentResultTask;
import com.belmetra.mobile.tasks.appointment.ChangeAppointmentTask;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.TimeDataView;
import com.belmetra.mobile.ui.dialog.CaptchaDialog;
import com.belmetra.mobile.ui.dialog.MovedDocumentsDialog;
import com.belmetra.mobile.ui.dialog.ZnpErrorDialog;
import com.belmetra.mobile.ui.dialog.ZnpProgressDialog;

import java.util.ArrayList;

public class CancelNotDocumentActivity extends BaseActivity implements TimeDataView.onTimeSelected, CancelDialog.ButtonClick, ZnpErrorDialog.RetryButtonClick, CaptchaDialog.CaptchaPass, MovedDocumentsDialog.ButtonClick {

    /**
     * Intent extra keys. startMe writes them and onCreate reads them back, so both must use these
     * same constants.
     */
    private final static String INFORMATION_ARG = "INFORMATION_ARG";
    private final static String TICKET_ARG = "TICKET_ARG";
    private final static String TERRITORY_ARG = "TERRITORY_ARG";
    private final static String CONTACT_ARG = "CONTACT_ARG";
    private final static String TERRITORY_ID = "TERRITORY_ID_ARG";
    private final static String CAPTCHA_ARG = "CAPTCHA_ARG";

    /**
     * The appointment passed in by startMe. Its target date seeds the date view and baseDate, and
     * its place id is sent with the date-list request.
     */
    InfoByNumberInformation element;
    private String territoryString;
    private String ticketNumber;
    private String contact;
    private String territoryIdString;
    /**
     * Starts as the code passed in by startMe. pass() replaces it with each newly entered code,
     * and both the cancel and change tasks send it.
     */
    private String captcha;
    private CaptchaDialog znpCaptchaDialog;
    private Button apply;
    private Button cancel;
    private ArrayList<String> dateArray;
    private ZnpProgressDialog znpProgressDialog;
    private TimeDataView timeDataView;
    /**
     * The appointment's original date. enableButton compares the date currently shown against it
     * to decide which of the two buttons is active.
     */
    private String baseDate;
    private String baseTime;
    private boolean requestNextMonth = true;
    /**
     * Set by whichever button was pressed last. pass() reads it after the captcha to decide
     * whether to cancel or to move.
     */
    private boolean clickCancel = false;
    private CancelDialog dialog;
    private ZnpErrorDialog errorDialog;
    private TextView appointmentNumber;

    /**
     * The context is cast to Activity, so it must be one. The outcome comes back to that
     * activity's onActivityResult under requestCode, and RESULT_OK is set only through click().
     */
    public static void startMe(Context context, InfoByNumberInformation information, String ticketNumber, String territoryName, String contact, String territoryId, String captcha, int requestCode) {

        Intent intent = new Intent(context, CancelNotDocumentActivity.class);
        intent.putExtra(INFORMATION_ARG, information);
        intent.putExtra(TICKET_ARG, ticketNumber);
        intent.putExtra(TERRITORY_ARG, territoryName);
        intent.putExtra(CONTACT_ARG, contact);
        intent.putExtra(TERRITORY_ID, territoryId);
        intent.putExtra(CAPTCHA_ARG, captcha);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_cancel_not_appointment);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        // startMe must have supplied this extra, because onCreate dereferences element straight
        // away when it fills the date view and baseDate.
        element = (InfoByNumberInformation) getIntent().getSerializableExtra(INFORMATION_ARG);
        territoryString = getIntent().getStringExtra(TERRITORY_ARG);
        ticketNumber = getIntent().getStringExtra(TICKET_ARG);
        contact = getIntent().getStringExtra(CONTACT_ARG);
        territoryIdString = getIntent().getStringExtra(TERRITORY_ID);
        captcha = getIntent().getStringExtra(CAPTCHA_ARG);
        apply = findViewById(R.id.apply);
        cancel = findViewById(R.id.cancel);

        timeDataView = findViewById(R.id.timeDataView);
        appointmentNumber = findViewById(R.id.appointmentNumber);
        appointmentNumber.setText(ticketNumber);
        timeDataView.setDate(element.getTargetDate());
        timeDataView.setTime(element.getTargetTime());
        timeDataView.setOnTimeSelectedListener(this);
        timeDataView.enableDocumentsMode();
        timeDataView.enableDocMode();
        // Both dialogs are built once here and reused by every later success or failure callback.
        dialog = new CancelDialog(this, this);
        errorDialog = new ZnpErrorDialog(this, this);
        // clickCancel is set before either branch runs, so a captcha entered later still resumes
        // the cancel flow.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCancel = true;
                if (!PfrCoreApplication.getInstance().showCaptcha) {
                    showProgressDialog(true);
                    cancelRecord();
                } else {
                    showCaptchaDialog();
                }
            }
        });
        // This button follows the same captcha-or-direct rule as cancel, but for the move request.
        // clearing clickCancel sends pass() into changeRecord.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCancel = false;
                if (!PfrCoreApplication.getInstance().showCaptcha) {
                    showProgressDialog(true);
                    changeRecord();
                } else {
                    showCaptchaDialog();
                }
            }
        });
        baseDate = element.getTargetDate();
        baseTime = element.getTargetDate();
        // At this point the view still shows baseDate, so only cancel is enabled and apply stays
        // disabled.
        enableButton();
    }


    @Override
    public void onDateSelected() {

    }

    @Override
    public void onTimeSelected() {
        enableButton();
    }

    @Override
    public void onTimeUnselected() {
        disableButton();
    }

    /**
     * Both buttons stay disabled while the new date list loads. They come back through
     * onTimeSelected, and onTimeUnselected disables them again.
     */
    @Override
    public void onChoseClick() {
        disableButton();
        getDateIdRequest();
    }

    /**
     * The tint only colours the background. setEnabled is what actually blocks clicks.
     */
    private void disableCancelButton() {
        cancel.getBackground().setColorFilter(0xffced2da, PorterDuff.Mode.SRC_ATOP);
        cancel.setEnabled(false);
    }

    private void enableCancelButton() {
        cancel.getBackground().setColorFilter(0xfff83d3d, PorterDuff.Mode.SRC_ATOP);
        cancel.setEnabled(true);
    }

    private void disableApplyButton() {
        apply.getBackground().setColorFilter(0xffced2da, PorterDuff.Mode.SRC_ATOP);
        apply.setEnabled(false);
    }

    private void enableApplyButton() {
        apply.getBackground().setColorFilter(0xfff83d3d, PorterDuff.Mode.SRC_ATOP);
        apply.setEnabled(true);
    }

    private void disableButton(){
        disableApplyButton();
        disableCancelButton();
    }

    /**
     * Exactly one of the two buttons ends up enabled. For example, if the original date is D and
     * the view still shows D, only cancel is enabled. Once the user picks another date E, only
     * apply is enabled, because moving to the same date would change nothing.
     */
    private void enableButton() {

        if (timeDataView.getDate().equals(baseDate)) {
            enableCancelButton();
            disableApplyButton();
        } else {
            enableApplyButton();
            disableCancelButton();
        }
    }

    /**
     * Called back by the result dialogs. It reports RESULT_OK so the caller can reload its list,
     * then closes this screen.
     */
    @Override
    public void click() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Sets the reverse slide animation for leaving, to match the one set in onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    private void showCaptchaDialog() {
        new CaptchaDialog(this, this, true).show();
    }

    /**
     * Builds the cancel payload from the values passed in through the intent. docRequest is sent
     * as the string "true" rather than as a boolean.
     */
    private Object prepareUserInformation(){
        CancelAppointmentElement cancelUserInformationElement = new CancelAppointmentElement();
        cancelUserInformationElement.setContact(contact);
        cancelUserInformationElement.setDocRequest("true");
        cancelUserInformationElement.setTerritoryId(territoryIdString);
        cancelUserInformationElement.setTicketNumber(ticketNumber);
        return cancelUserInformationElement;
    }

    /**
     * Builds the move payload. The target date is whatever the date view shows at call time, and
     * the time is always sent as "00:00".
     */
    private Object prepareRecordInformation(){
        ChangeAppointmentCaptchaElement changeAppointmentCaptchaElement = new ChangeAppointmentCaptchaElement();
        changeAppointmentCaptchaElement.setDocRequest("true");
        changeAppointmentCaptchaElement.setContact(contact);
        changeAppointmentCaptchaElement.setTicketNumber(ticketNumber);
        changeAppointmentCaptchaElement.setTerritoryId(territoryIdString);
        changeAppointmentCaptchaElement.setTerritory(territoryString);
        changeAppointmentCaptchaElement.setTargetDate(timeDataView.getDate());
        changeAppointmentCaptchaElement.setTargetTime("00:00");
        return changeAppointmentCaptchaElement;
    }

    /**
     * Any earlier dialog is dismissed before a new one is shown, so only one progress dialog is
     * tracked at a time. Hiding when none was ever shown does nothing.
     */
    private void showProgressDialog(boolean show) {
        if (show) {
            if (znpProgressDialog != null) {
                znpProgressDialog.dismiss();
            }
            znpProgressDialog = new ZnpProgressDialog();
            znpProgressDialog.show(getSupportFragmentManager(), "TAG");

        } else {
            if (znpProgressDialog != null) {
                znpProgressDialog.dismiss();

            }
        }
    }

    /**
     * First step of loading dates: it asks for a request id for the territory, place and current
     * target date on the documents URL. A null result, a missing id or a failure all switch the
     * view to its empty-date layout.
     */
    private void getDateIdRequest() {
        getTaskManager().run(new GetDateListTask(territoryIdString, element.getPlaceId(), element.getTargetDate(), null, UrlConfig.getZnpDocsUrl()), new PfTaskListener<RequestId>() {
            @Override
            protected void onFinished(RequestId result) {
                super.onFinished(result);
                if(result==null || result.getRequestId()==null){
                    timeDataView.enableEmptyDateLayout();
                }
                else {
                    getDateRequest(result.getRequestId());
                }
            }

            @Override
            protected void onFailed(Exception exception) {
                super.onFailed(exception);
                timeDataView.enableEmptyDateLayout();
            }
        });
    }

    /**
     * Second step: it fetches the date list for the request id. A null or empty list, or a
     * failure, shows the empty layout. Otherwise the view switches to data mode and the spinner is
     * filled with the dates.
     */
    private void getDateRequest(String requestId) {
        getTaskManager().run(new GetDateResultTask(requestId, UrlConfig.getZnpDocsUrl()),new PfTaskListener<DateList>(){
            @Override
            protected void onFinished(DateList result) {
                super.onFinished(result);
               if(result==null || result.getDateList()==null || result.getDateList().size()<=0){
                   timeDataView.enableEmptyDateLayout();
               }            
                else{
                   timeDataView.enableDataMode();
                   timeDataView.setDateSpinnerAdapter(result.getDateList());
               }
            }

            @Override
            protected void onFailed(Exception exception) {
                super.onFailed(exception);
                timeDataView.enableEmptyDateLayout();
            }
        });

    }

    /**
     * First step of cancelling. Success needs a response carrying appointmentId.requestId. The
     * progress dialog stays visible on success, because cancelRecordResult dismisses it later.
     */
    private void cancelRecord() {
        getTaskManager().run(new CancelAppointmentTask(prepareUserInformation(),null, captcha, UrlConfig.getCancelUrl()), new PfTaskListener<AppointmentResponseItem>() {
            @Override
            protected void onFinished(AppointmentResponseItem result) {
                super.onFinished(result);
                if (result == null || result.getAppointmentId() == null || result.getAppointmentId().getRequestId() == null) {
                    PfrCoreApplication.getInstance().showCaptcha = true;
                    showProgressDialog(false);
                    errorDialog.show();
                } else {
                    cancelRecordResult(result.getAppointmentId().getRequestId());
                    PfrCoreApplication.getInstance().showCaptcha = false;
                }
            }

            @Override
            protected void onFailed(Exception exception) {
                super.onFailed(exception);
                if (exception instanceof BusinessError) {
                    BusinessError error = (BusinessError) exception;
                    PfrCoreApplication.getInstance().showCaptcha = true;
                    showProgressDialog(false);
                    // Business error code "9107" reopens the captcha dialog instead of the error
                    // dialog, so the user can enter a new code and pass() retries.
                    if (error.getCode() != null && error.getCode().equals("9107")) {
                        new CaptchaDialog(CancelNotDocumentActivity.this, CancelNotDocumentActivity.this, true).show();
                    } else {
                        errorDialog.show();
                    }
                } else {
                    PfrCoreApplication.getInstance().showCaptcha = true;
                    showProgressDialog(false);
                    errorDialog.show();
                }
            }
        });
    }

    /**
     * Second step of cancelling: it fetches the outcome for the request id. The progress dialog is
     * hidden before the result is checked. On success the cancel dialog is shown in its documents
     * form, and its button leads to click().
     */
    private void cancelRecordResult(String requestId) {
        getTaskManager().run(new CancelAppointmentResultTask(requestId, UrlConfig.getCancelUrl()), new PfTaskListener<String>() {
            @Override
            protected void onFinished(final String result) {
                super.onFinished(result);
                showProgressDialog(false);
                // Only "1" counts as success. Any other result, null included, shows the error
                // dialog.
                if (!"1".equals(result)) {
                    PfrCoreApplication.getInstance().showCaptcha = true;
                    errorDialog.show();
                } else {
                    dialog.show();
                    dialog.createCancelDocumentsDialog();
                    PfrCoreApplication.getInstance().showCaptcha = false;
                }
            }

            @Override
            protected void onFailed(Exception exception) {
                super.onFailed(exception);
                PfrCoreApplication.getInstance().showCaptcha = true;
                showProgressDialog(false);
                errorDialog.show();
            }
        });
    }

    /**
     * Mirrors cancelRecord, but sends the move payload through ChangeAppointmentTask on the same
     * cancel URL, and continues with changeRecordResult.
     */
    private void changeRecord() {
        getTaskManager().run(new ChangeAppointmentTask(prepareRecordInformation(),null, captcha, UrlConfig.getCancelUrl()), new PfTaskListener<AppointmentResponseItem>() {
            @Override
            protected void onFinished(final AppointmentResponseItem result) {
                super.onFinished(result);
                if (result == null || result.getAppointmentId() == null || result.getAppointmentId().getRequestId() == null) {
                    PfrCoreApplication.getInstance().showCaptcha = true;
                    showProgressDialog(false);
                    errorDialog.show();
                } else {
                    changeRecordResult(result.getAppointmentId().getRequestId());
                    PfrCoreApplication.getInstance().showCaptcha = false;
                }
            }

            @Override
            protected void onFailed(Exception exception) {
                super.onFailed(exception);
                if (exception instanceof BusinessError) {
                    BusinessError error = (BusinessError) exception;
                    PfrCoreApplication.getInstance().showCaptcha = true;
                    showProgressDialog(false);
                    if (error.getCode() != null && error.getCode().equals("9107")) {
                        new CaptchaDialog(CancelNotDocumentActivity.this, CancelNotDocumentActivity.this, true).show();
                    } else {
                        errorDialog.show();
                    }
                } else {
                    PfrCoreApplication.getInstance().showCaptcha = true;
                    showProgressDialog(false);
                    errorDialog.show();
                }
            }
        });
    }

    /**
     * Second step of moving. Any non-null result counts as success. The moved-documents dialog
     * then shows the ticket number returned by the server together with the date selected in the
     * view.
     */
    private void changeRecordResult(final String requestId) {
        getTaskManager().run(new ChangeAppointmentResultTask(requestId, UrlConfig.getCancelUrl()), new PfTaskListener<AppointmentResultItem>() {
            @Override
            protected void onFinished(AppointmentResultItem result) {
                super.onFinished(result);
                if (result == null) {
                    PfrCoreApplication.getInstance().showCaptcha = true;
                    showProgressDialog(false);
                    errorDialog.show();
                } else {
                    showProgressDialog(false);
                    new MovedDocumentsDialog(CancelNotDocumentActivity.this, CancelNotDocumentActivity.this, result.getTicketNumber(), timeDataView.getDate()).show();
                    PfrCoreApplication.getInstance().showCaptcha = false;
                }
            }

            @Override
            protected void onFailed(Exception exception) {
                super.onFailed(exception);
                showProgressDialog(false);
                errorDialog.show();
                PfrCoreApplication.getInstance().showCaptcha = true;
            }
        });
    }

    /**
     * Stores the entered code so that the next task sends it, and clears showCaptcha before
     * repeating whichever request clickCancel points to.
     */
    @Override
    public void pass(String code) {
        this.captcha = code;
        PfrCoreApplication.getInstance().showCaptcha = false;
        if (clickCancel) {
            showProgressDialog(true);
            cancelRecord();
        } else {
            showProgressDialog(true);
            changeRecord();
        }
    }

    @Override
    public void retry() {

    }
}

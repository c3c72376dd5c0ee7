/*
 * Shows an existing document-submission appointment, passed in the start Intent, and lets the user
 * either cancel it or move it to another date, then reports the outcome to the caller. Each
 * operation runs as two chained background tasks: the first request returns a request id, and the
 * second request uses that id to get the final answer, while one progress dialog stays up across
 * both. Authorization is the profile session id when a session is active, otherwise a captcha
 * string. A business error with code "9107" opens a captcha dialog, whose pass callback repeats
 * whichever operation cancelClick records as last tried. The date in TimeDataView, compared with
 * the appointment's original date, decides which of the two buttons is enabled.
 */
package com.belmetra.mobile.ui.cancel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belmetra.mobile.R;
import com.belmetra.mobile.api.UrlConfig;
import com.belmetra.mobile.api.json.AppointmentResponseItem;
import com.belmetra.mobile.api.json.cancelrecord.CancelAppointmentElement;
import com.belmetra.mobile.api.json.cancelrecord.ChangeAppointmentCaptchaElement;
import com.belmetra.mobile.api.json.cancelrecord.SnilsInfoElement;
import com.belmetra.mobile.api.json.error.BusinessError;
import com.belmetra.mobile.api.json.getappointment.data.AppointmentResultItem;
import com.belmetra.mobile.api.json.getdatelist.DateList;
import com.belmetra.mobile.api.json.getdatelist.RequestId;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.GetDateListTask;
import com.belmetra.mobile.tasks.GetDateResultTask;
import com.belmetra.mobile.tasks.appointment.CancelAppointmentResultTask;
import com.belmetra.mobile.tasks.appointment.CancelAppointmentTask;
import com.belmetra.mobile.tasks.appointment.ChangeAppointmentResultTask;
import com.belmetra.mobile.tasks.appointment.ChangeAppointmentTask;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.RussianLanguageFormatter;
import com.belmetra.mobile.ui.TimeDataView;
import com.belmetra.mobile.ui.dialog.CaptchaDialog;
import com.belmetra.mobile.ui.dialog.MovedDocumentsDialog;
import com.belmetra.mobile.ui.dialog.ZnpErrorDialog;
import com.belmetra.mobile.ui.dialog.ZnpProgressDialog;
import com.redmadrobot.inputmask.helper.Mask;
import com.redmadrobot.inputmask.model.CaretString;

import java.util.List;

public class CancelDocumentsActivity extends BaseActivity implements CancelDialog.ButtonClick,
        ZnpErrorDialog.RetryButtonClick, TimeDataView.onTimeSelected, MovedDocumentsDialog.ButtonClick, CaptchaDialog.CaptchaPass {

    /**
     * Result extra key for a boolean: true after a successful cancel, false after a successful
     * move (cancelOperation starts false).
     */
    public static final String DELETE_ELEMENT = "DELETE_ELEMENT";
    /**
     * Result extra key for the SnilsInfoElement handed back; after a move it already holds the new
     * date, time and ticket number.
     */
    public static final String RESULT_ELEMENT = "RESULT_ELEMENT";

    /**
     * Intent extra key for the caller's captcha string; it is sent only when no session is active,
     * and pass() replaces it with what the user typed.
     */
    private static final String CAPTCHA_ARG = "CAPTCHA_ARG";

    /**
     * Intent extra key for the serialized appointment; onCreate casts it back, so the caller must
     * put a SnilsInfoElement here.
     */
    private static final String SNILS_ELEMENT_TAG = "snils_element_tag";

    private TextView territoryRf;

    private TextView documentsNumber;

    private TextView regionRf;

    private TextView name;

    private TextView phone;

    private TextView documentsCount;

    private TextView nameTitle;

    private TimeDataView timeDataView;

    private Button apply;

    private Button cancel;

    /**
     * The appointment being shown; it supplies every request field and is updated in place after a
     * successful move.
     */
    private SnilsInfoElement element;

    private List<String> dateArray;

    private CancelDialog dialog;

    private ZnpErrorDialog errorDialog;

    /**
     * Set to the same object as element just before finishing, so it carries any changes made by
     * changeRecordResult.
     */
    private SnilsInfoElement resultElement;

    /**
     * Original date and time, captured in onCreate; enableButton compares against baseDate and
     * retry() puts both back into the view.
     */
    private String baseDate;

    private String baseTime;

    /**
     * Becomes the DELETE_ELEMENT result: set true after a confirmed cancel and false after a
     * confirmed move.
     */
    private boolean cancelOperation = false;
    private boolean requestNextMonth = true;

    private ZnpProgressDialog znpProgressDialog;

    /**
     * Remembers which button started the last request, so that pass() replays the same operation
     * after a captcha.
     */
    private boolean cancelClick = false;

    /**
     * Set true when a captcha is entered and false after any failed first-step request.
     */
    private boolean isCaptchaValid = false;
    private String captchaArgument;

    /**
     * Casts the context to Activity, so a non-Activity context throws ClassCastException; the
     * result comes back through onActivityResult with requestCode.
     */
    public static void startMe(Context fromActivity, SnilsInfoElement element, int requestCode, String captchaArgument) {
        Intent intent = new Intent(fromActivity, CancelDocumentsActivity.class);
        intent.putExtra(SNILS_ELEMENT_TAG, element);
        intent.putExtra(CAPTCHA_ARG, captchaArgument);
        ((Activity) fromActivity).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_documents_cancel);

        // A missing extra leaves element null, and the setText calls just below would then throw.
        element = (SnilsInfoElement) getIntent().getSerializableExtra(SNILS_ELEMENT_TAG);
        captchaArgument = getIntent().getStringExtra(CAPTCHA_ARG);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        territoryRf = findViewById(R.id.territoryRf);
        documentsNumber = findViewById(R.id.documentsNumber);
        regionRf = findViewById(R.id.regionRf);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        timeDataView = findViewById(R.id.timeDataView);
        apply = findViewById(R.id.apply);
        cancel = findViewById(R.id.cancel);

        documentsCount = findViewById(R.id.documentsCount);
        nameTitle = findViewById(R.id.nameTitle);

        documentsNumber.setText(element.getTicketNumber());
        territoryRf.setText(element.getTerritory());
        regionRf.setText(element.getPlace() + "\n" + element.getAddress());

        // A null userType or "0" keeps the layout's default title; any other value switches to the
        // pdv_full_name label.
        if (element.getUserType() != null && !element.getUserType().equals("0"))
            nameTitle.setText(R.string.pdv_full_name);

        name.setText(element.getFullName());
        phone.setText(element.getContact());
        // The formatter takes the count as a string, so three requested documents are passed as
        // "3".
        documentsCount.setText(RussianLanguageFormatter.getInstance().getFormattedDocuments(element.getRequestDocuments().size() + ""));

        timeDataView.setDate(element.getTargetDate());
        timeDataView.setTime(element.getTargetTime());
        timeDataView.setOnTimeSelectedListener(this);

        timeDataView.enableDocumentsMode();
        timeDataView.enableDocMode();

        // Cancel dialog
        dialog = new CancelDialog(CancelDocumentsActivity.this, this);
        errorDialog = new ZnpErrorDialog(CancelDocumentsActivity.this, this);

        // Both branches do the same thing, because cancelRecord itself chooses between session id
        // and captcha; cancelClick is set first so a later captcha retry knows to cancel again.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelClick = true;
                if( UserProfileManager.getInstance().isSessionActive()) {
                    showProgressDialog(true);
                    cancelRecord();
                } else {

                    showProgressDialog(true);
                    cancelRecord();
                }

            }
        });

        // Same pattern as the cancel button, but clears cancelClick so a captcha retry moves the
        // record instead.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelClick = false;

                if( UserProfileManager.getInstance().isSessionActive()) {
                    showProgressDialog(true);
                    changeRecord();
                } else {

                    showProgressDialog(true);
                    changeRecord();
                }

            }
        });

        // The snapshot is taken before enableButton, which reads baseDate; without it the equals
        // check would compare against null and always enable apply.
        baseDate = element.getTargetDate();
        baseTime = element.getTargetTime();

        enableButton();

        // Reformats the contact text already on the view into the fixed +7 (XXX) XXX-XX-XX
        // pattern; passing true lets the mask add its constant characters.
        Mask mask = new Mask("{+7} ([000]) [000]-[00]-[00]");
        String text = phone.getText().toString();
        CaretString caretString =
                new CaretString(text, text.length(), CaretString.CaretGravity.FORWARD);
        Mask.Result result = mask.apply(caretString, true);
        phone.setText(result.getFormattedText().getString());
    }

    /**
     * Builds the cancel request body from the stored appointment; docRequest is sent as the string
     * "true", not a boolean.
     */
    private Object prepareUserInformation() {
        CancelAppointmentElement cancelAppointmentElement = new CancelAppointmentElement();
        cancelAppointmentElement.setContact(element.getContact());
        cancelAppointmentElement.setDocRequest("true");
        cancelAppointmentElement.setTerritoryId(element.getTerritoryId());
        cancelAppointmentElement.setTicketNumber(element.getTicketNumber());

        return cancelAppointmentElement;
    }




    /**
     * Builds the move request body; the local variable shadows the field, so the source values are
     * read through this.element. The target date comes from the view, while the time is always
     * sent as "00:00".
     */
    private Object prepareRecordInformation() {
        ChangeAppointmentCaptchaElement element = new ChangeAppointmentCaptchaElement();
        element.setDocRequest("true");
        element.setContact(this.element.getContact());

        element.setTicketNumber(this.element.getTicketNumber());
        element.setTerritoryId(this.element.getTerritoryId());
        element.setTerritory(this.element.getTerritory());
        element.setTargetDate(timeDataView.getDate());
        element.setTargetTime("00:00");

        return element;
    }

    @Override
    public void onDateSelected() {
    }

    /**
     * Choosing a time re-runs the date check, enabling exactly one of the two buttons.
     */
    @Override
    public void onTimeSelected() {
        enableButton();
    }

    @Override
    public void onTimeUnselected() {
        disableButton();
    }

    /**
     * Both buttons stay disabled while the date list loads, until the view reports a time
     * selection.
     */
    @Override
    public void onChoseClick() {
        disableButton();
        getDateIdRequest();

    }

    /**
     * Runs when the user closes a success dialog; the caller gets RESULT_OK with the delete flag
     * and the possibly updated element, and this screen finishes.
     */
    @Override
    public void click() {
        resultElement = element;

        Intent data = new Intent();
        data.putExtra(DELETE_ELEMENT, cancelOperation);
        data.putExtra(RESULT_ELEMENT, resultElement);
        setResult(RESULT_OK, data);
        finish();


    }

    /**
     * Only resets the view to the original date and time; it sends no request again.
     */
    @Override
    public void retry() {
        timeDataView.setDate(baseDate);
        timeDataView.setTime(baseTime);
    }

    /**
     * Tints the button background with the disabled color and blocks taps; the three helpers below
     * follow the same pattern.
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

    private void disableButton() {
        disableApplyButton();
        disableCancelButton();
    }

    /**
     * Keeps exactly one action available: with the original date still selected only cancel is
     * enabled, and after picking another date only apply is enabled, so a move always needs a
     * changed date.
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
     * Dismisses any tracked dialog before showing a new one, so only one is ever referenced;
     * hiding when none was shown does nothing.
     */
    private void showProgressDialog(boolean show) {
        if (show) {
            if (znpProgressDialog != null)
                znpProgressDialog.dismiss();
            znpProgressDialog = new ZnpProgressDialog();
            znpProgressDialog.show(getSupportFragmentManager(), "TAG");
        } else {
            if (znpProgressDialog != null)
                znpProgressDialog.dismiss();
        }
    }

    /**
     * Plays the reverse slide when leaving, matching the slide-in set in onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }



    /**
     * First step of loading dates for the appointment's territory, place and original target date;
     * a returned request id goes to getDateRequest, while a missing id or a failure shows the
     * empty-date layout.
     */
    private void getDateIdRequest() {
        getTaskManager().run(new GetDateListTask(element.getTerritoryId(), element.getPlaceId(), element.getTargetDate(), null, UrlConfig.getZnpDocsUrl()), new PfTaskListener<RequestId>() {
            @Override
            protected void onFinished(RequestId result) {
                super.onFinished(result);

                if (result != null && result.getRequestId() != null) {
                    getDateRequest(result.getRequestId());
                } else
                    timeDataView.enableEmptyDateLayout();
            }

            @Override
            protected void onFailed(Exception ex) {
                super.onFailed(ex);
                timeDataView.enableEmptyDateLayout();
            }
        });
    }

    /**
     * Second step: a non-empty list switches the view to data mode and fills the date spinner; a
     * null or empty list or a failure shows the empty layout.
     */
    private void getDateRequest(final String requestId) {
        getTaskManager().run(new GetDateResultTask(requestId, UrlConfig.getZnpDocsUrl()), new PfTaskListener<DateList>() {
            @Override
            protected void onFinished(DateList result) {
                super.onFinished(result);

                if (result != null && result.getDateList() != null && result.getDateList().size() > 0) {
                    timeDataView.enableDataMode();
                    timeDataView.setDateSpinnerAdapter(result.getDateList());
                } else
                    timeDataView.enableEmptyDateLayout();
            }

            @Override
            protected void onFailed(Exception ex) {
                super.onFailed(ex);
                timeDataView.enableEmptyDateLayout();
            }
        });
    }

    /**
     * Exactly one of sessionId and captcha is non-null: the session id when logged in, otherwise
     * the stored captcha.
     */
    private void cancelRecord() {
        String sessionId = null;
        String captcha = null;
        if( UserProfileManager.getInstance().isSessionActive()) {
            sessionId =  UserProfileManager.getInstance().getSessionId();
        } else {
            captcha = captchaArgument;
        }

        getTaskManager().run(new CancelAppointmentTask(prepareUserInformation(), sessionId, captcha, UrlConfig.getCancelUrl()), new PfTaskListener<AppointmentResponseItem>() {
            @Override
            protected void onFinished(AppointmentResponseItem result) {
                Log.d("CancelAppointmentTask", "onFinished");
                super.onFinished(result);

                // A nested request id moves on to step two with the progress dialog still showing;
                // anything missing ends the flow with the error dialog.
                if (result != null && result.getAppointmentId() != null && result.getAppointmentId().getRequestId() != null) {
                    cancelRecordResult(result.getAppointmentId().getRequestId());
                } else {
                    showProgressDialog(false);
                    errorDialog.show();
                    isCaptchaValid = false;
                }
            }

            @Override
            protected void onFailed(Exception ex) {
                super.onFailed(ex);

                if(ex instanceof BusinessError) {
                    BusinessError businessError = (BusinessError) ex;
                    showProgressDialog(false);
                    isCaptchaValid = false;
                    // This error code opens the captcha dialog instead of the error dialog, and
                    // the flow resumes in pass().
                    if( businessError.getCode() != null && businessError.getCode().equals("9107") ) {
                        showCaptchaDialog();
                    } else {
                        errorDialog.show();
                    }
                } else {
                    showProgressDialog(false);
                    errorDialog.show();
                    isCaptchaValid = false;
                }


            }
        });
    }

    /**
     * Step two of the cancel. Only the string "1" counts as success. Any other value, null
     * included, shows the error dialog.
     */
    private void cancelRecordResult(final String requestId) {
        getTaskManager().run(new CancelAppointmentResultTask(requestId, UrlConfig.getCancelUrl()), new PfTaskListener<String>() {
            @Override
            protected void onFinished(String result) {
                super.onFinished(result);
                showProgressDialog(false);
                if ( "1".equals(result)) {
                    dialog.show();
                    dialog.createCancelDocumentsDialog();
                    // Only raises the flag; the result is delivered later, when the user closes
                    // the cancel dialog and click() runs.
                    cancelOperation = true;
                } else {
                    errorDialog.show();
                }
            }

            @Override
            protected void onFailed(Exception ex) {
                super.onFailed(ex);
                showProgressDialog(false);
                errorDialog.show();
            }
        });
    }

    // Перенести запись
    private void changeRecord() {
        String sessionId = null;
        String captcha = null;

        // Если сессия активна - мы авторизованны, передаём tokenHash
        if( UserProfileManager.getInstance().isSessionActive()) {
            sessionId =  UserProfileManager.getInstance().getSessionId();
        } else {
            captcha = captchaArgument;
        }
        // Both steps of the move go to the cancel service URL, the same one cancelRecord uses.
        getTaskManager().run(new ChangeAppointmentTask(prepareRecordInformation(), sessionId, captcha, UrlConfig.getCancelUrl()), new PfTaskListener<AppointmentResponseItem>() {
            @Override
            protected void onFinished(AppointmentResponseItem result) {
                super.onFinished(result);

                if (result != null && result.getAppointmentId() != null && result.getAppointmentId().getRequestId() != null) {
                    changeRecordResult(result.getAppointmentId().getRequestId());
                } else {
                    showProgressDialog(false);
                    isCaptchaValid = false;
                    errorDialog.show();
                }
            }

            @Override
            protected void onFailed(Exception ex) {
                super.onFailed(ex);

                if(ex instanceof BusinessError) {
                    BusinessError businessError = (BusinessError) ex;
                    showProgressDialog(false);
                    isCaptchaValid = false;
                    if( businessError.getCode() != null && businessError.getCode().equals("9107") ) {
                        showCaptchaDialog();
                    } else {
                        errorDialog.show();
                    }
                } else {
                    showProgressDialog(false);
                    errorDialog.show();
                    isCaptchaValid = false;
                }
            }
        });
    }

    /**
     * Unlike the cancel result, any non-null response counts as success here.
     */
    private void changeRecordResult(final String requestId) {
        getTaskManager().run(new ChangeAppointmentResultTask(requestId, UrlConfig.getCancelUrl()), new PfTaskListener<AppointmentResultItem>() {
            @Override
            protected void onFinished(AppointmentResultItem result) {
                super.onFinished(result);

                if (result != null) {
                    showProgressDialog(false);
                    // The dialog shows the ticket number and date from the server's response, not
                    // from the view.
                    new MovedDocumentsDialog(CancelDocumentsActivity.this, CancelDocumentsActivity.this, result.getTicketNumber(), result.getTargetDate()).show();

                    // Copies the view's date and time and the new ticket into element, so click()
                    // returns the moved appointment.
                    if( element != null ) {
                        element.setTargetDate(timeDataView.getDate());
                        element.setTargetTime(timeDataView.getTime());
                        element.setTicketNumber(result.getTicketNumber());



                    }

                    // Clears the flag in case an earlier cancel had set it, so the caller updates
                    // the record instead of deleting it.
                    cancelOperation = false;
                } else {
                    showProgressDialog(false);
                    errorDialog.show();
                }

            }

            @Override
            protected void onFailed(Exception ex) {
                super.onFailed(ex);
                showProgressDialog(false);
                errorDialog.show();
            }
        });
    }

    private void showCaptchaDialog() {
        new CaptchaDialog(this, this, true).show();
    }

    /**
     * Stores the typed captcha and replays the last operation; with an active session the replay
     * still sends the session id, and the new captcha is not used.
     */
    @Override
    public void pass(String userCaptcha) {
        captchaArgument = userCaptcha;
        isCaptchaValid = true;
        if( cancelClick) {
            showProgressDialog(true);
            cancelRecord();
        } else {
            showProgressDialog(true);
            changeRecord();
        }
    }
}

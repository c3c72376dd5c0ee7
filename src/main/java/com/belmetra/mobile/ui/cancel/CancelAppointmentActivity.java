/*
 * Shows one existing appointment, passed in through the launching Intent, and lets the user either
 * cancel it or move it to another date and time. The fields are read-only. Choosing a new slot
 * goes through two server round trips: one for the date list, then one for the time list. Each
 * round trip first gets a request id and then fetches the result with that id. Cancel and move
 * follow the same two-step pattern. They authenticate with the session id when a session is active
 * and with the captcha argument otherwise, and a 9107 business error sends the user through
 * CaptchaDialog, whose pass callback repeats the last action. The outcome goes back to the caller
 * through setResult in click.
 */
package com.belmetra.mobile.ui.cancel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputType;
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
import com.belmetra.mobile.api.json.gettimelist.TimeList;
import com.belmetra.mobile.api.json.gettimelist.TimeRequestId;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.GetDateListTask;
import com.belmetra.mobile.tasks.GetDateResultTask;
import com.belmetra.mobile.tasks.GetTimeListTask;
import com.belmetra.mobile.tasks.GetTimeResultTask;
import com.belmetra.mobile.tasks.appointment.CancelAppointmentResultTask;
import com.belmetra.mobile.tasks.appointment.CancelAppointmentTask;
import com.belmetra.mobile.tasks.appointment.ChangeAppointmentResultTask;
import com.belmetra.mobile.tasks.appointment.ChangeAppointmentTask;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.TimeDataView;
import com.belmetra.mobile.ui.dialog.CaptchaDialog;
import com.belmetra.mobile.ui.dialog.MovedAppointmentDialog;
import com.belmetra.mobile.ui.dialog.ZnpErrorDialog;
import com.belmetra.mobile.ui.dialog.ZnpProgressDialog;
import com.belmetra.mobile.ui.utils.OnUserType;
import com.belmetra.mobile.ui.utils.PfrfEditText;
import com.redmadrobot.inputmask.helper.Mask;
import com.redmadrobot.inputmask.model.CaretString;

/**
 * Acts as its own listener for the time picker, the result dialogs, the captcha dialog and user
 * typing, so every callback lands on this instance and shares its fields.
 */
public class CancelAppointmentActivity extends BaseActivity implements TimeDataView.onTimeSelected,
        CancelDialog.ButtonClick, ZnpErrorDialog.RetryButtonClick, MovedAppointmentDialog.ButtonClick,
        CaptchaDialog.CaptchaPass, OnUserType {

    /**
     * Result extra holding a boolean: true after a successful cancel, false after a successful
     * move.
     */
    public static final String DELETE_ELEMENT = "DELETE_ELEMENT";
    /**
     * Result extra holding the SnilsInfoElement, updated with the new slot and ticket number after
     * a move.
     */
    public static final String RESULT_ELEMENT = "RESULT_ELEMENT";

    private static final String CAPTCHA_ARG = "CAPTCHA_ARG";
    private static final String SNILS_ELEMENT_TAG = "snils_element_tag";

    private TextView appointmentNumber;
    private PfrfEditText territoryRf;
    private TextView regionRf;
    private PfrfEditText subject;
    private PfrfEditText name;
    private PfrfEditText phone;
    private Button apply;
    private TimeDataView timeDataView;
    private Button cancel;
    private TextView nameTitle;

    private CancelDialog dialog;
    private ZnpErrorDialog errorDialog;
    private ZnpProgressDialog znpProgressDialog;

    /**
     * Set to true only when the cancel result is "1" and to false when a move succeeds. click()
     * reports it through DELETE_ELEMENT.
     */
    private boolean cancelOperation = false;
    private boolean isCaptchaValid = false;

    /**
     * The appointment read from the Intent in onCreate. A successful move overwrites its date,
     * time and ticket number in place, so later requests use the new values.
     */
    private SnilsInfoElement element;
    private SnilsInfoElement resultElement;
    /**
     * The slot the appointment had when the screen opened. enableButton compares the picker
     * against it to decide which button is usable.
     */
    private String baseDate;
    private String baseTime;
    /**
     * Records which button was pressed last, so that pass() can rerun the same request after a
     * captcha is solved.
     */
    private boolean cancelClick = false;

    /**
     * Starts as the value passed to startMe. pass() replaces it, and it is sent only when no
     * session is active.
     */
    private String captchaArgument;

    /**
     * The context must be an Activity, because of the cast below, and the caller receives the
     * outcome in onActivityResult under request_code.
     */
    public static void startMe(Context context, SnilsInfoElement element, int request_code, String captchaArg) {
        Intent intent = new Intent(context, CancelAppointmentActivity.class);
        intent.putExtra(SNILS_ELEMENT_TAG, element);
        intent.putExtra(CAPTCHA_ARG, captchaArg);

        ((Activity) context).startActivityForResult(intent, request_code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_appointment_cancel);

        // Both extras are read before any view is filled, because every later step reads element.
        // A missing element extra would fail at the first element access below.
        element = (SnilsInfoElement) getIntent().getSerializableExtra(SNILS_ELEMENT_TAG);
        captchaArgument = getIntent().getStringExtra(CAPTCHA_ARG);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        territoryRf = findViewById(R.id.inputTerritoryRf);
        appointmentNumber = findViewById(R.id.appointmentNumber);
        regionRf = findViewById(R.id.regionRf);
        subject = findViewById(R.id.inputSubject);
        name = findViewById(R.id.inputName);
        phone = findViewById(R.id.phoneInput);
        timeDataView = findViewById(R.id.timeDataView);
        apply = findViewById(R.id.apply);
        cancel = findViewById(R.id.cancel);

        // A null user type, or the value "0", keeps the layout's default hint. Any other value
        // switches the name hint.
        if (element.getUserType()!=null) {
            if (!element.getUserType().equals("0")) {
                name.setHint(getString(R.string.pdv_full_name));
            }
        }

        // The fields only display the stored appointment; only the slot in timeDataView can be
        // changed.
        territoryRf.setEnabled(false);
        subject.setEnabled(false);
        name.setEnabled(false);
        phone.setEnabled(false);

        territoryRf.getInputEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        subject.getInputEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        name.getInputEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        phone.getInputEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

        appointmentNumber.setText(element.getTicketNumber());
        territoryRf.setText(element.getTerritory());

        // Place and address share one text view, split onto two lines.
        regionRf.setText(element.getPlace() + "\n" + element.getAddress());
        subject.setText(element.getSubject());
        name.setText(element.getFullName());
        phone.setText(element.getContact());

        // The picker starts on the current slot in time mode, so the stored date and time are
        // visible before any server list is loaded.
        timeDataView.setDate(element.getTargetDate());
        timeDataView.setTime(element.getTargetTime());
        timeDataView.enableTimeMode();

        timeDataView.setOnTimeSelectedListener(this);
        dialog = new CancelDialog(this, this);
        errorDialog = new ZnpErrorDialog(this, this);

        // Both branches show the progress dialog and call cancelRecord, which itself picks session
        // id or captcha from the session state.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered so that a captcha requested during cancel leads pass() back to
                // cancelRecord.
                cancelClick = true;

                if (UserProfileManager.getInstance().isSessionActive()) {
                    showProgressDialog(true);
                    cancelRecord();
                } else {
                    showProgressDialog(true);

                    cancelRecord();
                }
            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // False makes pass() rerun changeRecord after a captcha.
                cancelClick = false;

                if (UserProfileManager.getInstance().isSessionActive()) {
                    showProgressDialog(true);
                    changeRecord();
                } else {
                    showProgressDialog(true);

                    changeRecord();
                }

            }
        });

        // These must be set before enableButton runs. The comparison there is against these
        // values, and while they are unset it would always take the "changed slot" branch.
        baseDate = element.getTargetDate();
        baseTime = element.getTargetTime();

        enableButton();

        // Formats the stored contact for display. Digits fill the bracketed groups after the fixed
        // +7 prefix; for example, ten digits 0001112233 would show as "+7 (000) 111-22-33". Only
        // the displayed text changes; requests still send element.getContact().
        Mask mask = new Mask("{+7} ([000]) [000]-[00]-[00]");

        String phoneText = phone.getText().toString();
        CaretString caretString = new CaretString(phoneText, phoneText.length(),
                CaretString.CaretGravity.FORWARD);
        Mask.Result result = mask.apply(caretString, true);
        phone.setText(result.getFormattedText().getString());

        // Typing in any of the four fields is forwarded through userType() to onUserInteraction.
        territoryRf.setOnUserTypeListener(this);
        subject.setOnUserTypeListener(this);
        name.setOnUserTypeListener(this);
        phone.setOnUserTypeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Plays the right-slide animation whenever the screen is paused, mirroring the left-slide
        // used on entry.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Builds the cancel request body from the stored appointment only. The picker's slot is not
     * used, because cancelling targets the existing ticket.
     */
    private Object prepareUserInformation() {
        CancelAppointmentElement element = new CancelAppointmentElement();
        element.setContact(this.element.getContact());
        element.setDocRequest("false");
        element.setTerritoryId(this.element.getTerritoryId());
        element.setTicketNumber(this.element.getTicketNumber());
        return element;
    }

    /**
     * Builds the move request body. The identity fields come from the stored appointment, while
     * the target date and time come from the picker, so the request carries whatever slot the user
     * last chose.
     */
    private Object prepareRecordInformation() {
        ChangeAppointmentCaptchaElement element = new ChangeAppointmentCaptchaElement();
        element.setDocRequest("false");
        element.setContact(this.element.getContact());
        element.setTicketNumber(this.element.getTicketNumber());
        element.setTerritoryId(this.element.getTerritoryId());
        element.setTerritory(this.element.getTerritory());
        element.setTargetDate(timeDataView.getDate());
        element.setTargetTime(timeDataView.getTime());
        return element;
    }

    /**
     * A new date invalidates any chosen time, so both buttons stay off until the time list for
     * that date loads and a time is picked.
     */
    @Override
    public void onDateSelected() {
        disableButton();
        getTimeRequestId();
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
     * Opening the chooser disables both buttons and starts the date-list lookup.
     */
    @Override
    public void onChoseClick() {
        disableButton();
        getDateIdRequest();
    }

    /**
     * The cancel and apply helpers below tint the button background and set its enabled flag
     * together, so the look always matches the state.
     */
    private void disableCancelButton() {
        cancel.getBackground().setColorFilter(-3222822, PorterDuff.Mode.SRC_ATOP);
        cancel.setEnabled(false);
    }

    private void enableCancelButton() {
        cancel.getBackground().setColorFilter(-508611, PorterDuff.Mode.SRC_ATOP);
        cancel.setEnabled(true);
    }

    private void disableApplyButton() {
        apply.getBackground().setColorFilter(-3222822, PorterDuff.Mode.SRC_ATOP);
        apply.setEnabled(false);
    }

    private void enableApplyButton() {
        apply.getBackground().setColorFilter(-508611, PorterDuff.Mode.SRC_ATOP);
        apply.setEnabled(true);
    }

    private void disableButton() {
        disableApplyButton();
        disableCancelButton();
    }

    /**
     * Exactly one button is enabled. For example, if the picker still shows baseDate and baseTime,
     * only Cancel works. After a different time is picked, onTimeSelected lands here, the date or
     * time differs, and only Apply works. Both picker values must be non-null here, because equals
     * is called on them.
     */
    private void enableButton() {
        if (timeDataView.getDate().equals(baseDate) && timeDataView.getTime().equals(baseTime)) {
            enableCancelButton();
            disableApplyButton();
        } else {
            enableApplyButton();
            disableCancelButton();
        }
    }

    /**
     * Called by both the cancel result dialog and the moved-appointment dialog. It returns
     * cancelOperation together with the current element and closes the screen.
     */
    @Override
    public void click() {
        // This is the same object that a successful move updated, so the caller gets the new date,
        // time and ticket number.
        resultElement = element;

        Intent intent = new Intent();
        intent.putExtra(DELETE_ELEMENT, cancelOperation);
        intent.putExtra(RESULT_ELEMENT, resultElement);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * After an error the picker goes back to the original slot, and enableButton then enables only
     * Cancel.
     */
    @Override
    public void retry() {

        timeDataView.setDate(baseDate);
        timeDataView.setTime(baseTime);

        enableButton();
    }

    /**
     * Passing true always dismisses any tracked dialog before showing a new one, so only the
     * newest dialog is kept. Passing false dismisses it if one exists.
     */
    private void showProgressDialog(boolean state) {
        if (state) {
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
     * First step of the date lookup. It sends territory, place and subject with a null date and
     * expects a request id. A missing id or a failure shows the empty-date layout instead of a
     * list.
     */
    private void getDateIdRequest() {
        getTaskManager().run(new GetDateListTask(element.getTerritoryId(), element.getPlaceId(),
                element.getSubjectId(), null, UrlConfig.getZnpUrl()), new PfTaskListener<RequestId>() {
            @Override
            protected void onFinished(RequestId result) {
                super.onFinished(result);
                if (result != null && result.getRequestId() != null) {
                    getDateRequest(result.getRequestId());
                } else {
                    timeDataView.enableEmptyDateLayout();
                }
            }

            @Override
            protected void onFailed(Exception ex) {
                super.onFailed(ex);
                timeDataView.enableEmptyDateLayout();
            }
        });
    }

    /**
     * Second step of the date lookup. A null or empty list is treated the same as a failure and
     * shows the empty-date layout.
     */
    private void getDateRequest(String requestId) {
        getTaskManager().run(new GetDateResultTask(requestId, UrlConfig.getZnpUrl()), new PfTaskListener<DateList>() {
            @Override
            protected void onFinished(DateList result) {
                super.onFinished(result);

                if (result != null && result.getDateList() != null && result.getDateList().size() > 0) {
                    timeDataView.enableDataMode();
                    timeDataView.setDateSpinnerAdapter(result.getDateList());
                } else {
                    timeDataView.enableEmptyDateLayout();
                }
            }

            @Override
            protected void onFailed(Exception ex) {
                super.onFailed(ex);
                timeDataView.enableEmptyDateLayout();
            }
        });
    }

    /**
     * First step of the time lookup, for the date now selected in the picker. It mirrors
     * getDateIdRequest, but failures show the empty-time layout.
     */
    private void getTimeRequestId() {
        getTaskManager().run(new GetTimeListTask(element.getTerritoryId(), element.getPlaceId(),
                element.getSubjectId(), timeDataView.getDate(), UrlConfig.getZnpUrl()), new PfTaskListener<TimeRequestId>() {
            @Override
            protected void onFinished(TimeRequestId result) {
                super.onFinished(result);
                if (result != null && result.getTimeRequestId() != null) {
                    getTimeRequest(result.getTimeRequestId());
                } else {
                    timeDataView.enableEmptyTimeLayout();
                }
            }

            @Override
            protected void onFailed(Exception ex) {
                super.onFailed(ex);
                timeDataView.enableEmptyTimeLayout();
            }
        });
    }

    /**
     * Fills the time spinner before switching to time mode, so the mode shows loaded entries. An
     * empty list shows the empty-time layout.
     */
    private void getTimeRequest(String requestId) {
        getTaskManager().run(new GetTimeResultTask(requestId, UrlConfig.getZnpUrl()), new PfTaskListener<TimeList>() {
            @Override
            protected void onFinished(TimeList result) {
                super.onFinished(result);
                if (result != null && result.getTimeList() != null && result.getTimeList().size() > 0) {
                    timeDataView.setTimeSpinnerAdapter(result.getTimeList());
                    timeDataView.enableTimeMode();
                } else {
                    timeDataView.enableEmptyTimeLayout();
                }
            }

            @Override
            protected void onFailed(Exception ex) {
                super.onFailed(ex);
                timeDataView.enableEmptyTimeLayout();
            }
        });
    }

    /**
     * Exactly one of sessionId or captcha is non-null, depending on whether a session is active.
     */
    private void cancelRecord() {
        String sessionId = null;
        String captcha = null;

        if (UserProfileManager.getInstance().isSessionActive()) {
            sessionId = UserProfileManager.getInstance().getSessionId();
        } else {
            captcha = captchaArgument;
        }

        // The first response carries only a request id. The outcome comes from cancelRecordResult,
        // which keeps the progress dialog open until that second call finishes.
        getTaskManager().run(new CancelAppointmentTask(prepareUserInformation(), sessionId, captcha,
                UrlConfig.getCancelUrl()), new PfTaskListener<AppointmentResponseItem>() {
            @Override
            protected void onFinished(AppointmentResponseItem result) {
                Log.d("CancelAppointmentTask", "onFinished");
                super.onFinished(result);
                if (result != null && result.getAppointmentId() != null && result.getAppointmentId().getRequestId() != null) {
                    cancelRecordResult(result.getAppointmentId().getRequestId());
                } else {
                    showProgressDialog(false);
                    isCaptchaValid = false;
                    errorDialog.show();
                }
            }

            @Override
            protected void onFailed(Exception ex) {
                super.onFailed(ex);
                // A BusinessError with code 9107 opens the captcha dialog instead of the error
                // dialog. Every other failure closes the progress dialog and shows the error
                // dialog.
                if (ex instanceof BusinessError) {
                    BusinessError error = (BusinessError) ex;
                    showProgressDialog(false);

                    isCaptchaValid = false;

                    // error code 9107 asks for a captcha
                    if (error.getCode() != null && error.getCode().equals("9107")) {
                        showCaptchaDialog();
                    } else {
                        errorDialog.show();
                    }
                } else {
                    isCaptchaValid = false;
                    showProgressDialog(false);
                    errorDialog.show();
                }
            }
        });
    }

    /**
     * Second step of the cancel. Only the exact string "1" counts as success: it shows the
     * confirmation dialog and marks the operation as a delete for click(). Null or any other
     * string shows the error dialog.
     */
    private void cancelRecordResult(String requestId) {
        getTaskManager().run(new CancelAppointmentResultTask(requestId, UrlConfig.getCancelUrl()), new PfTaskListener<String>() {
            @Override
            protected void onFinished(String result) {
                super.onFinished(result);

                showProgressDialog(false);

                if (result != null) {
                    if (result.equals("1")) {
                        dialog.show();
                        dialog.createCancelAppointmentDialog();
                        cancelOperation = true;
                    } else {
                        errorDialog.show();
                    }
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

    /**
     * The same authentication choice as cancelRecord, but the body comes from
     * prepareRecordInformation, so the picker's current slot is sent.
     */
    private void changeRecord() {
        String sessionId = null;
        String captcha = null;

        if (UserProfileManager.getInstance().isSessionActive()) {
            sessionId = UserProfileManager.getInstance().getSessionId();
        } else {
            captcha = captchaArgument;
        }

        // The move and cancel tasks both use the cancel URL. The move's outcome is fetched by
        // changeRecordResult using the returned request id.
        getTaskManager().run(new ChangeAppointmentTask(prepareRecordInformation(), sessionId,
                captcha, UrlConfig.getCancelUrl()), new PfTaskListener<AppointmentResponseItem>() {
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

                if (ex instanceof BusinessError) {
                    BusinessError error = (BusinessError) ex;
                    showProgressDialog(false);
                    isCaptchaValid = false;
                    // error code 9107 asks for a captcha
                    if (error.getCode() != null && error.getCode().equals("9107")) {
                        showCaptchaDialog();
                    } else {
                        errorDialog.show();
                    }
                } else {
                    showProgressDialog(false);
                    isCaptchaValid = false;
                    errorDialog.show();
                }
            }
        });
    }

    /**
     * Second step of the move. Success requires the result field to equal "1", and the
     * constant-first equals also covers a null result field.
     */
    private void changeRecordResult(String requestId) {
        getTaskManager().run(new ChangeAppointmentResultTask(requestId, UrlConfig.getCancelUrl()), new PfTaskListener<AppointmentResultItem>() {
            @Override
            protected void onFinished(AppointmentResultItem result) {
                super.onFinished(result);

                showProgressDialog(false);

                if (result != null && "1".equals(result.getResult())) {
                    String appointmentNumber = result.getTicketNumber();
                    String date = result.getTargetDate();
                    String time = result.getTargetTime();

                    // The dialog shows the server's ticket number, date and time. Its button leads
                    // to click(), which returns the updated element.
                    MovedAppointmentDialog dialog = new MovedAppointmentDialog(CancelAppointmentActivity.this,
                            CancelAppointmentActivity.this, appointmentNumber, date, time);
                    dialog.show();
                    cancelOperation = false;

                    // The stored appointment takes the date and time from the picker and the
                    // ticket number from the server. Later cancels or moves then target the new
                    // appointment.
                    if (element != null) {
                        element.setTargetDate(timeDataView.getDate());
                        element.setTargetTime(timeDataView.getTime());
                        element.setTicketNumber(result.getTicketNumber());
                    }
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

    /**
     * The captcha dialog calls pass() on success, which repeats the pending request.
     */
    private void showCaptchaDialog() {
        new CaptchaDialog(this, this, true).show();
    }

    /**
     * Stores the new captcha value and reruns cancel or move according to cancelClick. When a
     * session is active the requests still send the session id, and this value is not sent.
     */
    @Override
    public void pass(String captcha_arg) {
        captchaArgument = captcha_arg;

        isCaptchaValid = true;

        if (cancelClick) {
            showProgressDialog(true);
            cancelRecord();
        } else {
            showProgressDialog(true);
            changeRecord();
        }
    }

    /**
     * Forwards field typing to the Activity's onUserInteraction hook.
     */
    @Override
    public void userType() {
        onUserInteraction();
    }
}

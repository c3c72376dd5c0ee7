/*
 * Lets the user cancel an existing appointment or move it to another date and time. startMe packs
 * the appointment data, ticket, territory, contact and an initial captcha into extras that
 * onCreate reads. TimeDataView shows the current slot: only cancel is enabled while the original
 * date and time are selected, and only apply once either differs. Each server call is two steps,
 * where one task returns a request id and a second task fetches the result for that id, for date
 * lists, time lists, cancellation and rescheduling alike. The application-wide showCaptcha flag is
 * shared with the rest of the app: failures set it so the next attempt asks for a captcha, and
 * successes clear it.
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
import com.belmetra.mobile.api.json.gettimelist.TimeList;
import com.belmetra.mobile.api.json.gettimelist.TimeRequestId;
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

/**
 * Acts as its own listener for the time picker, the captcha dialog, the error dialog and the two
 * success dialogs, passing this into each of them.
 */
public class CancelNotAppointmentActivity extends BaseActivity implements TimeDataView.onTimeSelected, CancelDialog.ButtonClick, ZnpErrorDialog.RetryButtonClick, CaptchaDialog.CaptchaPass, MovedAppointmentDialog.ButtonClick {
    private ZnpErrorDialog errorDialog;
    private CaptchaDialog captchaDialog;
    /**
     * Appointment data from the caller. It supplies the original date and time and the place and
     * subject ids used by the date and time list requests.
     */
    InfoByNumberInformation element;
    private TextView appointmentNumber;
    private TimeDataView timeDataView;
    private Button apply;
    private Button cancel;
    private CancelDialog dialog;
    /**
     * The original appointment date and time, held so enableButton can tell whether the user has
     * picked a different slot.
     */
    private String baseDate;
    private String baseTime;
    private String territoryString;
    /**
     * Captcha sent with cancel and change requests. It starts as the extra passed to startMe and
     * is replaced by each code entered in the captcha dialog.
     */
    private String captcha;
    private String ticketNumber;
    private ZnpProgressDialog znpProgressDialog;
    private String contact;
    private String territoryId;
    /**
     * Records which button started the pending action, so that pass() repeats the same request
     * after a captcha is entered.
     */
    private boolean clickCancel = false;
    private boolean shouldContinueProcess = false;

    /**
     * Extra keys shared by startMe and onCreate. Both sides must use the same constant, or
     * onCreate reads null.
     */
    private static final String INFORMATION_ARG = "INFORMATION_ARG";
    private static final String TICKET_ARG = "TICKET_ARG";
    private static final String CONTACT_ARG = "CONTACT_ARG";
    private static final String TERRITORY_ARG = "TERRITORY_ARG";
    private static final String TERRITORY_ID_ARG = "TERRITORY_ID_ARG";
    private static final String CAPTCHA_ARG = "CAPTHCA_ARG";

    /**
     * Starts this screen for a result. The context is cast to Activity, so it must be an Activity.
     * RESULT_OK is set only in click(), after a successful cancel or move.
     */
    public static void startMe(Context context, InfoByNumberInformation element, String ticketNumber, String territoryString, String contact, String territoryId, String captcha, int requestCode) {
        Intent intent = new Intent(context, CancelNotAppointmentActivity.class);
        intent.putExtra(INFORMATION_ARG, element);
        intent.putExtra(TICKET_ARG, ticketNumber);
        intent.putExtra(TERRITORY_ARG, territoryString);
        intent.putExtra(CONTACT_ARG, contact);
        intent.putExtra(TERRITORY_ID_ARG, territoryId);
        intent.putExtra(CAPTCHA_ARG, captcha);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_cancel_not_appointment);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        // onCreate dereferences element without a null check, so callers must always supply it
        // through startMe.
        element = (InfoByNumberInformation) getIntent().getSerializableExtra(INFORMATION_ARG);
        territoryString = getIntent().getStringExtra(TERRITORY_ARG);
        ticketNumber = getIntent().getStringExtra(TICKET_ARG);
        contact = getIntent().getStringExtra(CONTACT_ARG);
        territoryId = getIntent().getStringExtra(TERRITORY_ID_ARG);
        captcha = getIntent().getStringExtra(CAPTCHA_ARG);
        apply = findViewById(R.id.apply);
        cancel = findViewById(R.id.cancel);
        timeDataView = findViewById(R.id.timeDataView);
        appointmentNumber = findViewById(R.id.appointmentNumber);
        appointmentNumber.setText(ticketNumber);

        // Seeds the picker with the booked slot and opens it in time mode, so the user first sees
        // the current appointment.
        timeDataView.setDate(element.getTargetDate());
        timeDataView.setTime(element.getTargetTime());
        timeDataView.enableTimeMode();
        timeDataView.setOnTimeSelectedListener(this);
        // The cancel-success and error dialogs are created once and reused for every attempt.
        dialog = new CancelDialog(this, this);
        errorDialog = new ZnpErrorDialog(this, this);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCancel = true;
                // With showCaptcha off, the request goes out at once with the captcha currently
                // held, which starts as the one passed to startMe. Otherwise the captcha dialog is
                // shown. Either way pass() repeats the action remembered above.
                if (!PfrCoreApplication.getInstance().showCaptcha) {
                    showProgressDialog(true);
                    cancelRecord();
                } else {
                    showCaptchaDialog();
                }
            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag routes a later pass() call to changeRecord rather than
                // cancelRecord.
                clickCancel = false;
                if (!PfrCoreApplication.getInstance().showCaptcha) {
                    showProgressDialog(true);
                    changeRecord();
                } else {
                    showCaptchaDialog();
                }
            }
        });
        // Captured from the same values given to the picker. If the view returns what was just
        // set, the enableButton call below enables only cancel.
        baseDate = element.getTargetDate();
        baseTime = element.getTargetTime();
        enableButton();
    }

    @Override
    public void onDateSelected() {
        // Both buttons stay disabled while the time list for the new date loads. They are
        // re-enabled by the onTimeSelected callback.
        disableButton();
        // Fetches the time slots for the date now selected in the view, so it must follow the
        // view's date update.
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

    @Override
    public void onChoseClick() {
        // Opening the date choice disables both actions until a time is selected again.
        disableButton();
        // Loads the available dates for this territory, place and subject, which fill the date
        // spinner.
        getDateIdRequest();
    }

    /**
     * The two disable methods share one tint and the two enable methods share another, so both
     * buttons always look alike in the same state.
     */
    private void disableCancelButton() {
        cancel.getBackground().setColorFilter(0xFFCED2DA, PorterDuff.Mode.SRC_ATOP);
        cancel.setEnabled(false);
    }

    private void enableCancelButton() {
        cancel.getBackground().setColorFilter(0xFFF83D3D, PorterDuff.Mode.SRC_ATOP);
        cancel.setEnabled(true);
    }

    private void disableApplyButton() {
        apply.getBackground().setColorFilter(0xFFCED2DA, PorterDuff.Mode.SRC_ATOP);
        apply.setEnabled(false);
    }

    private void enableApplyButton() {
        apply.getBackground().setColorFilter(0xFFF83D3D, PorterDuff.Mode.SRC_ATOP);
        apply.setEnabled(true);
    }

    /**
     * Used while lists load or no time is chosen, so neither action can be sent for a half-picked
     * slot.
     */
    private void disableButton() {
        disableApplyButton();
        disableCancelButton();
    }

    /**
     * The two buttons are mutually exclusive. If only the time differs from baseTime, apply is
     * enabled and cancel disabled. The view must return a non-null date and time here, since
     * equals is called on them.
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
     * Success-dialog callback. It finishes with RESULT_OK so the caller's onActivityResult, under
     * the startMe request code, sees that the appointment changed.
     */
    @Override
    public void click() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Request body for cancellation. It needs only the ticket, contact and territory id, not a
     * date or time. docRequest is sent as the string "false".
     */
    private Object prepareUserInformation() {
        CancelAppointmentElement element = new CancelAppointmentElement();
        element.setContact(contact);
        element.setDocRequest("false");
        element.setTerritoryId(territoryId);
        element.setTicketNumber(ticketNumber);
        return element;
    }

    /**
     * Request body for a move. It reads the date and time selected in the view at call time, so
     * the values sent are whatever the picker holds when the request goes out.
     */
    private Object prepareRecordInformation() {
        ChangeAppointmentCaptchaElement element = new ChangeAppointmentCaptchaElement();
        element.setDocRequest("false");
        element.setContact(contact);
        element.setTicketNumber(ticketNumber);
        element.setTerritoryId(territoryId);
        element.setTerritory(territoryString);
        element.setTargetDate(timeDataView.getDate());
        element.setTargetTime(timeDataView.getTime());
        return element;
    }

    /**
     * Any dialog already showing is dismissed before a new one appears, so repeated show calls
     * leave only one on screen. Hiding when none exists does nothing.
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
     * First step of loading dates. A missing request id and a failure both end with the empty-date
     * layout, and nothing retries automatically.
     */
    private void getDateIdRequest() {
        getTaskManager().run(new GetDateListTask(territoryId, element.getPlaceId(), element.getSubjectId(),
                null, UrlConfig.getZnpUrl()), new PfTaskListener<RequestId>() {
            @Override
            protected void onFinished(RequestId requestId) {
                super.onFinished(requestId);
                if (requestId != null && requestId.getRequestId() != null) {
                    getDateRequest(requestId.getRequestId());
                } else {
                    timeDataView.enableEmptyDateLayout();
                }
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                timeDataView.enableEmptyDateLayout();
            }
        });
    }

    /**
     * Second step, which fetches the date list for the id. An empty list is treated the same as a
     * failure and shows the empty-date layout.
     */
    private void getDateRequest(String requestId) {
        getTaskManager().run(new GetDateResultTask(requestId, UrlConfig.getZnpUrl()), new PfTaskListener<DateList>() {
            @Override
            protected void onFinished(DateList dateList) {
                super.onFinished(dateList);
                if (dateList != null && dateList.getDateList() != null && dateList.getDateList().size() > 0) {
                    timeDataView.enableDataMode();
                    timeDataView.setDateSpinnerAdapter(dateList.getDateList());
                } else {
                    timeDataView.enableEmptyDateLayout();
                }
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                timeDataView.enableEmptyDateLayout();
            }
        });
    }

    /**
     * Asks for a time-list request id for the selected date. A missing id or a failure shows the
     * empty-time layout, and the buttons stay disabled.
     */
    private void getTimeRequestId() {
        getTaskManager().run(new GetTimeListTask(territoryId, element.getPlaceId(), element.getSubjectId(), timeDataView.getDate(),
                        UrlConfig.getZnpUrl()),
                new PfTaskListener<TimeRequestId>() {
                    @Override
                    protected void onFinished(TimeRequestId requestId) {
                        super.onFinished(requestId);
                        if (requestId != null && requestId.getTimeRequestId() != null) {
                            getTimeRequest(requestId.getTimeRequestId());
                        } else {
                            timeDataView.enableEmptyTimeLayout();
                        }
                    }

                    @Override
                    protected void onFailed(Exception e) {
                        super.onFailed(e);
                        timeDataView.enableEmptyTimeLayout();
                    }
                });
    }

    /**
     * Fills the time spinner before switching to time mode, so that mode opens with the new slots
     * already loaded.
     */
    private void getTimeRequest(String requestId) {
        getTaskManager().run(new GetTimeResultTask(requestId, UrlConfig.getZnpUrl()),
                new PfTaskListener<TimeList>() {
                    @Override
                    protected void onFinished(TimeList time) {
                        super.onFinished(time);
                        if (time != null && time.getTimeList() != null && time.getTimeList().size() > 0) {
                            timeDataView.setTimeSpinnerAdapter(time.getTimeList());
                            timeDataView.enableTimeMode();
                        } else {
                            timeDataView.enableEmptyTimeLayout();
                        }

                    }

                    @Override
                    protected void onFailed(Exception e) {
                        super.onFailed(e);
                        timeDataView.enableEmptyTimeLayout();
                    }

                });
    }

    /**
     * Sends the cancellation with the current captcha. A response carrying a request id clears
     * showCaptcha and goes on to fetch the result. A response without one sets showCaptcha, hides
     * progress and shows the error dialog.
     */
    private void cancelRecord() {
        getTaskManager().run(new CancelAppointmentTask(prepareUserInformation(), null, captcha, UrlConfig.getCancelUrl()),
                new PfTaskListener<AppointmentResponseItem>() {
                    @Override
                    protected void onFinished(AppointmentResponseItem appointmentResponseItem) {
                        super.onFinished(appointmentResponseItem);
                        if (appointmentResponseItem != null && appointmentResponseItem.getAppointmentId() != null && appointmentResponseItem.getAppointmentId().getRequestId() != null) {
                            PfrCoreApplication.getInstance().showCaptcha = false;
                            cancelRecordResult(appointmentResponseItem.getAppointmentId().getRequestId());
                        } else {
                            PfrCoreApplication.getInstance().showCaptcha = true;
                            showProgressDialog(false);
                            errorDialog.show();
                        }
                    }

                    @Override
                    protected void onFailed(Exception e) {
                        super.onFailed(e);
                        // For a BusinessError with any code other than 9107, the error dialog
                        // is shown.
                        if (e instanceof BusinessError) {
                            BusinessError businessError = (BusinessError) e;
                            // Every failure sets showCaptcha, so after any error the next button
                            // tap opens the captcha dialog instead of sending at once.
                            PfrCoreApplication.getInstance().showCaptcha = true;
                            showProgressDialog(false);
                            // 9107: the captcha has to be entered again
                            if (businessError.getCode() != null && businessError.getCode().equals("9107")) {
                                // pass() on this dialog repeats the cancellation, because
                                // clickCancel is still true.
                                new CaptchaDialog(CancelNotAppointmentActivity.this, CancelNotAppointmentActivity.this, true).show();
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
     * Second step of cancellation. Progress is hidden before either outcome is shown.
     */
    private void cancelRecordResult(String appointmentId) {
        getTaskManager().run(new CancelAppointmentResultTask(appointmentId, UrlConfig.getCancelUrl()),
                new PfTaskListener<String>() {
                    @Override
                    protected void onFinished(String result) {
                        super.onFinished(result);
                        showProgressDialog(false);
                        // A result of "1" means the cancellation went through. Any other result,
                        // null included, shows the error dialog.
                        if ("1".equals(result)) {
                            // The dialog is shown first and then set up as the cancellation
                            // message. Its button leads to click(), which closes this screen with
                            // RESULT_OK.
                            dialog.show();
                            dialog.createCancelAppointmentDialog();
                            PfrCoreApplication.getInstance().showCaptcha = false;
                        } else {
                            PfrCoreApplication.getInstance().showCaptcha = true;
                            errorDialog.show();
                        }
                    }

                    @Override
                    protected void onFailed(Exception e) {
                        super.onFailed(e);
                        PfrCoreApplication.getInstance().showCaptcha = true;
                        showProgressDialog(false);
                        errorDialog.show();
                    }

                });
    }

    /**
     * Same two-step flow as cancelRecord, using the move request body and the change result task.
     * The date and time sent are read from the picker when this runs.
     */
    private void changeRecord() {
        getTaskManager().run(new ChangeAppointmentTask(prepareRecordInformation(), null, captcha, UrlConfig.getCancelUrl()),
                new PfTaskListener<AppointmentResponseItem>() {
                    @Override
                    protected void onFinished(AppointmentResponseItem appointmentResponseItem) {
                        super.onFinished(appointmentResponseItem);
                        if (appointmentResponseItem != null && appointmentResponseItem.getAppointmentId() != null && appointmentResponseItem.getAppointmentId().getRequestId() != null) {
                            changeRecordResult(appointmentResponseItem.getAppointmentId().getRequestId());
                            PfrCoreApplication.getInstance().showCaptcha = false;
                        } else {
                            showProgressDialog(false);
                            errorDialog.show();
                            PfrCoreApplication.getInstance().showCaptcha = true;
                        }
                    }

                    @Override
                    protected void onFailed(Exception e) {
                        super.onFailed(e);
                        if (e instanceof BusinessError) {
                            BusinessError businessError = (BusinessError) e;
                            showProgressDialog(false);
                            PfrCoreApplication.getInstance().showCaptcha = true;
                            // With clickCancel false, a captcha entered here makes pass() send the
                            // move again.
                            if (businessError.getCode() != null && businessError.getCode().equals("9107")) {
                                PfrCoreApplication.getInstance().showCaptcha = true;
                                new CaptchaDialog(CancelNotAppointmentActivity.this, CancelNotAppointmentActivity.this, true).show();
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
     * Second step of the move. Success needs a non-null result whose getResult() equals "1".
     * Anything else, null included, sets showCaptcha and shows the error dialog.
     */
    private void changeRecordResult(String requestId) {
        getTaskManager().run(new ChangeAppointmentResultTask(requestId, UrlConfig.getCancelUrl()),
                new PfTaskListener<AppointmentResultItem>() {
                    @Override
                    protected void onFinished(AppointmentResultItem appointmentResultItem) {
                        super.onFinished(appointmentResultItem);
                        if (appointmentResultItem != null && "1".equals(appointmentResultItem.getResult())) {
                            showProgressDialog(false);
                            // The confirmation shows the ticket number returned by the server
                            // together with the date and time selected in the view.
                            new MovedAppointmentDialog(CancelNotAppointmentActivity.this, CancelNotAppointmentActivity.this,
                                    appointmentResultItem.getTicketNumber(), timeDataView.getDate(), timeDataView.getTime()).show();
                            PfrCoreApplication.getInstance().showCaptcha = false;
                        } else {
                            PfrCoreApplication.getInstance().showCaptcha = true;
                            showProgressDialog(false);
                            errorDialog.show();
                        }
                    }

                    @Override
                    protected void onFailed(Exception e) {
                        super.onFailed(e);
                        PfrCoreApplication.getInstance().showCaptcha = true;
                        showProgressDialog(false);
                        errorDialog.show();
                    }
                });
    }

    /**
     * A new captcha dialog is built on every call, with this activity as both the context and the
     * receiver of pass().
     */
    private void showCaptchaDialog() {
        new CaptchaDialog(CancelNotAppointmentActivity.this, CancelNotAppointmentActivity.this, true).show();
    }

    @Override
    public void retry() {

    }

    /**
     * Called with the entered captcha, either from a button tap or after a 9107 error. For
     * example, tapping cancel sets clickCancel to true, the dialog opens, and pass stores the code
     * and runs cancelRecord with it. Clearing showCaptcha here is undone by any failure that
     * follows.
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
}

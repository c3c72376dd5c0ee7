/*
 * Screen that books an appointment step by step. The user picks a territory, then a place, then a
 * subject, each in a child activity; every choice clears the steps after it. Next comes the user
 * type, or a read-only profile for signed-in users, and then a date and a time. Dates, times and
 * the booking itself are each fetched with two chained server tasks: the first returns a request
 * id and the second uses it to get the result. Guests enter a captcha on open. A submission
 * rejected with business code "9107" reopens the captcha, and pass() then resubmits.
 */
package com.belmetra.mobile.ui.znp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmetra.mobile.CacheAppealManager;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.UrlConfig;
import com.belmetra.mobile.api.json.AppointmentResponseItem;
import com.belmetra.mobile.api.json.cancelrecord.SnilsInfoElement;
import com.belmetra.mobile.api.json.error.BusinessError;
import com.belmetra.mobile.api.json.getappointment.data.AgentUserDetails;
import com.belmetra.mobile.api.json.getappointment.data.AppointmentResultItem;
import com.belmetra.mobile.api.json.getappointment.data.IndividualUserDetails;
import com.belmetra.mobile.api.json.getappointment.data.UserInformation;
import com.belmetra.mobile.api.json.getdatelist.DateList;
import com.belmetra.mobile.api.json.getdatelist.RequestId;
import com.belmetra.mobile.api.json.gettimelist.TimeList;
import com.belmetra.mobile.api.json.gettimelist.TimeRequestId;
import com.belmetra.mobile.api.json.user.UserProfile;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.GetDateListTask;
import com.belmetra.mobile.tasks.GetDateResultTask;
import com.belmetra.mobile.tasks.GetTimeListTask;
import com.belmetra.mobile.tasks.GetTimeResultTask;
import com.belmetra.mobile.tasks.GetUserProfileTask;
import com.belmetra.mobile.tasks.appointment.GetAppointmentResultTask;
import com.belmetra.mobile.tasks.appointment.GetAppointmentTask;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.GeneralDataView;
import com.belmetra.mobile.ui.PersonalDataView;
import com.belmetra.mobile.ui.TimeDataView;
import com.belmetra.mobile.ui.dialog.CaptchaDialog;
import com.belmetra.mobile.ui.dialog.ZnpErrorDialog;
import com.belmetra.mobile.ui.dialog.ZnpProgressDialog;
import com.belmetra.mobile.ui.dialog.ZnpSuccessDialog;
import com.belmetra.mobile.ui.dialog.ZnpWorkDialog;
import com.belmetra.mobile.ui.utils.OnUserType;
import com.belmetra.mobile.ui.znp.general.GetPlaceActivity;
import com.belmetra.mobile.ui.znp.general.GetSubjectActivity;
import com.belmetra.mobile.ui.znp.general.GetTerritoryActivity;
import com.belmetra.mobile.ui.znp.general.UserTypeActivity;

public class ZnpActivity extends BaseActivity implements GeneralDataView.onDataClick,
        PersonalDataView.getPersonalClick, TimeDataView.onTimeSelected, ZnpWorkDialog.ButtonClick, ZnpErrorDialog.RetryButtonClick, CaptchaDialog.CaptchaPass, OnUserType {

    /**
     * Request codes passed to the picker activities and matched again in onActivityResult to tell
     * which step returned.
     */
    private final static int REQUEST_REGION = 0;
    private final static int REQUEST_AREA = 1;
    private final static int REQUEST_SUBJECT = 2;
    private final static int REQUEST_PERSONAL_TYPE = 3;

    private PersonalDataView personalDataView;
    private GeneralDataView generalDataView;
    private TimeDataView timeDataView;
    private Button apply;
    private TextView informationText;
    private RelativeLayout informationLayout;

    private ZnpProgressDialog znpProgressDialog;
    /**
     * Set only when the server demanded a new captcha during submission; pass() reads it to
     * resubmit exactly once.
     */
    private boolean shouldContinueProcess = false;

    /**
     * Ids returned by the first date and time tasks, read by the second task of each pair.
     */
    private String requestDateId;
    private String requestTimeId;
    /**
     * String form of the chosen user type. It is empty after a territory or place change and is
     * forced to "0" when a profile loads; prepareUserInformation maps it to a details type.
     */
    private String userTypeId;
    private String captcha;
    /**
     * Kept so that cancelling the progress dialog can cancel whichever submission task is running.
     */
    private GetAppointmentTask firstTask;
    private GetAppointmentResultTask secondTask;

    private String chosenDate;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, ZnpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_znp);
        personalDataView = findViewById(R.id.personalDataView);
        generalDataView = findViewById(R.id.generalDataView);
        timeDataView = findViewById(R.id.timeDataView);
        apply = findViewById(R.id.apply);
        informationText = findViewById(R.id.informationText);
        informationLayout = findViewById(R.id.informationLayout);

        generalDataView.setOnDataClickListener(this);
        personalDataView.setPersonalClickListener(this);
        timeDataView.setOnTimeSelectedListener(this);

        // Initial state: only the general data view is active; the personal and time views stay
        // hidden until a subject is chosen.
        generalDataView.enableStateMode();
        personalDataView.enableBasicMode();
        personalDataView.setVisibility(View.GONE);
        personalDataView.setOnUserTypeListener(this);
        timeDataView.setVisibility(View.GONE);
        // Apply stays disabled until onTimeSelected enables it.
        disableButton();
        apply.setOnClickListener(view -> {
            // Nothing is shown if checkData rejects the personal fields. Otherwise the work dialog
            // opens with this activity as its listener, and the actual submission begins later in
            // onNextClick.
            if (personalDataView.checkData()) {
                ZnpWorkDialog znpWorkDialog = new ZnpWorkDialog(this, this);
                znpWorkDialog.show();
            }
        });
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);

        // Guests enter a captcha up front, and pass() stores the code for later submission.
        // shouldContinueProcess is still false here, so passing this dialog submits nothing.
        if (!UserProfileManager.getInstance().isSessionActive()) {
            CaptchaDialog captchaDialog = new CaptchaDialog(this, this, false);
            captchaDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    private void disableButton() {
        // The background gets a different tint for each state; SRC_ATOP keeps the drawable's shape
        // and tints only its drawn pixels.
        apply.getBackground().setColorFilter(0xFFCED2DA, PorterDuff.Mode.SRC_ATOP);
        apply.setEnabled(false);
    }

    private void enableButton() {
        apply.getBackground().setColorFilter(0xFFF83D3D, PorterDuff.Mode.SRC_ATOP);
        apply.setEnabled(true);
    }

    @Override
    public void onCountryClick() {
        GetTerritoryActivity.startMe(this, REQUEST_REGION, null, UrlConfig.getZnpUrl());
    }

    @Override
    public void onRegionClick() {
        // The place picker is limited to the territory chosen earlier.
        GetPlaceActivity.startMe(this, REQUEST_AREA, generalDataView.getSubRfId(), UrlConfig.getZnpUrl());
    }

    @Override
    public void onSubjectClick() {
        // The subject picker needs both the territory id and the place id.
        GetSubjectActivity.startMe(this, REQUEST_SUBJECT, generalDataView.getSubRfId(), generalDataView.getRoSubId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK with its required extras present, so a cancelled
        // picker leaves the current state unchanged.
        if (requestCode == REQUEST_REGION && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("TERRITORY_NAME_RESULT")
                    && data.hasExtra("TERRITORY_ID_RESULT")) {
                generalDataView.setSubRfData(data.getStringExtra("TERRITORY_NAME_RESULT"));
                generalDataView.setSubRfId(data.getStringExtra("TERRITORY_ID_RESULT"));
                // A new territory invalidates everything after it. The personal and time views are
                // hidden, personal data is cleared, and userTypeId is emptied so a later subject
                // choice falls back to basic mode.
                generalDataView.enableRegionMode();
                informationText.setVisibility(View.GONE);
                personalDataView.setVisibility(View.GONE);
                timeDataView.setVisibility(View.GONE);
                personalDataView.clear();
                userTypeId = "";
            }
        } else if (requestCode == REQUEST_AREA && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("PLACE_NAME_RESULT") &&
                    data.hasExtra("PLACE_ID_RESULT")) {
                String name = data.getStringExtra("PLACE_NAME_RESULT");
                // The address extra is not part of the hasExtra check, so only the name and id are
                // required for this branch.
                String address = data.getStringExtra("PLACE_ADDRESS_RESULT");
                generalDataView.setRoSubData(data.getStringExtra("PLACE_NAME_RESULT"));
                generalDataView.setRoSubId(data.getStringExtra("PLACE_ID_RESULT"));
                generalDataView.displayRegion(name + " " + address);
                generalDataView.enableSubjectMode();
                generalDataView.setRegionString(name);
                personalDataView.setVisibility(View.GONE);
                timeDataView.setVisibility(View.GONE);
                personalDataView.clear();
                userTypeId = "";
            }
        } else if (requestCode == REQUEST_PERSONAL_TYPE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("USER_TYPE_ID")) {
                personalDataView.setPersonalType(data.getIntExtra("USER_TYPE_ID", 0));
                // Stored as text because prepareUserInformation compares it with "0" and "1", and
                // the subject branch parses it back with Integer.valueOf.
                userTypeId = String.valueOf(data.getIntExtra("USER_TYPE_ID", 0));
                timeDataView.setVisibility(View.VISIBLE);
                timeDataView.enableBasicMode();
                // Changing the user type resets the time view, so the button waits for a fresh
                // time selection.
                disableButton();
            }
        } else if (requestCode == REQUEST_SUBJECT && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("SUBJECT_NAME_RESULT") &&
                    data.hasExtra("SUBJECT_ID_RESULT")) {
                generalDataView.setSubjectData(data.getStringExtra("SUBJECT_NAME_RESULT"));
                generalDataView.setSubjectId(data.getStringExtra("SUBJECT_ID_RESULT"));
                generalDataView.enableFullMode();
                disableButton();
                personalDataView.setVisibility(View.VISIBLE);
                // Guests keep a previously chosen user type if there is one, or else start in
                // basic mode. Signed-in users get a loading state while getProfileData fills in
                // the data and reveals the time view.
                if (!UserProfileManager.getInstance().isSessionActive()) {
                    timeDataView.enableBasicMode();
                    if (!TextUtils.isEmpty(userTypeId)) {
                        personalDataView.setPersonalType(Integer.valueOf(userTypeId));
                    } else {
                        personalDataView.enableBasicMode();
                    }
                } else {
                    personalDataView.enableLoadMode();
                    getProfileData();
                }
            }
        }
    }

    /**
     * Builds the submission body from the current state of the three views. It is called at submit
     * time, so it reflects the latest selection.
     */
    private Object prepareUserInformation() {
        UserInformation userInformation = new UserInformation();
        userInformation.setTargetDate(timeDataView.getDate());
        userInformation.setTargetTime(timeDataView.getTime());
        userInformation.setTerritoryId(generalDataView.getSubRfId());
        userInformation.setSubjectId(generalDataView.getSubjectId());
        userInformation.setRoomId(timeDataView.getRoom());
        userInformation.setPlace(generalDataView.getRegionString());
        userInformation.setAgree("true");
        userInformation.setSubject(generalDataView.getSubjectString());
        userInformation.setTerritory(generalDataView.getTerritoryString());
        userInformation.setPlaceId(generalDataView.getRoSubId());
        // User type mapping: "0" sends IndividualUserDetails with type "1". Any other value sends
        // AgentUserDetails, with type "2" for "1" and type "3" for anything else. For example,
        // userTypeId "2" produces an agent with type "3".
        if (userTypeId.equals("0")) {
            IndividualUserDetails individualUserDetails = new IndividualUserDetails();
            individualUserDetails.setType("1");
            individualUserDetails.setPhone(personalDataView.getPhone());
            individualUserDetails.setEmail(personalDataView.getEmail());
            individualUserDetails.setName(personalDataView.getName());
            individualUserDetails.setPatronymic(personalDataView.getPatronymic());
            individualUserDetails.setSnils(personalDataView.getSnils());
            individualUserDetails.setSurname(personalDataView.getSurname());
            userInformation.setUser(individualUserDetails);
        } else {
            AgentUserDetails agentUserDetails = new AgentUserDetails();
            agentUserDetails.setTitle(personalDataView.getLongName());
            agentUserDetails.setShortTitle(personalDataView.getShortName());
            agentUserDetails.setRegNumber(personalDataView.getPfrNumber());
            agentUserDetails.setPhone(personalDataView.getPhone());
            agentUserDetails.setEmail(personalDataView.getEmail());
            if (userTypeId.equals("1")) {
                agentUserDetails.setType("2");
            } else {
                agentUserDetails.setType("3");
            }
            userInformation.setUser(agentUserDetails);
        }

        return userInformation;
    }

    @Override
    public void requestPersonal() {
        UserTypeActivity.startMe(this, REQUEST_PERSONAL_TYPE);
    }

    /**
     * Picking a date starts the time lookup for that date.
     */
    @Override
    public void onDateSelected() {
        personalDataView.clearFocus();
        getTimeRequestId();
    }

    @Override
    public void onTimeSelected() {
        personalDataView.clearFocus();
        enableButton();
    }

    @Override
    public void onTimeUnselected() {
        personalDataView.clearFocus();
        disableButton();
    }

    /**
     * Asking for dates invalidates any earlier time choice, so the button is disabled before the
     * new lookup starts.
     */
    @Override
    public void onChoseClick() {
        disableButton();
        getDateIdRequest();
        personalDataView.clearFocus();
    }

    /**
     * Step one of the date lookup stores the returned id in requestDateId and chains to
     * getDateRequest. A missing id or a failure shows the empty-date layout instead.
     */
    private void getDateIdRequest() {
        getTaskManager().run(new GetDateListTask(generalDataView.getSubRfId(), generalDataView.getRoSubId(),
                generalDataView.getSubjectId(), null, UrlConfig.getZnpUrl()), new PfTaskListener<RequestId>() {
            @Override
            protected void onFinished(RequestId response) {
                super.onFinished(response);
                if (response != null && response.getRequestId() != null) {
                    requestDateId = response.getRequestId();
                    getDateRequest();
                } else {
                    timeDataView.enableEmptyDateLayout();
                }
            }

            @Override
            protected void onFailed(Exception error) {
                super.onFailed(error);
                timeDataView.enableEmptyDateLayout();
            }
        });
    }

    private void getDateRequest() {
        getTaskManager().run(new GetDateResultTask(requestDateId, UrlConfig.getZnpUrl()), new PfTaskListener<DateList>() {
            @Override
            protected void onFinished(DateList response) {
                super.onFinished(response);
                // An empty list is handled the same as a failure, so the date spinner never gets
                // an empty adapter.
                if (response != null && response.getDateList() != null && response.getDateList().size() > 0) {
                    timeDataView.enableDataMode();
                    timeDataView.setDateSpinnerAdapter(response.getDateList());
                } else {
                    timeDataView.enableEmptyDateLayout();
                }
            }

            @Override
            protected void onFailed(Exception error) {
                super.onFailed(error);
                timeDataView.enableEmptyDateLayout();
            }
        });
    }

    /**
     * Same two-step pattern as the date lookup, filtered by the date currently selected in the
     * time view.
     */
    private void getTimeRequestId() {
        getTaskManager().run(new GetTimeListTask(generalDataView.getSubRfId(), generalDataView.getRoSubId(),
                generalDataView.getSubjectId(), timeDataView.getDate(), UrlConfig.getZnpUrl()), new PfTaskListener<TimeRequestId>() {
            @Override
            protected void onFinished(TimeRequestId response) {
                super.onFinished(response);
                if (response != null && response.getTimeRequestId() != null) {
                    requestTimeId = response.getTimeRequestId();
                    getTimeRequest();
                } else {
                    timeDataView.enableEmptyTimeLayout();
                }
            }

            @Override
            protected void onFailed(Exception error) {
                super.onFailed(error);
                timeDataView.enableEmptyTimeLayout();
            }
        });
    }

    private void getTimeRequest() {
        getTaskManager().run(new GetTimeResultTask(requestTimeId, UrlConfig.getZnpUrl()), new PfTaskListener<TimeList>() {
            @Override
            protected void onFinished(TimeList response) {
                super.onFinished(response);
                if (response != null && response.getTimeList() != null && response.getTimeList().size() > 0) {
                    // The adapter is filled before time mode is enabled, so the spinner already
                    // has entries when it appears.
                    timeDataView.setTimeSpinnerAdapter(response.getTimeList());
                    timeDataView.enableTimeMode();
                } else {
                    timeDataView.enableEmptyTimeLayout();
                }
            }

            @Override
            protected void onFailed(Exception error) {
                super.onFailed(error);
                timeDataView.enableEmptyTimeLayout();
            }
        });
    }

    /**
     * First submission step. Exactly one of captcha or sessionId is non-null, depending on the
     * caller. The progress dialog stays up through both steps; a success chains to
     * getAppointmentResult with the returned request id.
     */
    private void getAppointmentId(Object userData, String captcha, String sessionId) {
        firstTask = new GetAppointmentTask(userData, captcha, sessionId, UrlConfig.getZnpUrl());
        getTaskManager().run(firstTask, new PfTaskListener<AppointmentResponseItem>() {

            @Override
            protected void onFinished(AppointmentResponseItem response) {
                Log.d("GetAppointmentTask1", "onFinished");
                super.onFinished(response);
                if (response != null) {
                    getAppointmentResult(response.getAppointmentId().getRequestId());
                } else {
                    showProgressDialog(false);
                    showErrorDialog();
                }
            }

            @Override
            protected void onFailed(Exception error) {
                super.onFailed(error);
                if (error instanceof BusinessError) {
                    BusinessError businessError = (BusinessError) error;
                    showProgressDialog(false);
                    // Code "9107" dismisses progress, reopens the captcha dialog and sets
                    // shouldContinueProcess so pass() resubmits. Any other business error, and any
                    // other exception, ends in the error dialog.
                    if (businessError.getCode() != null && businessError.getCode().equals("9107")) {
                        new CaptchaDialog(ZnpActivity.this, ZnpActivity.this, true).show();
                        shouldContinueProcess = true;
                    } else
                        showErrorDialog();
                } else {
                    showProgressDialog(false);
                    showErrorDialog();
                }
            }
        });
    }

    private void getAppointmentResult(String requestId) {
        secondTask = new GetAppointmentResultTask(requestId, UrlConfig.getZnpUrl());
        getTaskManager().run(secondTask, new PfTaskListener<AppointmentResultItem>() {
            @Override
            protected void onFinished(final AppointmentResultItem response) {
                Log.d("getAppointmentResult", "onFinished");
                super.onFinished(response);
                // On success, progress is dismissed and the ticket is shown. Guests also get a
                // local record in CacheAppealManager, built from the response and the current view
                // state.
                if (response != null) {
                    showProgressDialog(false);
                    ZnpSuccessDialog znpSuccessDialog = new ZnpSuccessDialog(ZnpActivity.this, response.getTicketNumber(), response.getTargetDate(), response.getTargetTime());
                    znpSuccessDialog.show();
                    znpSuccessDialog.changeTitle();
                    if (!UserProfileManager.getInstance().isSessionActive()) {
                        SnilsInfoElement snilsInfoElement = new SnilsInfoElement();
                        snilsInfoElement.setDocRequest("false");
                        snilsInfoElement.setTargetDate(timeDataView.getDate());
                        snilsInfoElement.setTargetTime(timeDataView.getTime());
                        snilsInfoElement.setTicketNumber(response.getTicketNumber());
                        snilsInfoElement.setTerritoryId(generalDataView.getSubRfId());
                        snilsInfoElement.setTerritory(generalDataView.getTerritoryString());

                        // The phone number is used as the contact when present; otherwise the
                        // email is used.
                        if (!TextUtils.isEmpty(personalDataView.getPhone()))
                            snilsInfoElement.setContact(personalDataView.getPhone());
                        else snilsInfoElement.setContact(personalDataView.getEmail());

                        snilsInfoElement.setAddress(response.getAddress());
                        snilsInfoElement.setDocuments(response.getDocuments());
                        snilsInfoElement.setFullName(response.getFullName());
                        snilsInfoElement.setPlace(generalDataView.getRegionString());
                        snilsInfoElement.setPlaceId(generalDataView.getRoSubId());
                        snilsInfoElement.setSubjectId(generalDataView.getSubjectId());
                        snilsInfoElement.setSubject(generalDataView.getSubjectString());
                        snilsInfoElement.setRoom(response.getRoom());
                        snilsInfoElement.setRegDate(response.getRegDate());
                        snilsInfoElement.setRequestDocuments(response.getRequestDocuments());
                        // The stored user type is the raw userTypeId, not the details type sent to
                        // the server.
                        snilsInfoElement.setUserType(userTypeId);
                        CacheAppealManager.getInstance().addAppeals(snilsInfoElement);
                    }
                } else {
                    showErrorDialog();
                }
            }

            @Override
            protected void onFailed(Exception error) {
                super.onFailed(error);
                showErrorDialog();
            }
        });
    }

    /**
     * Loads the profile with the current session id. On success it fills in the personal fields
     * read-only, forces user type "0", and reveals the time view. A missing name or a failure
     * shows only a toast, and the time view stays hidden.
     */
    public void getProfileData() {
        getTaskManager().run(new GetUserProfileTask(UserProfileManager.getInstance().getSessionId()), new PfTaskListener<UserProfile>() {
            @Override
            protected void onFinished(UserProfile response) {
                super.onFinished(response);
                if (response != null && response.getName() != null) {
                    personalDataView.disableEdit();
                    personalDataView.setInformation(response.getSurname(), response.getName(), response.getPatronymic(), response.getSnils(), response.getPhone(), response.getEmail());
                    userTypeId = "0";
                    personalDataView.enableIndividualMode();
                    timeDataView.setVisibility(View.VISIBLE);
                    timeDataView.enableBasicMode();
                } else {
                    Toast.makeText(ZnpActivity.this, R.string.user_profile_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onFailed(Exception error) {
                super.onFailed(error);
                Toast.makeText(ZnpActivity.this, R.string.user_profile_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected String getContentName() {
        return "Order reception";
    }

    /**
     * The progress dialog is dismissed first so that it never stays behind the error dialog.
     */
    private void showErrorDialog() {
        showProgressDialog(false);
        ZnpErrorDialog znpErrorDialog = new ZnpErrorDialog(this, this);
        znpErrorDialog.show();
    }

    /**
     * With true, any existing progress dialog is dismissed and replaced, and the field always
     * holds the latest one. With false, that latest dialog is dismissed.
     */
    private void showProgressDialog(boolean show) {
        if (show) {
            if (znpProgressDialog != null) {
                znpProgressDialog.dismiss();
            }
            znpProgressDialog = new ZnpProgressDialog();
            znpProgressDialog.show(getSupportFragmentManager(), "TAG");
            // The cancel and dismiss callbacks both cancel the submission tasks, so either way of
            // closing the dialog stops pending work.
            znpProgressDialog.onCancel(new DialogInterface() {
                @Override
                public void cancel() {
                    if (firstTask != null)
                        getTaskManager().cancel(firstTask);
                    if (secondTask != null)
                        getTaskManager().cancel(secondTask);
                }

                @Override
                public void dismiss() {
                    getTaskManager().cancel(firstTask);
                    if (secondTask != null)
                        getTaskManager().cancel(secondTask);
                }
            });
        } else {
            if (znpProgressDialog != null) {
                znpProgressDialog.dismiss();
            }
        }
    }

    /**
     * Signed-in users submit with their session id and no captcha; guests submit with the captcha
     * stored by pass().
     */
    @Override
    public void onNextClick() {

        showProgressDialog(true);
        if (UserProfileManager.getInstance().isSessionActive()) {
            getAppointmentId(prepareUserInformation(), null, UserProfileManager.getInstance().getSessionId());
        } else {
            getAppointmentId(prepareUserInformation(), captcha, null);
        }
    }

    /**
     * Retry sends the user back to choosing a date and time again, with the button disabled until
     * a new time is picked.
     */
    @Override
    public void retry() {
        timeDataView.enableBasicMode();
        disableButton();
    }

    /**
     * The code is always stored, but a resubmission happens only after a "9107" rejection. The
     * flag is cleared first, so a later pass does not submit again.
     */
    @Override
    public void pass(String code) {
        captcha = code;
        if (shouldContinueProcess) {
            shouldContinueProcess = false;
            showProgressDialog(true);
            if (UserProfileManager.getInstance().isSessionActive()) {
                getAppointmentId(prepareUserInformation(), null, UserProfileManager.getInstance().getSessionId());
            } else {
                getAppointmentId(prepareUserInformation(), code, null);
            }
        }
    }

    /**
     * Forwards the user-type callback to onUserInteraction.
     */
    @Override
    public void userType() {
        onUserInteraction();
    }
}

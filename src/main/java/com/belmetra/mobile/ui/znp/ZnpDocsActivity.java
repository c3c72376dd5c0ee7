/*
 * Runs a step-by-step form for booking an appointment to order documents. The user picks a
 * territory and then a place, fills in personal data or loads it from a profile, chooses
 * documents, and then picks a date and a time before submitting. Picker screens return their
 * choices through onActivityResult, keyed by request code, and each result reveals the next
 * section and hides or resets the later ones. Date, time and appointment lookups each run in two
 * steps: one task returns a request id, and a second task fetches the result with it. Shared
 * fields (selected documents, user type, captcha, request ids) carry state between these
 * callbacks.
 */
package com.belmetra.mobile.ui.znp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.belmetra.mobile.api.json.getappointment.data.DocumentsInformation;
import com.belmetra.mobile.api.json.getappointment.data.IndividualUserDetails;
import com.belmetra.mobile.api.json.getdatelist.DateList;
import com.belmetra.mobile.api.json.getdatelist.RequestId;
import com.belmetra.mobile.api.json.getdocuments.DocumentsListItem;
import com.belmetra.mobile.api.json.gettimelist.TimeList;
import com.belmetra.mobile.api.json.gettimelist.TimeRequestId;
import com.belmetra.mobile.api.json.user.UserProfile;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.GetDateResultTask;
import com.belmetra.mobile.tasks.GetTimeListTask;
import com.belmetra.mobile.tasks.GetTimeResultTask;
import com.belmetra.mobile.tasks.GetUserProfileTask;
import com.belmetra.mobile.tasks.appointment.GetAppointmentResultTask;
import com.belmetra.mobile.tasks.appointment.GetAppointmentTask;
import com.belmetra.mobile.tasks.date.GetDocDateListTask;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.DocumentsDataView;
import com.belmetra.mobile.ui.GeneralDataView;
import com.belmetra.mobile.ui.PersonalDataView;
import com.belmetra.mobile.ui.TimeDataView;
import com.belmetra.mobile.ui.dialog.CaptchaDialog;
import com.belmetra.mobile.ui.dialog.ZnpErrorDialog;
import com.belmetra.mobile.ui.dialog.ZnpProgressDialog;
import com.belmetra.mobile.ui.dialog.ZnpSuccessDialog;
import com.belmetra.mobile.ui.dialog.ZnpWorkDialog;
import com.belmetra.mobile.ui.utils.OnUserType;
import com.belmetra.mobile.ui.znp.general.GetDocumentsActivity;
import com.belmetra.mobile.ui.znp.general.GetPlaceActivity;
import com.belmetra.mobile.ui.znp.general.GetSubjectActivity;
import com.belmetra.mobile.ui.znp.general.GetTerritoryActivity;
import com.belmetra.mobile.ui.znp.general.UserTypeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callbacks of its child views and dialogs, so every click or selection in the form
 * lands in one of the methods below.
 */
public class ZnpDocsActivity extends BaseActivity implements GeneralDataView.onDataClick, PersonalDataView.getPersonalClick,
        TimeDataView.onTimeSelected, ZnpWorkDialog.ButtonClick, ZnpErrorDialog.RetryButtonClick, DocumentsDataView.OnDocumentsClick,
        CaptchaDialog.CaptchaPass, OnUserType {

    /**
     * Request codes for the picker screens; onActivityResult branches on them, so each must stay
     * distinct.
     */
    private static final int REQUEST_REGION = 0;
    private static final int REQUEST_AREA = 1;
    private static final int REQUEST_SUBJECT = 2;
    private static final int REQUEST_PERSONAL_TYPE = 3;
    private static final int REQUEST_DOCUMENTS = 4;

    private PersonalDataView personalDataView;
    private GeneralDataView generalDataView;
    private TextView informationText;
    private TimeDataView timeDataView;
    private DocumentsDataView documentsDataView;
    private Button apply;
    /**
     * Kept so that cancelling or dismissing the progress dialog can cancel the running appointment
     * tasks.
     */
    private GetAppointmentTask firstTask;
    private GetAppointmentResultTask secondTask;

    private String chosenDate;
    /**
     * Documents returned by the document picker; read when requesting dates, computing the start
     * date and building the submitted document ids.
     */
    private ArrayList<DocumentsListItem> arrayId;
    private String captcha;
    /**
     * User type as a string: "0" is the individual type, "1" and any other value are agent types.
     * It starts null and is reset to an empty string when the territory or place changes.
     */
    private String userTypeId;
    /**
     * Set only after business error 9107, so that the next captcha pass resends the appointment
     * request instead of just storing the code.
     */
    private boolean shouldContinueProcess = false;

    /**
     * Ids returned by the first step of each two-step lookup; the second step fetches the actual
     * date or time list with them.
     */
    private String requestDateId;
    private String requestTimeId;

    private ZnpProgressDialog znpProgressDialog;

    public static void startMe(final Context context) {
        final Intent intent = new Intent(context, ZnpDocsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_znp_doc);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        personalDataView = findViewById(R.id.personalDataView);
        generalDataView = findViewById(R.id.generalDataView);
        timeDataView = findViewById(R.id.timeDataView);
        apply = findViewById(R.id.apply);
        informationText = findViewById(R.id.informationText);
        documentsDataView = findViewById(R.id.documentsView);
        generalDataView.setOnDataClickListener(this);
        personalDataView.setPersonalClickListener(this);
        timeDataView.setOnTimeSelectedListener(this);
        documentsDataView.setOnDocumentsClickListener(this);

        // Initial state: only the general section is active, and the personal, time and documents
        // sections stay hidden until earlier choices are made.
        documentsDataView.enableBasicMode();
        generalDataView.enableStateMode();
        personalDataView.enableBasicMode();
        timeDataView.enableDocumentsMode();

        personalDataView.setVisibility(View.GONE);
        personalDataView.enableDocumentsMode();
        personalDataView.setOnUserTypeListener(this);
        timeDataView.setVisibility(View.GONE);
        documentsDataView.setVisibility(View.GONE);

        // Submit stays disabled until a time slot is selected in onTimeSelected.
        disableButton();
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Valid personal fields are required before the confirmation dialog opens; that
                // dialog's next button leads to onNextClick.
                if (personalDataView.checkData()) {
                    new ZnpWorkDialog(ZnpDocsActivity.this, ZnpDocsActivity.this).show();
                }
            }
        });
        // Without a logged-in session a captcha is requested up front; pass() stores the code for
        // the later anonymous submit.
        if (!UserProfileManager.getInstance().isSessionActive()) {
            new CaptchaDialog(this, this, false).show();
        }
    }

    private void disableButton() {
        // A grey tint gives the disabled look, and enableButton uses a red tint; the filter is
        // applied to the button's background drawable.
        apply.getBackground().setColorFilter(0xffced2da, PorterDuff.Mode.SRC_ATOP);
        apply.setEnabled(false);
    }

    private void enableButton() {
        apply.getBackground().setColorFilter(0xfff83d3d, PorterDuff.Mode.SRC_ATOP);
        apply.setEnabled(true);
    }

    @Override
    public void onCountryClick() {
        // The picker's choice comes back through onActivityResult under REQUEST_REGION.
        GetTerritoryActivity.startMe(this, REQUEST_REGION, null, UrlConfig.getZnpDocsUrl());
    }

    @Override
    public void onRegionClick() {
        // The place list is scoped by the chosen territory id, so a territory must be picked
        // first.
        GetPlaceActivity.startMe(this, REQUEST_AREA, generalDataView.getSubRfId(), UrlConfig.getZnpDocsUrl());
    }

    @Override
    public void onSubjectClick() {
        GetSubjectActivity.startMe(this, REQUEST_SUBJECT, generalDataView.getSubRfId(), generalDataView.getRoSubId());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK and only when the expected extras are present; a
        // cancelled picker leaves the form unchanged.
        if (requestCode == REQUEST_REGION && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("TERRITORY_NAME_RESULT") && data.hasExtra("TERRITORY_ID_RESULT")) {
                generalDataView.setSubRfData(data.getStringExtra("TERRITORY_NAME_RESULT"));
                generalDataView.setSubRfId(data.getStringExtra("TERRITORY_ID_RESULT"));
                // A new territory invalidates every later step: personal data is cleared and
                // hidden, the time section is hidden, and the user type is reset.
                generalDataView.enableRegionMode();
                informationText.setVisibility(View.GONE);
                personalDataView.setVisibility(View.GONE);
                timeDataView.setVisibility(View.GONE);
                personalDataView.clear();
                userTypeId = "";
            }
        } else if (requestCode == REQUEST_AREA && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("PLACE_NAME_RESULT") && data.hasExtra("PLACE_ID_RESULT")) {
                final String areaName = data.getStringExtra("PLACE_NAME_RESULT");
                final String areaAddress = data.getStringExtra("PLACE_ADDRESS_RESULT");
                generalDataView.setRoSubData(data.getStringExtra("PLACE_NAME_RESULT"));
                generalDataView.setRoSubId(data.getStringExtra("PLACE_ID_RESULT"));
                generalDataView.displayRegion(areaName + " " + areaAddress);
                generalDataView.enableDocumentsMode();
                timeDataView.setVisibility(View.GONE);
                personalDataView.setVisibility(View.VISIBLE);

                generalDataView.setRegionString(areaName);
                // Anonymous users fill the form by hand. With a session, the profile is loaded,
                // and on success it fills the fields and sets the user type to individual.
                if (!UserProfileManager.getInstance().isSessionActive()) {
                    personalDataView.clear();
                } else {
                    personalDataView.enableLoadMode();
                    getProfileData();
                }
                userTypeId = "";
            }
        } else if (requestCode == REQUEST_SUBJECT && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("SUBJECT_NAME_RESULT") && data.hasExtra("SUBJECT_ID_RESULT")) {
                generalDataView.setSubjectData(data.getStringExtra("SUBJECT_NAME_RESULT"));
                generalDataView.setSubjectId(data.getStringExtra("SUBJECT_ID_RESULT"));
                generalDataView.enableFullMode();
                personalDataView.setVisibility(View.VISIBLE);
                timeDataView.enableBasicMode();
                disableButton();
                // Restores the previously chosen user type by parsing its string form back to an
                // int; with no stored type, the personal section returns to its basic state.
                if (!TextUtils.isEmpty(userTypeId)) {
                    personalDataView.setPersonalType(Integer.valueOf(userTypeId));
                } else {
                    personalDataView.enableBasicMode();
                }
            }
        } else if (requestCode == REQUEST_PERSONAL_TYPE && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("USER_TYPE_ID")) {
                personalDataView.setPersonalType(data.getIntExtra("USER_TYPE_ID", 0));
                // Stored as a string because the rest of the class compares it with "0" and "1".
                // Choosing a type reveals the documents section and hides the time section,
                // because documents must be picked before dates.
                userTypeId = String.valueOf(data.getIntExtra("USER_TYPE_ID", 0));
                documentsDataView.setVisibility(View.VISIBLE);
                documentsDataView.enableBasicMode();
                timeDataView.setVisibility(View.GONE);
                disableButton();

            }
        } else if (requestCode == REQUEST_DOCUMENTS && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("DOCUMENT_ARRAY")) {
                // The picker returns the whole selection, and the unchecked cast assumes it is a
                // list of DocumentsListItem.
                final List<DocumentsListItem> array = (List<DocumentsListItem>) data.getSerializableExtra("DOCUMENT_ARRAY");
                // With at least one document, the count is shown and the date step opens. An empty
                // selection hides the time section and keeps submit disabled, but arrayId still
                // becomes an empty list.
                if (array.size() > 0) {
                    documentsDataView.enableDocumentsMode();
                    documentsDataView.setDocumentsDate(String.valueOf(array.size()));
                    arrayId = new ArrayList<>(array);
                    timeDataView.setVisibility(View.VISIBLE);
                    timeDataView.enableBasicMode();
                } else {
                    documentsDataView.enableBasicMode();
                    timeDataView.setVisibility(View.GONE);
                    timeDataView.enableBasicMode();
                    disableButton();
                    arrayId = new ArrayList<>(array);
                }
            }
        }
    }

    /**
     * Builds the request body from the current state of every section and needs arrayId and
     * userTypeId to be set. A userTypeId of "0" sends an individual with type "1", "1" sends an
     * agent with type "2", and any other value sends an agent with type "3". For example, type 2
     * returned by the type screen is stored as "2" and becomes agent type "3".
     */
    private Object prepareUserInformation() {
        final DocumentsInformation userInformation = new DocumentsInformation();
        userInformation.setTargetDate(timeDataView.getDate());
        userInformation.setTerritoryId(generalDataView.getSubRfId());
        userInformation.setPlace(generalDataView.getRegionString());
        userInformation.setAgree("true");
        userInformation.setTerritory(generalDataView.getTerritoryString());
        userInformation.setPlaceId(generalDataView.getRoSubId());
        // Only the ids of the chosen documents are sent, in selection order.
        final String[] docIds = new String[arrayId.size()];
        for (int i = 0; i < arrayId.size(); i++) {
            docIds[i] = arrayId.get(i).getId();
        }
        userInformation.setDocumentsIds(docIds);
        if (userTypeId.equals("0")) {
            final IndividualUserDetails user = new IndividualUserDetails();
            user.setType("1");
            user.setPhone(personalDataView.getPhone());
            user.setEmail(personalDataView.getEmail());
            user.setName(personalDataView.getName());
            user.setPatronymic(personalDataView.getPatronymic());
            user.setSnils(personalDataView.getSnils());
            user.setSurname(personalDataView.getSurname());
            userInformation.setUser(user);
        } else {
            final AgentUserDetails user = new AgentUserDetails();
            user.setTitle(personalDataView.getLongName());
            user.setShortTitle(personalDataView.getShortName());
            user.setRegNumber(personalDataView.getPfrNumber());
            user.setPhone(personalDataView.getPhone());
            user.setEmail(personalDataView.getEmail());
            if (userTypeId.equals("1")) {
                user.setType("2");
            } else {
                user.setType("3");
            }
            userInformation.setUser(user);
        }
        return userInformation;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the slide-right animation for leaving, the reverse of the slide-left set in
        // onCreate.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void requestPersonal() {
        UserTypeActivity.startMe(this, REQUEST_PERSONAL_TYPE);
    }

    @Override
    public void onDateSelected() {
        // The date is saved before the time lookup because getTimeRequestId sends it as the target
        // date.
        chosenDate = timeDataView.getDate();
        getTimeRequestId();
        personalDataView.clearFocus();
    }

    @Override
    public void onTimeSelected() {
        // Submit is enabled only while a time is selected; onTimeUnselected disables it again.
        enableButton();
        personalDataView.clearFocus();
    }

    @Override
    public void onTimeUnselected() {
        disableButton();
        personalDataView.clearFocus();
    }

    @Override
    public void onChoseClick() {
        // Loading dates disables submit, since any earlier time selection no longer applies.
        disableButton();
        getDateIdRequest();
        personalDataView.clearFocus();
    }

    /**
     * First step of the date lookup. It sends territory, place, document ids and the start date
     * from getMaxDate; a returned request id triggers getDateRequest, while a null id or a failure
     * shows the empty-date layout. arrayId must hold at least one item.
     */
    private void getDateIdRequest() {
        final String[] docIds = new String[arrayId.size()];
        for (int i = 0; i < arrayId.size(); i++) {
            docIds[i] = arrayId.get(i).getId();
        }
        getTaskManager().run(new GetDocDateListTask(generalDataView.getSubRfId(), generalDataView.getRoSubId(), docIds,
                getMaxDate(), null, UrlConfig.getZnpDocsUrl()), new PfTaskListener<RequestId>() {
            @Override
            protected void onFinished(final RequestId object) {
                super.onFinished(object);
                if (object != null && object.getRequestId() != null) {
                    requestDateId = object.getRequestId();
                    getDateRequest();
                } else {
                    timeDataView.enableEmptyDateLayout();
                }
            }

            @Override
            protected void onFailed(final Exception error) {
                super.onFailed(error);
                timeDataView.enableEmptyDateLayout();
            }
        });
    }

    /**
     * Second step of the date lookup: fetches the dates for requestDateId and treats an empty or
     * missing list the same as a failure.
     */
    private void getDateRequest() {
        getTaskManager().run(new GetDateResultTask(requestDateId, UrlConfig.getZnpDocsUrl()), new PfTaskListener<DateList>() {
            @Override
            protected void onFinished(final DateList dateList) {
                super.onFinished(dateList);
                if (dateList != null && dateList.getDateList() != null && dateList.getDateList().size() > 0) {
                    timeDataView.enableDataMode();
                    timeDataView.setDateSpinnerAdapter(dateList.getDateList());
                } else {
                    timeDataView.enableEmptyDateLayout();
                }
            }

            @Override
            protected void onFailed(final Exception error) {
                super.onFailed(error);
                timeDataView.enableEmptyDateLayout();
            }
        });
    }

    /**
     * First step of the time lookup for chosenDate; a returned id triggers getTimeRequest,
     * otherwise the empty-time layout is shown.
     */
    private void getTimeRequestId() {
        getTaskManager().run(new GetTimeListTask(generalDataView.getSubRfId(), generalDataView.getRoSubId(), generalDataView.getSubjectId(),
                chosenDate, UrlConfig.getZnpDocsUrl()), new PfTaskListener<TimeRequestId>() {
            @Override
            protected void onFinished(final TimeRequestId object) {
                super.onFinished(object);
                if (object != null && object.getTimeRequestId() != null) {
                    requestTimeId = object.getTimeRequestId();
                    getTimeRequest();
                } else {
                    timeDataView.enableEmptyTimeLayout();
                }
            }

            @Override
            protected void onFailed(final Exception error) {
                super.onFailed(error);
                timeDataView.enableEmptyTimeLayout();
            }
        });
    }

    /**
     * Second step of the time lookup: fills the time spinner and then switches the view to time
     * mode; an empty or missing list shows the empty-time layout.
     */
    private void getTimeRequest() {
        getTaskManager().run(new GetTimeResultTask(requestTimeId, UrlConfig.getZnpDocsUrl()), new PfTaskListener<TimeList>() {
            @Override
            protected void onFinished(final TimeList timeList) {
                super.onFinished(timeList);
                if (timeList != null && timeList.getTimeList() != null && timeList.getTimeList().size() > 0) {
                    timeDataView.setTimeSpinnerAdapter(timeList.getTimeList());
                    timeDataView.enableTimeMode();
                } else {
                    timeDataView.enableEmptyTimeLayout();
                }
            }

            @Override
            protected void onFailed(final Exception error) {
                super.onFailed(error);
                timeDataView.enableEmptyTimeLayout();
            }
        });
    }

    /**
     * Submits the appointment. Callers pass either a captcha or a session id and null for the
     * other, depending on whether a session is active. A response carrying a request id continues
     * to getAppointmentResult with the progress dialog still open; any other outcome closes it and
     * shows the error dialog, except business error 9107.
     */
    private void getAppointmentId(final Object user, final String captcha, final String sessionId) {
        firstTask = new GetAppointmentTask(user, captcha, sessionId, UrlConfig.getZnpDocsUrl());
        getTaskManager().run(firstTask, new PfTaskListener<AppointmentResponseItem>() {
            @Override
            protected void onFinished(final AppointmentResponseItem object) {
                super.onFinished(object);
                if (object != null && object.getAppointmentId() != null && object.getAppointmentId().getRequestId() != null) {
                    getAppointmentResult(object.getAppointmentId().getRequestId());
                } else {
                    showProgressDialog(false);
                    showErrorDialog();
                }
            }

            @Override
            protected void onFailed(final Exception error) {
                super.onFailed(error);
                // Only a BusinessError carries a code; any other exception goes straight to the
                // error dialog.
                if (error instanceof BusinessError) {
                    final BusinessError err = (BusinessError) error;
                    // Error 9107: ask for a new captcha and resume the request after it is passed
                    if (err.getCode() != null && err.getCode().equals("9107")) {
                        // The progress dialog stays open here, and pass() replaces it with a new
                        // one when it resends the same prepared request.
                        shouldContinueProcess = true;
                        new CaptchaDialog(ZnpDocsActivity.this, ZnpDocsActivity.this, true).show();
                    } else {
                        showProgressDialog(false);
                        showErrorDialog();
                    }
                } else {
                    showProgressDialog(false);
                    showErrorDialog();
                }
            }
        });
    }

    /**
     * Second step of submission: fetches the booked appointment for requestId and shows its ticket
     * number and date. The error paths go through showErrorDialog, which also hides the progress
     * dialog.
     */
    private void getAppointmentResult(final String requestId) {
        secondTask = new GetAppointmentResultTask(requestId, UrlConfig.getZnpDocsUrl());
        getTaskManager().run(secondTask, new PfTaskListener<AppointmentResultItem>() {
            @Override
            protected void onFinished(final AppointmentResultItem object) {
                Log.d("getAppointmentResult", "onFinished");
                super.onFinished(object);
                if (object != null) {
                    showProgressDialog(false);
                    new ZnpSuccessDialog(ZnpDocsActivity.this, object.getTicketNumber(), object.getTargetDate(), null).show();

                    // Only bookings made without a session go to the local appeal cache. The entry
                    // mixes fields from the server response with values still held by the form
                    // views.
                    if (!UserProfileManager.getInstance().isSessionActive()) {
                        final SnilsInfoElement snilsInfoElement = new SnilsInfoElement();
                        snilsInfoElement.setDocRequest("true");
                        snilsInfoElement.setTargetDate(timeDataView.getDate());
                        snilsInfoElement.setTargetTime(timeDataView.getTime());
                        snilsInfoElement.setTicketNumber(object.getTicketNumber());
                        snilsInfoElement.setTerritoryId(generalDataView.getSubRfId());
                        snilsInfoElement.setTerritory(generalDataView.getTerritoryString());
                        // Phone is the preferred contact; email is used only when the phone field
                        // is empty.
                        if (!TextUtils.isEmpty(personalDataView.getPhone())) {
                            snilsInfoElement.setContact(personalDataView.getPhone());
                        } else {
                            snilsInfoElement.setContact(personalDataView.getEmail());
                        }

                        snilsInfoElement.setAddress(object.getAddress());

                        snilsInfoElement.setDocuments(object.getDocuments());
                        snilsInfoElement.setFullName(object.getFullName());
                        snilsInfoElement.setPlace(generalDataView.getRegionString());
                        snilsInfoElement.setPlaceId(generalDataView.getRoSubId());
                        // Subject fields are stored empty for document requests.
                        snilsInfoElement.setSubjectId("");
                        snilsInfoElement.setSubject("");
                        snilsInfoElement.setRoom(object.getRoom());
                        snilsInfoElement.setRegDate(object.getRegDate());

                        snilsInfoElement.setRequestDocuments(object.getRequestDocuments());
                        snilsInfoElement.setUserType(userTypeId);

                        CacheAppealManager.getInstance().addAppeals(snilsInfoElement);
                    }

                } else {
                    showErrorDialog();
                }
            }

            @Override
            protected void onFailed(final Exception error) {
                super.onFailed(error);
                showErrorDialog();
            }
        });
    }

    /**
     * Loads the logged-in user's profile. A profile with a name locks the personal fields, fills
     * them, sets the user type to "0" and reveals the documents section. A missing name or a
     * failure shows a toast and leaves the section as it was.
     */
    public void getProfileData() {
        getTaskManager().run(new GetUserProfileTask(UserProfileManager.getInstance().getSessionId()), new PfTaskListener<UserProfile>() {
            @Override
            protected void onFinished(final UserProfile object) {
                super.onFinished(object);
                if (object != null && object.getName() != null) {
                    personalDataView.disableEdit();
                    personalDataView.setInformation(object.getSurname(), object.getName(), object.getPatronymic(), object.getSnils(),
                            object.getPhone(), object.getEmail());
                    userTypeId = "0";
                    personalDataView.enableIndividualMode();
                    documentsDataView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(ZnpDocsActivity.this, R.string.user_profile_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onFailed(final Exception error) {
                super.onFailed(error);
                Toast.makeText(ZnpDocsActivity.this, R.string.user_profile_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Hides the progress dialog first, so the error dialog never appears over it.
     */
    private void showErrorDialog() {
        showProgressDialog(false);
        new ZnpErrorDialog(this, this).show();
    }

    // Minimum date of the document with the most working days
    private String getMaxDate() {
        // Scans for the largest work-day count. With work days "3", "10" and "5", the maximum 10
        // is at index 1, so item 1's minimum date is returned. Ties keep the first item because
        // the test is strict, and if no count exceeds zero, index 0 is used. Needs a non-empty
        // list whose work days parse as integers, otherwise an exception is thrown.
        int maxTime = 0;
        int maxTimePosition = 0;
        for (int i = 0; i < arrayId.size(); i++) {
            final int time = Integer.valueOf(arrayId.get(i).getWorkDays());
            if (time > maxTime) {
                maxTime = time;
                maxTimePosition = i;
            }
        }
        return arrayId.get(maxTimePosition).getMinDate();
    }

    /**
     * Converts the chosen documents to their ids for the document picker; returns null before any
     * selection has been made.
     */
    private ArrayList<String> getDocumentArrayId() {
        if (arrayId != null) {
            final ArrayList<String> array = new ArrayList<>(arrayId.size());
            for (int i = 0; i < arrayId.size(); i++) {
                array.add(arrayId.get(i).getId());
            }
            return array;
        } else {
            return null;
        }
    }

    @Override
    protected String getContentName() {
        return "Order documents";
    }

    /**
     * true replaces any shown progress dialog with a new one whose cancellation is tied to the
     * appointment tasks; false only dismisses the current dialog, if any.
     */
    private void showProgressDialog(final boolean shouldShow) {
        if (shouldShow) {
            if (znpProgressDialog != null) {
                znpProgressDialog.dismiss();
            }
            znpProgressDialog = new ZnpProgressDialog();
            znpProgressDialog.show(getSupportFragmentManager(), "TAG");
            // Cancelling or dismissing the dialog cancels whichever appointment tasks have been
            // created so far.
            znpProgressDialog.onCancel(new DialogInterface() {
                @Override
                public void cancel() {
                    if (firstTask != null) {
                        getTaskManager().cancel(firstTask);
                    }
                    if (secondTask != null) {
                        getTaskManager().cancel(secondTask);
                    }
                }

                @Override
                public void dismiss() {
                    getTaskManager().cancel(firstTask);
                    if (secondTask != null) {
                        getTaskManager().cancel(secondTask);
                    }
                }
            });
        } else {
            if (znpProgressDialog != null) {
                znpProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void onNextClick() {
        // Logged-in users authenticate with the session id and no captcha; anonymous users send
        // the stored captcha and no session.
        showProgressDialog(true);
        if (UserProfileManager.getInstance().isSessionActive()) {
            getAppointmentId(prepareUserInformation(), null, UserProfileManager.getInstance().getSessionId());
        } else {
            getAppointmentId(prepareUserInformation(), captcha, null);
        }
    }

    @Override
    public void retry() {
        // Retry after an error returns the time section to its basic state and disables submit, so
        // a date and time must be chosen again.
        timeDataView.enableBasicMode();
        disableButton();
    }

    @Override
    public void onDocumentsSelected() {
        String userType;
        // Maps the stored user type to the code the document picker receives, the same mapping
        // prepareUserInformation uses: "0" to "1", "1" to "2", anything else to "3".
        if (!userTypeId.equals("0")) {
            if (userTypeId.equals("1")) {
                userType = "2";
            } else {
                userType = "3";
            }
        } else {
            userType = "1";
        }

        personalDataView.clearFocus();
        GetDocumentsActivity.startMe(this, REQUEST_DOCUMENTS, generalDataView.getSubRfId(), generalDataView.getRoSubId(), userType, getDocumentArrayId());
    }

    @Override
    public void pass(final String captcha) {
        // The code is stored even when no request is pending, so a later onNextClick can send it.
        this.captcha = captcha;
        if (shouldContinueProcess) {
            showProgressDialog(true);
            if (UserProfileManager.getInstance().isSessionActive()) {
                getAppointmentId(prepareUserInformation(), null, UserProfileManager.getInstance().getSessionId());
            } else {
                getAppointmentId(prepareUserInformation(), captcha, null);
            }
        }
    }

    @Override
    public void userType() {
        // Passes the user-type change on to the activity's user-interaction callback.
        onUserInteraction();
    }
}

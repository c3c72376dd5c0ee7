/*
 * Collects and sends an appeal through a form that opens one step at a time. The user picks an
 * office, then a sub-office, a service area and a service. After that, a signed-in user gets their
 * profile loaded, while a guest picks a residence, and possibly a country and region, before the
 * message, email and attachment fields appear. Each pick arrives in onActivityResult, and picking
 * an earlier step hides and clears every later one. Apply checks the fields and shows a
 * confirmation dialog, and onNextClick builds the payload and sends it. Guests send a captcha
 * token, and a server code of 10002 asks for a new captcha and then resends.
 */
package com.belmetra.mobile.ui.appeals;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.belmetra.mobile.CheckConfig;
import com.belmetra.mobile.CountryDataView;
import com.belmetra.mobile.R;
import com.belmetra.mobile.ServiceDataView;
import com.belmetra.mobile.api.json.AppealsResponseItem;
import com.belmetra.mobile.api.json.appeals.attach.GetAttachRestrictionResponseItem;
import com.belmetra.mobile.api.json.appeals.send.data.NotRegisterUser;
import com.belmetra.mobile.api.json.appeals.send.data.RegisterUser;
import com.belmetra.mobile.api.json.appeals.send.data.RegisterUserWithMail;
import com.belmetra.mobile.api.json.appeals.send.data.UnregisterUserWithMail;
import com.belmetra.mobile.api.json.error.BusinessError;
import com.belmetra.mobile.api.json.user.UserProfile;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.GetUserProfileTask;
import com.belmetra.mobile.tasks.appeals.SendAppealsTask;
import com.belmetra.mobile.tasks.appeals.attach.GetAttachRestrictionTask;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.GeneralDataView;
import com.belmetra.mobile.ui.PersonalDataView;
import com.belmetra.mobile.ui.appeals.general.GetCountryActivity;
import com.belmetra.mobile.ui.appeals.general.GetOpfrActivity;
import com.belmetra.mobile.ui.appeals.general.GetRegionsActivity;
import com.belmetra.mobile.ui.appeals.general.GetServiceActivity;
import com.belmetra.mobile.ui.appeals.general.GetServiceAreaActivity;
import com.belmetra.mobile.ui.appeals.general.GetUpfrActivity;
import com.belmetra.mobile.ui.appeals.general.ResidencePlaceActivity;
import com.belmetra.mobile.ui.appeals.view.AppealsAttachView;
import com.belmetra.mobile.ui.cancel.CancelDialog;
import com.belmetra.mobile.ui.dialog.CaptchaDialog;
import com.belmetra.mobile.ui.dialog.ZnpErrorDialog;
import com.belmetra.mobile.ui.dialog.ZnpProgressDialog;
import com.belmetra.mobile.ui.dialog.ZnpWorkDialog;
import com.belmetra.mobile.ui.utils.OnUserType;
import com.belmetra.mobile.ui.utils.PfrfEditText;

/**
 * Listens to its own views, its dialogs and its task callbacks. The fields below hold the state
 * shared between these callbacks and the send step.
 */
public class AppealsActivity extends BaseActivity implements GeneralDataView.onDataClick, ServiceDataView.onDataClick, ZnpWorkDialog.ButtonClick, ZnpErrorDialog.RetryButtonClick, CancelDialog.ButtonClick, CountryDataView.DataClick, CaptchaDialog.CaptchaPass, OnUserType, AppealsAttachView.GetNewAttachFileListener {

    private GeneralDataView generalDataView;
    private ServiceDataView serviceDataView;
    private PersonalDataView personalDataView;
    private CountryDataView countryDataView;

    private RelativeLayout answerLayout;
    private RelativeLayout infLayout;
    private TextView informationText;
    private PfrfEditText messageInput;

    private AppealsAttachView attachView;

    private PfrfEditText emailInput;
    /**
     * Stays empty for guests. For signed-in users it is filled from the profile with brackets,
     * dashes, spaces and plus signs removed.
     */
    private String phone = "";
    private AppCompatCheckBox answerCheckBox;
    private TextView answerTitle;
    private Button apply;
    private View viewBackground;

    private ZnpProgressDialog znpProgressDialog;

    private SendAppealsTask sendAppealsTask;

    private CaptchaDialog dialog;
    /**
     * Token passed in by CaptchaDialog through pass(). It is copied into the guest payloads only,
     * and prepareInformation reads it again on each send, so a fresh captcha replaces the old one.
     */
    private String captcha;

    private GetAttachRestrictionTask attachRestrictionTask;

    /**
     * Holds one of four payload types, picked in prepareInformation by session state and by the
     * answer checkbox.
     */
    private Object userInformation;
    private String getterId;
    private String serviceDirection;
    private String messageText;
    /**
     * prepareInformation resets this to null on every send. Attachments travel separately, through
     * attachView.getAttachFile().
     */
    private Object file;
    private boolean answer;
    /**
     * Set when the server rejects a send with code 10002. pass() reads and clears it, so the next
     * solved captcha resends the appeal exactly once.
     */
    private boolean shouldContinueProcess = false;
    /**
     * Stays false until the attachment restriction request returns usable limits. Each step that
     * shows the form reads it, so if the request finishes after the form is already shown, the
     * attachment block appears only at the next reveal.
     */
    private boolean shouldShowAttachBlock = false;

    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell which picker
     * returned, so each value must stay distinct.
     */
    private static final int REQUEST_OPFR = 0;
    private static final int REQUEST_UPFR = 1;
    private static final int REQUEST_SERVICE_AREA = 2;
    private static final int REQUEST_SERVICE = 3;
    private static final int REQUEST_RESIDENCE = 4;
    private static final int REQUEST_REGION = 5;
    private static final int REQUEST_COUNTRY = 6;
    private static final int REQUEST_FILE_CODE = 7;

    /**
     * Service id, sent together with serviceDirection, which holds the service area id.
     */
    private String serviceForDirection;


    /**
     * Opens the screen with no extras, so every selection starts empty.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, AppealsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // At start only the office selector is visible. The other sections stay hidden and apply
        // stays disabled until later selections reveal them.
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        setContentView(R.layout.a_appeals);
        generalDataView = findViewById(R.id.generalDataView);
        serviceDataView = findViewById(R.id.serviceDataView);
        personalDataView = findViewById(R.id.personalDataView);
        countryDataView = findViewById(R.id.countryDataView);
        informationText = findViewById(R.id.informationText);
        messageInput = findViewById(R.id.messageInput);
        emailInput = findViewById(R.id.emailInput);
        answerLayout = findViewById(R.id.answerLayout);
        answerCheckBox = findViewById(R.id.answerCheckBox);
        infLayout = findViewById(R.id.infLayout);
        answerTitle = findViewById(R.id.answerTitle);
        apply = findViewById(R.id.apply);
        viewBackground = findViewById(R.id.viewBackground);
        attachView = findViewById(R.id.attachView);
        attachView.setGetNewAttachFileListener(this);
        messageInput.getInputEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        emailInput.getInputEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.setOnUserTypeListener(this);
        messageInput.setOnUserTypeListener(this);
        clearSupportVisibility();
        disableButton();
        generalDataView.enableStateMode();
        generalDataView.enableAppealsText();
        countryDataView.enableBasicMode();
        personalDataView.enableServiceMode(true);
        serviceDataView.setVisibility(View.GONE);
        personalDataView.setVisibility(View.GONE);
        countryDataView.setVisibility(View.GONE);
        emailInput.setEnabled(false);
        personalDataView.setOnUserTypeListener(this);
        generalDataView.setOnDataClickListener(this);
        serviceDataView.setOnDataClickListener(this);
        countryDataView.setOnDataClickListener(this);

        // checkButtonEnabled runs first, so unchecking disables apply at once. Checking enables
        // apply only if a service is already chosen. The hint text changes together with whether
        // the email field can be edited.
        answerCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkButtonEnabled();
            if (isChecked) {
                emailInput.setEnabled(true);
                emailInput.setHint(getString(R.string.appeals_email_hint_dot));
            } else {
                emailInput.setEnabled(false);
                emailInput.setHint(getString(R.string.appeals_email_hint));
            }
        });

        // The first three calls run every check, so each invalid field shows its error together.
        // The condition then runs them again, and the && stops at the first one that fails. The
        // confirmation dialog gets this activity as its listener.
        apply.setOnClickListener(v -> {
            personalDataView.checkData();
            checkMessage();
            checkMail();
            if (personalDataView.checkData() && checkMessage() && checkMail()) {
                new ZnpWorkDialog(AppealsActivity.this, AppealsActivity.this).show();
            }
        });


        // Returning false from onCreateActionMode stops the text selection action mode from
        // starting, so the message field shows no copy/paste toolbar.
        messageInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });

        // Guests solve a captcha at once. shouldContinueProcess is still false here, so pass()
        // only stores the token and sends nothing.
        if (!UserProfileManager.getInstance().isSessionActive()) {
            new CaptchaDialog(AppealsActivity.this, AppealsActivity.this, false).show();
        }
        // Runs in parallel with the rest of setup. The result only sets shouldShowAttachBlock and
        // the limits of attachView.
        getAttachRestriction();
    }


    /**
     * Unchecking the box fires its listener, which also disables apply and the email field.
     */
    private void clearSupportData() {
        answerCheckBox.setChecked(false);
        messageInput.setText(null);
        emailInput.setText(null);
    }

    /**
     * Hides everything below the personal data block, including the attachment view, whatever
     * shouldShowAttachBlock holds.
     */
    private void clearSupportVisibility() {
        messageInput.setVisibility(View.GONE);
        emailInput.setVisibility(View.GONE);
        answerLayout.setVisibility(View.GONE);
        infLayout.setVisibility(View.GONE);
        answerTitle.setVisibility(View.GONE);
        attachView.setVisibility(View.GONE);
        viewBackground.setVisibility(View.GONE);
    }

    private void disableButton() {
        // Grey tint. enableButton switches it to red.
        apply.getBackground().setColorFilter(0xFFCED2DA, PorterDuff.Mode.SRC_ATOP);
        apply.setEnabled(false);
    }

    /**
     * Does nothing while the checkbox is unchecked or no service is chosen, so callers cannot
     * enable apply without them.
     */
    private void enableButton() {
        // Both conditions are needed. Apply stays off for a guest who leaves the answer box
        // unchecked, and off while no service is chosen.
        if (answerCheckBox.isChecked() && serviceDataView.getServiceId() != null) {
            apply.getBackground().setColorFilter(0xFFF83D3D, PorterDuff.Mode.SRC_ATOP);
            apply.setEnabled(true);
        }
    }

    private void checkButtonEnabled() {
        if (answerCheckBox.isChecked()) {
            enableButton();
        } else {
            disableButton();
        }
    }

    /**
     * Reads the current view values into the fields that sendAppeals passes to the task, so it
     * must run right before each send. Signed-in users are sent with the session id, the profile
     * phone and residence type "1". Guests are sent with the captcha token and an empty phone.
     * Only the two payload types used when the box is checked carry the email.
     */
    private void prepareInformation() {
        if (UserProfileManager.getInstance().isSessionActive()) {
            if (answerCheckBox.isChecked()) {
                RegisterUserWithMail registerUserWithMail = new RegisterUserWithMail();
                registerUserWithMail.setId(UserProfileManager.getInstance().getSessionId());
                registerUserWithMail.setBirthDate(personalDataView.getBirthDat());
                registerUserWithMail.setEmail(emailInput.getText());
                registerUserWithMail.setName(personalDataView.getName());
                registerUserWithMail.setPatronymic(personalDataView.getPatronymic());
                registerUserWithMail.setPhone(phone);
                registerUserWithMail.setPostalAddress(personalDataView.getPostalAddress());
                registerUserWithMail.setResidenceType("1");
                registerUserWithMail.setSnils(personalDataView.getSnils());
                registerUserWithMail.setSurname(personalDataView.getSurname());
                userInformation = registerUserWithMail;
            } else {
                RegisterUser registerUser = new RegisterUser();
                registerUser.setId(UserProfileManager.getInstance().getSessionId());
                registerUser.setBirthDate(personalDataView.getBirthDat());
                registerUser.setName(personalDataView.getName());
                registerUser.setPatronymic(personalDataView.getPatronymic());
                registerUser.setPhone(phone);
                registerUser.setPostalAddress(personalDataView.getPostalAddress());
                registerUser.setResidenceType("1");
                registerUser.setSnils(personalDataView.getSnils());
                registerUser.setSurname(personalDataView.getSurname());
                userInformation = registerUser;
            }
        } else {
            if (answerCheckBox.isChecked()) {
                UnregisterUserWithMail unregisterUserWithMail = new UnregisterUserWithMail();
                unregisterUserWithMail.setToken(captcha);
                unregisterUserWithMail.setBirthDate(personalDataView.getBirthDat());
                unregisterUserWithMail.setName(personalDataView.getName());
                unregisterUserWithMail.setPatronymic(personalDataView.getPatronymic());
                unregisterUserWithMail.setEmail(emailInput.getText());
                unregisterUserWithMail.setPhone("");
                unregisterUserWithMail.setPostalAddress(personalDataView.getPostalAddress());
                // A true mode means residence inside the country, type "1", with empty residence
                // ids. Otherwise the type is "2" and the chosen country and departure ids are
                // sent.
                if (countryDataView.getMode()) {
                    unregisterUserWithMail.setResidenceType("1");
                    unregisterUserWithMail.setResidence("");
                    unregisterUserWithMail.setResidenceBeforeDeparture("");
                } else {
                    unregisterUserWithMail.setResidenceType("2");
                    unregisterUserWithMail.setResidence(countryDataView.getCountryId());
                    unregisterUserWithMail.setResidenceBeforeDeparture(countryDataView.getDepartureId());
                }
                unregisterUserWithMail.setSnils(personalDataView.getSnils());
                unregisterUserWithMail.setSurname(personalDataView.getSurname());
                userInformation = unregisterUserWithMail;
            } else {
                NotRegisterUser notRegisterUser = new NotRegisterUser();
                notRegisterUser.setToken(captcha);
                notRegisterUser.setBirthDate(personalDataView.getBirthDat());
                notRegisterUser.setName(personalDataView.getName());
                notRegisterUser.setPatronymic(personalDataView.getPatronymic());
                notRegisterUser.setPhone("");
                notRegisterUser.setPostalAddress(personalDataView.getPostalAddress());
                if (countryDataView.getMode()) {
                    notRegisterUser.setResidenceType("1");
                    notRegisterUser.setResidence("");
                    notRegisterUser.setResidenceBeforeDeparture("");
                } else {
                    notRegisterUser.setResidenceType("2");
                    notRegisterUser.setResidence(countryDataView.getCountryId());
                    notRegisterUser.setResidenceBeforeDeparture(countryDataView.getDepartureId());
                }
                notRegisterUser.setSnils(personalDataView.getSnils());
                notRegisterUser.setSurname(personalDataView.getSurname());
                userInformation = notRegisterUser;
            }
        }
        // A sub-office id of "-1" means none was chosen, so the appeal goes to the office id
        // instead. For example, a sub-office of "-1" under office "42" gives a getterId of "42".
        if ("-1".equals(generalDataView.getRoSubId())) {
            getterId = generalDataView.getSubRfId();
        } else {
            getterId = generalDataView.getRoSubId();
        }

        serviceDirection = serviceDataView.getServiceAreaId();
        serviceForDirection = serviceDataView.getServiceId();
        messageText = messageInput.getText();

        file = null;

        if (answerCheckBox.isChecked()) {
            answer = true;
        } else {
            answer = false;
        }
    }

    /**
     * Passes at once when the answer box is unchecked. When it is checked, the email must be
     * non-empty, and the format is checked against the platform email pattern only when
     * CheckConfig.checkEnable() returns true.
     */
    private boolean checkMail() {
        if (answerCheckBox.isChecked()) {
            if (TextUtils.isEmpty(emailInput.getText())) {
                emailInput.setErrorEnabled(true);
                emailInput.setError(getString(R.string.appeals_email_error));
                return false;
            }
            if (CheckConfig.checkEnable()) {
                if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText()).matches()) {
                    emailInput.setErrorEnabled(true);
                    emailInput.setError(getString(R.string.appeals_email_wrong_error));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An empty or null message fails. The field then shows its error, and apply does not open the
     * confirmation dialog.
     */
    private boolean checkMessage() {
        if (TextUtils.isEmpty(messageInput.getText())) {
            messageInput.setErrorEnabled(true);
            messageInput.setError(getString(R.string.appeals_message_error));
            return false;
        }
        return true;
    }

    private void showErrorDialog() {
        // Closes the progress dialog first, so the error dialog does not open on top of a spinner
        // that stays up.
        showProgressDialog(false);
        new ZnpErrorDialog(AppealsActivity.this, AppealsActivity.this).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the same zoom animation used at start for the screen transition.
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    @Override
    public void onCountryClick() {
        // Starts the office picker. Its result comes back in the REQUEST_OPFR branch.
        GetOpfrActivity.startMe(AppealsActivity.this, REQUEST_OPFR);
    }

    @Override
    public void onRegionClick() {
        // regionId is set only by the REQUEST_OPFR branch, so the sub-office list depends on the
        // office chosen before it.
        GetUpfrActivity.startMe(AppealsActivity.this, REQUEST_UPFR, regionId);
    }

    @Override
    public void onServiceAreaClick() {
        GetServiceAreaActivity.startMe(AppealsActivity.this, REQUEST_SERVICE_AREA);
    }

    @Override
    public void onServiceClick() {
        // Passes the chosen service area id, so the service list depends on the area chosen before
        // it.
        GetServiceActivity.startMe(AppealsActivity.this, REQUEST_SERVICE, serviceDataView.getServiceAreaId());
    }

    @Override
    public void onSubjectClick() {
    }

    /**
     * Filled from the office pick and read when the sub-office picker starts.
     */
    private String regionId;
    private String regionString;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch handles one step of the form. Results with any code other than RESULT_OK are
        // ignored, so backing out of a picker keeps the earlier state.
        super.onActivityResult(requestCode, resultCode, data);
        // A new office hides the service, personal and country sections and clears the message,
        // email and answer box, so no later choice from the old office stays in place.
        if ((requestCode == REQUEST_OPFR) && (resultCode == RESULT_OK)) {
            if (data != null && data.hasExtra("OPFR_ID") && data.hasExtra("OPFR_TITLE")) {
                generalDataView.setSubRfData(data.getStringExtra("OPFR_TITLE"));
                generalDataView.setSubRfId(data.getStringExtra("OPFR_ID"));
                generalDataView.enableAppealsMode();
                regionId = data.getStringExtra("OPFR_ID");
                regionString = data.getStringExtra("OPFR_TITLE");
                serviceDataView.setVisibility(View.GONE);
                informationText.setVisibility(View.GONE);
                personalDataView.setVisibility(View.GONE);
                countryDataView.setVisibility(View.GONE);
                clearSupportVisibility();
                clearSupportData();
                disableButton();
            }
        } else if ((requestCode == REQUEST_UPFR) && (resultCode == RESULT_OK)) {
            // Stores the sub-office and opens the service block in its basic mode. Everything
            // below it is hidden and cleared again.
            generalDataView.setRoSubId(data.getStringExtra("OPFR_ID"));
            generalDataView.setRoSubData(data.getStringExtra("OPFR_TITLE"));
            generalDataView.enableFullAppealsMode();
            serviceDataView.setVisibility(View.VISIBLE);
            serviceDataView.enableBasicMode();
            informationText.setVisibility(View.GONE);
            personalDataView.setVisibility(View.GONE);
            countryDataView.setVisibility(View.GONE);
            clearSupportVisibility();
            clearSupportData();
            disableButton();
        } else if ((requestCode == REQUEST_SERVICE_AREA) && (resultCode == RESULT_OK)) {
            // A new service area resets the chosen service, because services depend on the area. A
            // signed-in user then gets the profile loaded, and a guest goes on to pick a
            // residence.
            if (data != null && data.hasExtra("SERVICE_DIRECTION_ID") && data.hasExtra("SERVICE_DIRECTION_TITLE")) {
                serviceDataView.setServiceAreaData(data.getStringExtra("SERVICE_DIRECTION_TITLE"), data.getStringExtra("SERVICE_DIRECTION_ID"));
                serviceDataView.setServiceData(null, null);
                serviceDataView.enableServiceAreaMode();
                informationText.setVisibility(View.GONE);
                personalDataView.setVisibility(View.GONE);
                countryDataView.setVisibility(View.GONE);
                clearSupportVisibility();
                clearSupportData();
                disableButton();
                if (UserProfileManager.getInstance().isSessionActive()) {
                    personalDataView.setVisibility(View.VISIBLE);
                    personalDataView.enableLoadMode();
                    getProfileData();
                } else {
                    countryDataView.setVisibility(View.VISIBLE);
                    countryDataView.enableBasicMode();
                }
            }
        } else if ((requestCode == REQUEST_SERVICE) && (resultCode == RESULT_OK)) {
            // Stores the service, then follows the same split as the service area branch: profile
            // load for signed-in users, residence step for guests.
            if (data != null && data.hasExtra("OPFR_ID") && data.hasExtra("OPFR_TITLE")) {
                serviceDataView.setServiceData(data.getStringExtra("OPFR_TITLE"), data.getStringExtra("OPFR_ID"));
                serviceDataView.enableFullMode();
                if (UserProfileManager.getInstance().isSessionActive()) {
                    personalDataView.setVisibility(View.VISIBLE);
                    personalDataView.enableLoadMode();
                    getProfileData();
                } else {
                    countryDataView.setVisibility(View.VISIBLE);
                    countryDataView.enableBasicMode();
                }
            }
        } else if ((requestCode == REQUEST_RESIDENCE) && (resultCode == RESULT_OK)) {
            // A result of 1 means residence inside the country, and the rest of the form opens at
            // once. Any other value switches to the foreign country path, which hides the form
            // until a country and region are picked.
            if (data != null && data.hasExtra("RESIDENCE_RESULT")) {
                if (data.getIntExtra("RESIDENCE_RESULT", 1) == 1) {
                    countryDataView.enableRfMode();
                    messageInput.setVisibility(View.VISIBLE);
                    emailInput.setVisibility(View.VISIBLE);
                    answerLayout.setVisibility(View.VISIBLE);
                    infLayout.setVisibility(View.VISIBLE);
                    if (shouldShowAttachBlock) {
                        attachView.setVisibility(View.VISIBLE);
                    }
                    answerTitle.setVisibility(View.VISIBLE);
                    personalDataView.setVisibility(View.VISIBLE);
                    viewBackground.setVisibility(View.VISIBLE);
                    personalDataView.enableServiceMode();
                    personalDataView.enableServiceMode(true);
                    // Enables apply only if the answer box is checked and a service is chosen.
                    enableButton();
                } else {
                    countryDataView.enableAnotherCountryBasicMode();
                    messageInput.setVisibility(View.GONE);
                    emailInput.setVisibility(View.GONE);
                    viewBackground.setVisibility(View.GONE);
                    answerLayout.setVisibility(View.GONE);
                    attachView.setVisibility(View.GONE);
                    infLayout.setVisibility(View.GONE);
                    answerTitle.setVisibility(View.GONE);
                    personalDataView.setVisibility(View.GONE);
                    clearSupportVisibility();
                    clearSupportData();
                    disableButton();
                }
            }
        } else if ((requestCode == REQUEST_COUNTRY) && (resultCode == RESULT_OK)) {
            // Picking a country switches the view to ask for the place before departure. The form
            // stays hidden until the REQUEST_REGION branch runs.
            if (data != null && data.hasExtra("COUNTRY_ID") && data.hasExtra("COUNTRY_TITLE")) {
                String id = data.getStringExtra("COUNTRY_ID");
                String title = data.getStringExtra("COUNTRY_TITLE");
                countryDataView.setCountryInformation(id, title);
                countryDataView.enableDepartureMode();
                messageInput.setVisibility(View.GONE);
                emailInput.setVisibility(View.GONE);
                answerLayout.setVisibility(View.GONE);
                attachView.setVisibility(View.GONE);
                infLayout.setVisibility(View.GONE);
                answerTitle.setVisibility(View.GONE);
                personalDataView.setVisibility(View.GONE);
                clearSupportVisibility();
                clearSupportData();
                disableButton();
            }
        } else if ((requestCode == REQUEST_REGION) && (resultCode == RESULT_OK)) {
            // The last guest step. The departure region completes the country data and opens the
            // message, email and attachment fields.
            if (data != null && data.hasExtra("REGION_ID") && data.hasExtra("REGION_TITLE")) {
                String id = data.getStringExtra("REGION_ID");
                String title = data.getStringExtra("REGION_TITLE");
                countryDataView.setRegionInformation(id, title);
                countryDataView.enableFullMode();
                messageInput.setVisibility(View.VISIBLE);
                emailInput.setVisibility(View.VISIBLE);
                viewBackground.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.VISIBLE);
                infLayout.setVisibility(View.VISIBLE);
                if (shouldShowAttachBlock) {
                    attachView.setVisibility(View.VISIBLE);
                }
                answerTitle.setVisibility(View.VISIBLE);
                personalDataView.setVisibility(View.VISIBLE);
                personalDataView.enableServiceMode(true);
                personalDataView.enableServiceMode();
                enableButton();
            }
        } else if (requestCode == REQUEST_FILE_CODE && resultCode == RESULT_OK) {
            // Passes the picked file's Intent to the attachment view, which keeps the list that
            // sendAppeals sends.
            attachView.setFileResult(data);
        }
    }

    /**
     * Closes any dialog already shown before a new one opens, so only one spinner is ever up. The
     * DialogInterface handed to the dialog cancels the running send whether cancel or dismiss is
     * called on it.
     */
    private void showProgressDialog(boolean shouldShow) {
        if (shouldShow) {
            if (znpProgressDialog != null) {
                znpProgressDialog.dismiss();
            }
            znpProgressDialog = new ZnpProgressDialog();
            znpProgressDialog.show(getSupportFragmentManager(), "TAG");
            znpProgressDialog.onCancel(new DialogInterface() {
                @Override
                public void cancel() {
                    if (sendAppealsTask != null)
                        getTaskManager().cancel(sendAppealsTask);
                }

                @Override
                public void dismiss() {
                    if (sendAppealsTask != null)
                        getTaskManager().cancel(sendAppealsTask);
                }
            });
        } else {
            if (znpProgressDialog != null) {
                znpProgressDialog.dismiss();
            }
        }
    }

    public void getProfileData() {
        // Loads the profile for the current session. The form opens only when the profile has a
        // name; otherwise the personal view stays in load mode.
        getTaskManager().run(new GetUserProfileTask(UserProfileManager.getInstance().getSessionId()), new PfTaskListener<UserProfile>() {
            @Override
            protected void onFinished(UserProfile result) {
                if (result != null) {
                    if (result.getName() != null) {
                        super.onFinished(result);
                        personalDataView.disableEdit();
                        personalDataView.setServiceInformation(result.getSurname(), result.getName(), result.getPatronymic(), result.getSnils(), result.getBirthDate());
                        personalDataView.enableServiceMode();
                        personalDataView.enableServiceMode(true);
                        if (result.getPhone() != null) {
                            // Removes brackets, dashes, spaces and plus signs. For example, "+1
                            // (234) 567-89" becomes "123456789".
                            phone = result.getPhone().replaceAll("[()]", "").replaceAll("-", "").replaceAll(" ", "").replaceAll("\\+", "");
                        }
                        emailInput.setText(result.getEmail());
                        messageInput.setVisibility(View.VISIBLE);
                        emailInput.setVisibility(View.VISIBLE);
                        if (shouldShowAttachBlock) {
                            attachView.setVisibility(View.VISIBLE);
                        }
                        viewBackground.setVisibility(View.VISIBLE);
                        answerLayout.setVisibility(View.VISIBLE);
                        // Checking the box fires its listener, which enables the email field, so
                        // the setEnabled(false) that follows must come after it. Hiding the box
                        // makes signed-in users always ask for an answer at their profile email,
                        // which they cannot edit.
                        answerCheckBox.setChecked(true);
                        emailInput.setEnabled(false);
                        answerCheckBox.setVisibility(View.GONE);
                        personalDataView.hideFields();
                        infLayout.setVisibility(View.VISIBLE);
                        answerTitle.setVisibility(View.VISIBLE);
                        // The box is now checked, so apply turns on as long as a service is
                        // chosen.
                        enableButton();
                    }
                }
            }

            @Override
            protected void onFailed(Exception e) {
                // A failed load shows the exception text as a toast, and the form stays hidden.
                super.onFailed(e);
                Log.d("TAG", "onFailed");
                Toast.makeText(AppealsActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void sendAppeals() {
        // Must run before the task is built, because the task reads the fields that
        // prepareInformation fills.
        prepareInformation();
        sendAppealsTask = new SendAppealsTask(userInformation, getterId, serviceDirection, serviceForDirection, messageText, file, answerCheckBox.isChecked(), false, attachView.getAttachFile());
        showProgressDialog(true);
        getTaskManager().run(sendAppealsTask, new PfTaskListener<AppealsResponseItem>() {
            @Override
            protected void onFinished(AppealsResponseItem result) {
                Log.d("SendAppealsTask", "onFinished");
                super.onFinished(result);
                showProgressDialog(false);
                // Success needs a non-null response body. The appeal number from it is shown in
                // the success dialog.
                if (result != null && result.getAppealsResponse() != null) {
                    CancelDialog successDialog = new CancelDialog(AppealsActivity.this, AppealsActivity.this);
                    successDialog.show();
                    successDialog.createSuccessAppealsDialog(result.getAppealsResponse().getNumber());
                } else {
                    showErrorDialog();
                }
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                // Code 10002 is handled by asking for a new captcha and marking the send for a
                // retry. The progress dialog stays up until pass() replaces it. Any other business
                // error shows the error dialog.
                if (e instanceof BusinessError) {
                    BusinessError error = (BusinessError) e;
                    if (error.getCode() != null && error.getCode().equals("10002")) {
                        new CaptchaDialog(AppealsActivity.this, AppealsActivity.this, true).show();
                        shouldContinueProcess = true;
                    } else {
                        showErrorDialog();
                    }
                } else {
                    showProgressDialog(false);
                    showErrorDialog();
                }
            }
        });
    }

    @Override
    public void onNextClick() {
        sendAppeals();
    }

    @Override
    public void click() {
        finish();
    }

    @Override
    public void retry() {
    }

    @Override
    public void residencePlaceClick() {
        ResidencePlaceActivity.startMe(this, REQUEST_RESIDENCE);
    }

    @Override
    public void departurePlaceClick() {
        // Picks the region before departure. The result arrives in the REQUEST_REGION branch.
        GetRegionsActivity.startMe(AppealsActivity.this, REQUEST_REGION);
    }

    @Override
    public void countryClick() {
        // Picks the foreign country. The result arrives in the REQUEST_COUNTRY branch.
        GetCountryActivity.startMe(AppealsActivity.this, REQUEST_COUNTRY);
    }

    @Override
    public void pass(String captchaStr) {
        this.captcha = captchaStr;
        if (shouldContinueProcess) {
            shouldContinueProcess = false;
            showProgressDialog(true);
            sendAppeals();
        }
    }

    @Override
    public void userType() {
        // Passes typing in the form fields on to the activity's user interaction hook.
        onUserInteraction();
    }

    private void getAttachRestriction() {
        // The block stays hidden when the response is missing, has no MIME types, or allows zero
        // files or zero size. A failed request also keeps it hidden.
        attachRestrictionTask = new GetAttachRestrictionTask();
        getTaskManager().run(attachRestrictionTask, new PfTaskListener<GetAttachRestrictionResponseItem>() {
            @Override
            protected void onFinished(GetAttachRestrictionResponseItem result) {
                super.onFinished(result);
                if (result == null || result.getAttachecFilesMimeTypes() == null || result.getAttachecFilesMimeTypes().isEmpty() || result.getAttachedFilesMaxCount() == 0 || result.getAttachedFilesMaxSize() == 0) {
                    shouldShowAttachBlock = false;
                } else {
                    shouldShowAttachBlock = true;
                    attachView.setAttachRestriction(result);
                }
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                shouldShowAttachBlock = false;
            }
        });
    }

    @Override
    protected String getContentName() {
        // Screen name returned for the base activity.
        return "Send question";
    }

    @Override
    public void onNewFileClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_FILE_CODE);
    }
}

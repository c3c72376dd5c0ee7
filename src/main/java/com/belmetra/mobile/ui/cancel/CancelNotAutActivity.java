/*
 * Runs a lookup of an existing record by its ticket number. The user first picks a territory and
 * then a place through two picker activities. A number input and a personal-data form then appear,
 * and the user submits through an Apply button. The request sends either the active session id or
 * a captcha, and the response picks one of two follow-up screens; this screen finishes once that
 * screen reports success. The application-wide showCaptcha flag links the steps: every failed
 * lookup sets it true, so the next Apply opens a captcha dialog first, and a successful lookup or
 * a passed captcha clears it.
 */
package com.belmetra.mobile.ui.cancel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.UrlConfig;
import com.belmetra.mobile.api.json.InfoByNumberResponseItem;
import com.belmetra.mobile.api.json.cancelrecord.InfoNumber;
import com.belmetra.mobile.api.json.error.BusinessError;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.appointment.GetAppointmentInformationByNumberTask;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.GeneralDataView;
import com.belmetra.mobile.ui.PersonalDataCancelView;
import com.belmetra.mobile.ui.dialog.CaptchaDialog;
import com.belmetra.mobile.ui.dialog.ZnpErrorDialog;
import com.belmetra.mobile.ui.dialog.ZnpProgressDialog;
import com.belmetra.mobile.ui.utils.OnUserType;
import com.belmetra.mobile.ui.utils.PfrfEditText;
import com.belmetra.mobile.ui.znp.general.GetPlaceActivity;
import com.belmetra.mobile.ui.znp.general.GetTerritoryActivity;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

/**
 * Acts as the listener for its own data views and dialogs, so every callback below runs on this
 * activity.
 */
public class CancelNotAutActivity extends BaseActivity implements
        GeneralDataView.onDataClick, PersonalDataCancelView.getPersonalClick,
        CancelDialog.ButtonClick, ZnpErrorDialog.RetryButtonClick, CaptchaDialog.CaptchaPass, OnUserType {

    /**
     * Intent extra key under which startMe stores the captcha that onCreate reads back.
     */
    private static final String CAPTCHA_ARG = "Captcha_arg";

    /**
     * Starts the screen with a captcha string that may be null; onCreate copies it into both
     * captcha fields.
     */
    public static void startMe(Context context, String captcha) {
        Intent intent = new Intent(context, CancelNotAutActivity.class);
        intent.putExtra(CAPTCHA_ARG, captcha);
        context.startActivity(intent);
    }

    private GeneralDataView generalDataView;
    private PersonalDataCancelView personalDataView;
    private PfrfEditText numberInput;
    private TextView information;
    private Button apply;
    /**
     * Request codes that route picker and follow-up results in onActivityResult; they must stay
     * distinct.
     */
    private static final int REQUEST_REGION = 0;
    private static final int REQUEST_AREA = 1;
    private static final int REQUEST_CHANGES = 200;
    private CancelDialog dialog;
    private ZnpErrorDialog errorDialog;
    private ZnpProgressDialog znpProgressDialog;
    /**
     * Replaced by pass() when the user solves a new captcha, and sent with requestType when no
     * session is active.
     */
    private String captchaString;
    /**
     * Keeps the captcha the screen was started with, unchanged by pass(), and is the value
     * forwarded to the follow-up screens.
     */
    private String captchaStringBuf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_cancel_record);
        information = findViewById(R.id.information);
        generalDataView = findViewById(R.id.generalDataView);
        personalDataView = findViewById(R.id.personalDataView);
        numberInput = findViewById(R.id.numberInput);
        apply = findViewById(R.id.apply);

        // With the input-mask library, digits are grouped three-three-seven, so typing
        // 1234567890123 shows 123-456-7890123; the value-extracted callback is left empty.
        final MaskedTextChangedListener maskedTextChangedListener = new MaskedTextChangedListener(
                "[000]-[000]-[0000000]",
                true,
                numberInput.getInputEditText(),
                new TextWatcher() {
                                      
                                      @Override
                                      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                
                                      }
                
                                      @Override
                                      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                
                                      }
                
                                      @Override
                                      public void afterTextChanged(Editable editable) {
                                          // Any edit clears the empty-number error that findRecord
                                          // sets.
                                          numberInput.setError(null);
                                          numberInput.setErrorEnabled(false);
                                      }
                                  },
                (maskFilled, extractedValue, formattedValue) -> {
                }
        );

        // Phone input type brings up a numeric keypad for the digit-only mask.
        numberInput.getInputEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        numberInput.addTextChangedListener(maskedTextChangedListener);

        generalDataView.setOnDataClickListener(this);
        personalDataView.setClickListener(this);
        final Intent intent = getIntent();
        captchaString = intent.getStringExtra(CAPTCHA_ARG);
        captchaStringBuf = intent.getStringExtra(CAPTCHA_ARG);

        // Starts in territory-selection state with the number and personal fields hidden until a
        // territory result arrives.
        generalDataView.enableStateMode();
        personalDataView.setVisibility(View.GONE);
        personalDataView.setOnUserInteractionListener(this);
        numberInput.setVisibility(View.GONE);

        // A captcha set by an earlier failure is solved before the lookup; pass() then calls
        // findRecord itself.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (PfrCoreApplication.getInstance().showCaptcha) {
                    showCaptchaDialog();
                } else {
                    findRecord();
                }
            }
        });

        dialog = new CancelDialog(this, this);
        errorDialog = new ZnpErrorDialog(this, this);
        // Apply stays disabled until the unselected/selected callbacks enable it.
        disableApplyButton();
    }

    /**
     * Passing true dismisses any dialog still showing before a new one is created, so two progress
     * dialogs never stack up; passing false only dismisses.
     */
    private void showProgressDialog(boolean canShow){
        if(canShow) {
            if(znpProgressDialog != null) {
                znpProgressDialog.dismiss();
            }
            znpProgressDialog = new ZnpProgressDialog();
            znpProgressDialog.show(getSupportFragmentManager(), "TAG");
        } else {
            if(znpProgressDialog != null) {
                znpProgressDialog.dismiss();
            }
        }
    }

    private void disableApplyButton() {
        // The tint and the enabled state change together, so a greyed-out button never takes
        // clicks.
        apply.getBackground().setColorFilter(0xFFCED2DA, PorterDuff.Mode.SRC_ATOP);
        apply.setEnabled(false);
    }

    private void enableApplyButton() {
        apply.getBackground().setColorFilter(0xFFF83D3D, PorterDuff.Mode.SRC_ATOP);
        apply.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is applied only when both territory extras are present; otherwise the screen
        // keeps its state.
        if (requestCode == REQUEST_REGION && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("TERRITORY_NAME_RESULT") &&
                        data.hasExtra("TERRITORY_ID_RESULT")) {

                    generalDataView.setSubRfData(data.getStringExtra("TERRITORY_NAME_RESULT"));
                    generalDataView.setSubRfId(data.getStringExtra("TERRITORY_ID_RESULT"));
                    // Choosing a territory reveals the number field, resets the personal form to
                    // basic mode and disables Apply, so no data from an earlier territory is
                    // reused.
                    information.setVisibility(View.GONE);
                    numberInput.setVisibility(View.VISIBLE);
                    personalDataView.setVisibility(View.GONE);
                    personalDataView.clear();
                    generalDataView.enableFindMode();
                    personalDataView.setVisibility(View.VISIBLE);
                    personalDataView.enableBasicMode();
                    disableApplyButton();
                }
            }
        } else if (requestCode == REQUEST_AREA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("PLACE_NAME_RESULT") &&
                        data.hasExtra("PLACE_ID_RESULT") &&
                        data.hasExtra("PLACE_ADDRESS_RESULT")) {

                    String name = data.getStringExtra("PLACE_NAME_RESULT");
                    String address = data.getStringExtra("PLACE_ADDRESS_RESULT");
                    // The place name is stored as data, while the label shows the name and the
                    // address on two lines.
                    generalDataView.setRoSubData(data.getStringExtra("PLACE_NAME_RESULT"));
                    generalDataView.displayRegion(name + "\n"+address);
                    generalDataView.setRoSubId(data.getStringExtra("PLACE_ID_RESULT"));
                    generalDataView.enableDocumentsMode();
                    personalDataView.setVisibility(View.VISIBLE);
                    personalDataView.enableBasicMode();
                }
            }
        } else if (requestCode == REQUEST_CHANGES && resultCode == Activity.RESULT_OK) {
            // Success in a follow-up screen is passed up to this screen's caller, and this screen
            // closes.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Checks that the number is not empty before asking the form to validate, so an empty number
     * never reaches personalDataView.checkData.
     */
    private void findRecord() {
        if (TextUtils.isEmpty(numberInput.getText())) {
            numberInput.setErrorEnabled(true);
            numberInput.setError(getString(R.string.cancel_record_number_error));
        } else {
            // If checkData returns false, nothing is sent and no progress dialog appears.
            if (personalDataView.checkData()) {
                requestType();
            }
        }
    }

    /**
     * The territory picker gets no parent id; the place picker below is filtered by the chosen
     * territory id.
     */
    @Override public void onCountryClick() {
        GetTerritoryActivity.startMe(this, REQUEST_REGION, null, UrlConfig.getZnpUrl());
    }

    @Override public void onRegionClick() {
        GetPlaceActivity.startMe(this, REQUEST_AREA, generalDataView.getSubRfId(), UrlConfig.getZnpUrl());
    }

    @Override public void onSubjectClick() {

    }

    @Override public void click() {

    }

    /**
     * The request object is built from the current field values, so changes made after a lookup go
     * into the next one.
     */
    private InfoNumber prepareInformation() {
        InfoNumber preparedRecord = new InfoNumber();
        preparedRecord.setContact(personalDataView.getData());
        preparedRecord.setTerritoryId(generalDataView.getSubRfId());
        preparedRecord.setTicketNumber(numberInput.getText());
        return preparedRecord;
    }

    /**
     * Sends exactly one credential: the session id when a session is active, otherwise the stored
     * captcha, and the other stays null.
     */
    @Override public void requestType() {

        showProgressDialog(true);
        String captcha = null;
        String sessionId = null;
        if(UserProfileManager.getInstance().isSessionActive()) {
            sessionId = UserProfileManager.getInstance().getSessionId();
        } else {
            captcha = this.captchaString;
        }
        getTaskManager().run(new GetAppointmentInformationByNumberTask(prepareInformation(),
                captcha,
                sessionId,
                UrlConfig.getCancelUrl()),
                new PfTaskListener<InfoByNumberResponseItem>() {
            @Override protected void onFinished(InfoByNumberResponseItem result) {
                super.onFinished(result);
                showProgressDialog(false);
                if (result != null && result.getInfoByNumberInformation() != null) {
                    // The nested values are compared by calling equals on them, so a null result
                    // or docRequest field throws here instead of falling into the else branches.
                    if (result.getInfoByNumberInformation().getResult().equals("1")) {
                        PfrCoreApplication.getInstance().showCaptcha = false;
                        // When docRequest is "false", the appointment screen opens; any other
                        // value opens the document screen. Both receive the same data and
                        // REQUEST_CHANGES.
                        if (result.getInfoByNumberInformation().getDocRequest().equals("false")) {

                            CancelNotAppointmentActivity.startMe(CancelNotAutActivity.this,
                                    result.getInfoByNumberInformation(),
                                    numberInput.getText(),
                                    generalDataView.getTerritoryString(),
                                    personalDataView.getData(),
                                    generalDataView.getSubRfId(),
                                    captchaStringBuf,
                                    REQUEST_CHANGES);

                        } else {
                            CancelNotDocumentActivity.startMe(CancelNotAutActivity.this,
                                    result.getInfoByNumberInformation(),
                                    numberInput.getText(),
                                    generalDataView.getTerritoryString(),
                                    personalDataView.getData(),
                                    generalDataView.getSubRfId(),
                                    captchaStringBuf,
                                    REQUEST_CHANGES);

                        }
                    } else {
                        // A result value other than "1" is handled like a missing result: a
                        // captcha is required next time, and the search dialog is shown.
                        showProgressDialog(false);
                        PfrCoreApplication.getInstance().showCaptcha = true;
                        dialog.show();
                        dialog.createSearchDialog();
                    }
                } else {
                    showProgressDialog(false);
                    PfrCoreApplication.getInstance().showCaptcha = true;
                    dialog.show();
                    dialog.createSearchDialog();
                }
            }

            // Every failure path hides the progress dialog and sets showCaptcha, so the next Apply
            // asks for a captcha.
            @Override protected void onFailed(Exception e) {
                super.onFailed(e);
                if (e instanceof BusinessError) {
                    BusinessError businessError = (BusinessError) e;
                    showProgressDialog(false);
                    PfrCoreApplication.getInstance().showCaptcha = true;
                    // A business error with code 9107 opens the captcha dialog straight away;
                    // other business errors show the search dialog, and non-business exceptions
                    // show the retry-capable error dialog.
                    if (businessError.getCode() != null && businessError.getCode().equals("9107")) {
                        showCaptchaDialog();
                    } else {
                        dialog.show();
                        dialog.createSearchDialog();
                    }
                } else {
                    showProgressDialog(false);
                    errorDialog.show();
                    PfrCoreApplication.getInstance().showCaptcha = true;
                }
            }
        });
    }

    @Override public void retry() {

    }

    private void showCaptchaDialog() {
        new CaptchaDialog(this, this, true).show();
    }

    /**
     * Stores the solved captcha and clears the flag before searching again, so findRecord runs
     * without opening the dialog a second time.
     */
    @Override public void pass(String captcha) {
        this.captchaString = captcha;
        PfrCoreApplication.getInstance().showCaptcha = false;
        findRecord();
    }

    /**
     * These two callbacks tie the Apply button's state to the selection made in the views.
     */
    @Override public void selected() {
        enableApplyButton();
    }

    @Override public void unselected() {
        disableApplyButton();
    }

    /**
     * Typing in the personal form counts as user interaction for the activity.
     */
    @Override public void userType() {
        onUserInteraction();
    }
}

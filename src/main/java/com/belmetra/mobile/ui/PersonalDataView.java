/*
 * A compound form view that inflates one layout of personal-data inputs and switches between field
 * sets for basic, individual, legal, service and loading use. Each of these rewrites which rows
 * are visible and the three mode flags. The host registers a getPersonalClick callback and sets a
 * type through setPersonalType, then calls checkData. checkData validates the fields for the
 * active mode, marks every failing field with an error and returns false if any failed. The phone,
 * Snils and PfrNumber fields are formatted by input masks. The birthday field opens a date picker
 * whose result comes back through onDateSet and onCancel on this view.
 */
package com.belmetra.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belmetra.mobile.CheckConfig;
import com.belmetra.mobile.CustomDatePickerDialog;
import com.belmetra.mobile.CustomTextWatcher;
import com.belmetra.mobile.R;
import com.belmetra.mobile.SnilsUtils;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.ui.utils.OnUserType;
import com.belmetra.mobile.ui.utils.PfrfEditText;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Passed to the date picker as both its date callback and its cancel listener, so onDateSet and
 * onCancel below are how a picked date reaches the birthday field.
 */
public class PersonalDataView extends LinearLayout implements DialogInterface.OnCancelListener, DatePickerDialog.OnDateSetListener {

    private TextInputEditText pdvBirthDay;
    private TextInputEditText pdvType;
    private PfrfEditText pdvInputSurname;
    private PfrfEditText pdvInputName;
    private PfrfEditText pdvInputPatronymic;
    private PfrfEditText pdvInputSnils;
    private PfrfEditText pdvInputPhone;
    private PfrfEditText pdvInputMail;
    private PfrfEditText pdvInputLongName;
    private PfrfEditText pdvInputShortName;
    private PfrfEditText pdvInputPfrNumber;
    private PfrfEditText pdvInputPostal;
    /**
     * Host callback for presses on the type row and the type field. init calls it without a null
     * check, so setPersonalClickListener must run before the user can press either view.
     */
    private getPersonalClick listener;
    private TextView pdvTypeElement;
    private TextInputLayout pdvInputType;
    private TextInputLayout pdvInputBirthDay;
    private ProgressBar userProgress;
    /**
     * Mode flags read by checkData, which tests individualMode, then legalMode, then serviceMode
     * and runs only the first branch that is true. The no-argument enable*Mode methods overwrite
     * all three.
     */
    private boolean individualMode;
    private boolean legalMode;
    private boolean serviceMode;
    /**
     * Assigned only here and in enableDocumentsMode and never reset, so once enabled the stricter
     * Snils and mail checks in checkData stay on for the life of the view.
     */
    private boolean documentsMode = false;
    /**
     * Last date picked in the dialog, kept so the next dialog opens on it. It is null until a date
     * is set, and again after a cancel that cleared the field; in that case the dialog opens on
     * today.
     */
    private GregorianCalendar calendar;
    /**
     * Last code given to setPersonalType. checkData applies its documents-mode mail rules only
     * when it is 0, and it already reads 0 before any call.
     */
    private int userType;

    /**
     * All three constructors run init, so the layout and listeners exist whichever constructor the
     * inflater uses.
     */
    public PersonalDataView(Context context) {
        super(context);
        init();
    }

    public PersonalDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonalDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Hides the patronymic, Snils and birthday rows. Every enable*Mode method without arguments
     * sets these rows again, so call this after the mode is chosen or it is undone.
     */
    public void hideFields() {
        pdvInputPatronymic.setVisibility(GONE);
        pdvInputSnils.setVisibility(GONE);
        pdvInputBirthDay.setVisibility(GONE);
    }

    private void init() {
        // attachToRoot is true, so the layout's children are added directly to this LinearLayout
        // and the findViewById calls below find them on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.v_personal_data_view, this, true);
        pdvType = findViewById(R.id.pdvType);
        pdvBirthDay =  findViewById(R.id.pdvBirthDay);
        pdvInputType = findViewById(R.id.pdvInputType);
        pdvInputSurname = findViewById(R.id.pdvInputSurname);
        pdvInputName = findViewById(R.id.pdvInputName);
        pdvInputPatronymic = findViewById(R.id.pdvInputPatronymic);
        pdvInputSnils = findViewById(R.id.pdvInputSnils);
        pdvInputPhone = findViewById(R.id.pdvInputPhone);
        pdvInputMail = findViewById(R.id.pdvInputMail);
        pdvInputLongName = findViewById(R.id.pdvInputLongName);
        pdvInputShortName = findViewById(R.id.pdvInputShortName);
        pdvInputPfrNumber = findViewById(R.id.pdvInputPfrNumber);
        pdvInputPostal = findViewById(R.id.pdvInputPostal);
        pdvInputBirthDay = findViewById(R.id.pdvInputBirthDay);
        userProgress = findViewById(R.id.userProgress);

        pdvType.addTextChangedListener(new CustomTextWatcher(pdvInputType));
        pdvBirthDay.addTextChangedListener(new CustomTextWatcher(pdvInputBirthDay));

        pdvTypeElement = findViewById(R.id.pdvInputTypeElement);
        // Neither the row nor the field edits the type text itself. That text is written only by
        // setPersonalType, setInformation and clear.
        pdvTypeElement.setOnClickListener(view -> listener.requestPersonal());

        // Returning true consumes every touch, so the field never takes focus or shows a keyboard.
        // Acting only on ACTION_DOWN makes one press call requestPersonal once, not again on
        // ACTION_UP.
        pdvType.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                listener.requestPersonal();
            }
            return true;
        });

        // The mask has +7 as a fixed prefix followed by ten digits, so a complete value is 18
        // characters, e.g. +7 (000) 000-00-00, the length checkData demands. The true argument
        // turns on the library's autocomplete.
        MaskedTextChangedListener maskedTextChangedListener = new MaskedTextChangedListener(
                "{+7} ([000]) [000]-[00]-[00]",
                true,
                pdvInputPhone.getInputEditText(),

                // restores the "+7 (" prefix when the entered text lacks it
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing the error on every edit removes the mark checkData left, so it
                        // disappears as soon as the user types.
                        pdvInputPhone.setError(null);
                        pdvInputPhone.setErrorEnabled(false);
                        // Empty text is let through so the field can still be emptied, e.g. by
                        // clear() or setText(null). Any other text missing the prefix, such as
                        // what is left after deleting into it, is reset to +7 (.
                        if (!s.toString().contains("+7 (") && !s.toString().equals("")) {
                            pdvInputPhone.setText("+7 (");
                            // Places the cursor after the four prefix characters, so the next
                            // digit typed lands after the bracket.
                            Selection.setSelection(pdvInputPhone.getInputEditText().getText(), pdvInputPhone.getText().length());
                        }
                    }
                },

                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, @NonNull final String extractedValue, @NonNull final String formattedValue) {

                    }
                }
        ) {
            // clears the bare prefix on focus loss if nothing else was entered
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Calling super first keeps the mask library's own focus handling; the check for a
                // bare prefix then runs only when focus is lost.
                super.onFocusChange(view, hasFocus);
                if (hasFocus == false) {
                    // Only an exact match is dropped. A partly typed number such as +7 (91 stays
                    // and later fails the 18-character check in checkData rather than the empty
                    // check.
                    if (pdvInputPhone.getText().equals("+7 (")) {
                        pdvInputPhone.setText(null);
                    }
                }
            }
        };

        // Eleven digits shown as 000-000-000 00, 14 characters. The field keeps the formatted
        // text, so getSnils returns it with dashes and the space.
        MaskedTextChangedListener snilsChangedListener = new MaskedTextChangedListener("[000]-[000]-[000] [00]",
                true,
                pdvInputSnils.getInputEditText(),
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Typing clears any error that checkData set on the Snils field.
                        pdvInputSnils.setError(null);
                        pdvInputSnils.setErrorEnabled(false);
                    }
                },

                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, @NonNull final String extractedValue, @NonNull final String formattedValue) {

                    }
                }
        );

        // Twelve digits shown as 000-000-000000, 14 characters, which getPfrNumber returns
        // formatted. checkData tests this field only for emptiness, not for length.
        MaskedTextChangedListener codeChangedListener = new MaskedTextChangedListener("[000]-[000]-[000000]",
                true,
                pdvInputPfrNumber.getInputEditText(),
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        pdvInputPfrNumber.setError(null);
                        pdvInputPfrNumber.setErrorEnabled(false);
                    }
                },

                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, @NonNull final String extractedValue, @NonNull final String formattedValue) {

                    }
                }
        );

        // The phone mask is registered both as a text watcher and as the focus listener, so the
        // prefix-clearing override above runs. The Snils and PfrNumber masks get no focus
        // handling.
        pdvInputPhone.addTextChangedListener(maskedTextChangedListener);
        pdvInputPhone.setOnFocusChangeListener(maskedTextChangedListener);

        pdvInputSnils.addTextChangedListener(snilsChangedListener);
        pdvInputPfrNumber.addTextChangedListener(codeChangedListener);
        // Same pattern as the type field: consuming the touch keeps the keyboard away, so the
        // birthday can only be filled through the picker, one dialog per press.
        pdvBirthDay.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                createDataPickerDialog();
            }
            return true;
        });
        // A null event means the action came from the keyboard's action button rather than a key
        // press. On Next in service mode the birthday picker opens instead of moving to phone,
        // which that layout hides. Returning true for every action stops the default focus move
        // from also running.
        pdvInputSnils.getInputEditText().setOnEditorActionListener((v, actionId, event) -> {
            if (event == null) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        if (serviceMode) {
                            Keyboard.hideKeyboard(pdvInputSnils);
                            createDataPickerDialog();
                        } else {
                            pdvInputPhone.requestFocus();
                        }
                        break;
                }
            }
            return true;
        });

        // Name fields get the person-name keyboard variation and mail the email variation. The
        // three masked fields (Snils, phone, PfrNumber) get the phone keypad.
        pdvInputSurname.getInputEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        pdvInputName.getInputEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        pdvInputPatronymic.getInputEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        pdvInputSnils.getInputEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        pdvInputPhone.getInputEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        pdvInputMail.getInputEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        pdvInputLongName.getInputEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        pdvInputShortName.getInputEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        pdvInputPfrNumber.getInputEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        pdvInputPostal.getInputEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
    }

    /**
     * Sets only the flag, without changing visibility or clearing errors as the no-argument
     * enableServiceMode does. It affects the Next action on Snils and which branch checkData runs,
     * and the next enable*Mode call overwrites it.
     */
    public void enableServiceMode(boolean serviceMode) {
        this.serviceMode = serviceMode;
    }

    /**
     * Gives Snils and mail their alternative hints and makes checkData require and check Snils,
     * plus mail for type 0. setPersonalType picks the mail hint by type, so it should run after
     * this call for the hint to match.
     */
    public void enableDocumentsMode() {
        this.documentsMode = true;
        pdvInputSnils.setHint(getContext().getString(R.string.pdv_snils_dot));
        pdvInputMail.setHint(getContext().getString(R.string.pdv_mail_dot));
    }

    public void setPersonalClickListener(getPersonalClick listener) {
        this.listener = listener;
    }

    /**
     * Shows only the clickable type row, hiding every input and the progress bar. All three mode
     * flags are cleared, so checkData then returns true without checking anything.
     */
    public void enableBasicMode() {
        pdvTypeElement.setVisibility(VISIBLE);
        pdvInputType.setVisibility(GONE);
        pdvInputSurname.setVisibility(GONE);
        pdvInputName.setVisibility(GONE);
        pdvInputPatronymic.setVisibility(GONE);
        pdvInputSnils.setVisibility(GONE);
        pdvInputPhone.setVisibility(GONE);
        pdvInputMail.setVisibility(GONE);
        pdvInputLongName.setVisibility(GONE);
        pdvInputShortName.setVisibility(GONE);
        pdvInputPfrNumber.setVisibility(GONE);
        userProgress.setVisibility(GONE);
        pdvInputPostal.setVisibility(GONE);
        pdvInputBirthDay.setVisibility(GONE);

        individualMode = false;
        legalMode = false;
        serviceMode = false;
    }

    /**
     * Shows type, surname, name, Snils, phone and mail. Errors on all ten input layouts are
     * cleared so marks from an earlier check do not linger on rows that reappear.
     */
    public void enableIndividualMode() {
        pdvTypeElement.setVisibility(GONE);
        pdvInputType.setVisibility(VISIBLE);
        pdvInputSurname.setVisibility(VISIBLE);
        pdvInputName.setVisibility(VISIBLE);
        pdvInputPatronymic.setVisibility(GONE);
        pdvInputSnils.setVisibility(VISIBLE);
        pdvInputPhone.setVisibility(VISIBLE);
        pdvInputMail.setVisibility(VISIBLE);
        pdvInputLongName.setVisibility(GONE);
        pdvInputShortName.setVisibility(GONE);
        pdvInputPfrNumber.setVisibility(GONE);
        userProgress.setVisibility(GONE);
        pdvInputPostal.setVisibility(GONE);
        pdvInputBirthDay.setVisibility(GONE);

        individualMode = true;
        legalMode = false;
        serviceMode = false;

        pdvInputType.setError(null);
        pdvInputSurname.setError(null);
        pdvInputName.setError(null);
        pdvInputPatronymic.setError(null);
        pdvInputSnils.setError(null);
        pdvInputPhone.setError(null);
        pdvInputMail.setError(null);
        pdvInputLongName.setError(null);
        pdvInputShortName.setError(null);
        pdvInputPfrNumber.setError(null);

        pdvInputType.setErrorEnabled(false);
        pdvInputSurname.setErrorEnabled(false);
        pdvInputName.setErrorEnabled(false);
        pdvInputPatronymic.setErrorEnabled(false);
        pdvInputSnils.setErrorEnabled(false);
        pdvInputPhone.setErrorEnabled(false);
        pdvInputMail.setErrorEnabled(false);
        pdvInputLongName.setErrorEnabled(false);
        pdvInputShortName.setErrorEnabled(false);
        pdvInputPfrNumber.setErrorEnabled(false);
        // With an active session, mail gets the alternative hint. This matches checkData, which in
        // that case requires a valid mail whatever documentsMode is.
        if (UserProfileManager.getInstance().isSessionActive()){
            pdvInputMail.setHint(getContext().getString(R.string.pdv_mail_dot));
        }
    }

    /**
     * Shows type, phone, mail, long name, short name and PfrNumber. checkData then requires short
     * name, PfrNumber and an 18-character phone, but not the long name.
     */
    public void enableLegalMode() {
        pdvTypeElement.setVisibility(GONE);
        pdvInputType.setVisibility(VISIBLE);
        pdvInputSurname.setVisibility(GONE);
        pdvInputName.setVisibility(GONE);
        pdvInputPatronymic.setVisibility(GONE);
        pdvInputSnils.setVisibility(GONE);
        pdvInputPhone.setVisibility(VISIBLE);
        pdvInputMail.setVisibility(VISIBLE);
        userProgress.setVisibility(GONE);
        pdvInputPostal.setVisibility(GONE);
        pdvInputBirthDay.setVisibility(GONE);
        pdvInputLongName.setVisibility(VISIBLE);
        pdvInputShortName.setVisibility(VISIBLE);
        pdvInputPfrNumber.setVisibility(VISIBLE);

        individualMode = false;
        legalMode = true;
        serviceMode = false;

        pdvInputType.setError(null);
        pdvInputSurname.setError(null);
        pdvInputName.setError(null);
        pdvInputPatronymic.setError(null);
        pdvInputSnils.setError(null);
        pdvInputPhone.setError(null);
        pdvInputMail.setError(null);
        pdvInputLongName.setError(null);
        pdvInputShortName.setError(null);
        pdvInputPfrNumber.setError(null);
        pdvInputType.setErrorEnabled(false);
        pdvInputSurname.setErrorEnabled(false);
        pdvInputName.setErrorEnabled(false);
        pdvInputPatronymic.setErrorEnabled(false);
        pdvInputSnils.setErrorEnabled(false);
        pdvInputPhone.setErrorEnabled(false);
        pdvInputMail.setErrorEnabled(false);
        pdvInputLongName.setErrorEnabled(false);
        pdvInputShortName.setErrorEnabled(false);
        pdvInputPfrNumber.setErrorEnabled(false);

        if (UserProfileManager.getInstance().isSessionActive()){
            pdvInputMail.setHint(getContext().getString(R.string.pdv_mail_dot));
        }
    }

    /**
     * Shows surname, name, patronymic, Snils and birthday, without the type row. In this mode
     * checkData tests only surname and name.
     */
    public void enableServiceMode() {
        pdvTypeElement.setVisibility(GONE);
        pdvInputType.setVisibility(GONE);
        pdvInputSurname.setVisibility(VISIBLE);
        pdvInputName.setVisibility(VISIBLE);
        pdvInputPatronymic.setVisibility(VISIBLE);
        pdvInputSnils.setVisibility(VISIBLE);
        pdvInputPhone.setVisibility(GONE);
        pdvInputMail.setVisibility(GONE);
        pdvInputBirthDay.setVisibility(VISIBLE);
        pdvInputLongName.setVisibility(GONE);
        pdvInputShortName.setVisibility(GONE);
        pdvInputPfrNumber.setVisibility(GONE);
        userProgress.setVisibility(GONE);
        pdvInputPostal.setVisibility(GONE);

        individualMode = false;
        legalMode = false;
        serviceMode = true;

        pdvInputType.setError(null);
        pdvInputSurname.setError(null);
        pdvInputName.setError(null);
        pdvInputPatronymic.setError(null);
        pdvInputSnils.setError(null);
        pdvInputPhone.setError(null);
        pdvInputMail.setError(null);
        pdvInputLongName.setError(null);
        pdvInputShortName.setError(null);
        pdvInputPfrNumber.setError(null);
        pdvInputType.setErrorEnabled(false);
        pdvInputSurname.setErrorEnabled(false);
        pdvInputName.setErrorEnabled(false);
        pdvInputPatronymic.setErrorEnabled(false);
        pdvInputSnils.setErrorEnabled(false);
        pdvInputPhone.setErrorEnabled(false);
        pdvInputMail.setErrorEnabled(false);
        pdvInputLongName.setErrorEnabled(false);
        pdvInputShortName.setErrorEnabled(false);
        pdvInputPfrNumber.setErrorEnabled(false);
    }

    /**
     * Shows only the progress bar and hides every input. Errors are cleared as in the other modes,
     * so none are visible once a form mode is chosen again.
     */
    public void enableLoadMode() {
        pdvTypeElement.setVisibility(GONE);
        pdvInputType.setVisibility(GONE);
        pdvInputSurname.setVisibility(GONE);
        pdvInputName.setVisibility(GONE);
        pdvInputPatronymic.setVisibility(GONE);
        pdvInputSnils.setVisibility(GONE);
        pdvInputPhone.setVisibility(GONE);
        pdvInputMail.setVisibility(GONE);
        userProgress.setVisibility(VISIBLE);
        pdvInputPostal.setVisibility(GONE);
        pdvInputBirthDay.setVisibility(GONE);
        pdvInputLongName.setVisibility(GONE);
        pdvInputShortName.setVisibility(GONE);
        pdvInputPfrNumber.setVisibility(GONE);
        pdvInputPostal.setVisibility(GONE);

        individualMode = false;
        legalMode = true;
        serviceMode = false;

        pdvInputType.setError(null);
        pdvInputSurname.setError(null);
        pdvInputName.setError(null);
        pdvInputPatronymic.setError(null);
        pdvInputSnils.setError(null);
        pdvInputPhone.setError(null);
        pdvInputMail.setError(null);
        pdvInputLongName.setError(null);
        pdvInputShortName.setError(null);
        pdvInputPfrNumber.setError(null);
        pdvInputType.setErrorEnabled(false);
        pdvInputSurname.setErrorEnabled(false);
        pdvInputName.setErrorEnabled(false);
        pdvInputPatronymic.setErrorEnabled(false);
        pdvInputSnils.setErrorEnabled(false);
        pdvInputPhone.setErrorEnabled(false);
        pdvInputMail.setErrorEnabled(false);
        pdvInputLongName.setErrorEnabled(false);
        pdvInputShortName.setErrorEnabled(false);
        pdvInputPfrNumber.setErrorEnabled(false);
    }

    /**
     * Maps code 0 to the individual layout and codes 1 and 2 to the legal layout, each with its
     * own label, then focuses that layout's first name field. A code outside 0 to 2 leaves the
     * text and layout as they were but is still stored.
     */
    public void setPersonalType(int userType) {
        if (userType == 0) {
            pdvType.setText(getContext().getString(R.string.user_type_1));
            enableIndividualMode();
            pdvInputSurname.requestFocus();
        } else if (userType == 1) {
            pdvType.setText(getContext().getString(R.string.user_type_2));
            enableLegalMode();
            pdvInputLongName.requestFocus();
        } else if (userType == 2) {
            pdvType.setText(getContext().getString(R.string.user_type_3));
            enableLegalMode();
            pdvInputLongName.requestFocus();
        }
        // Order matters: the documents-mode hint is chosen by type, then an active session
        // overrides it. For example, code 1 in documents mode with a session ends on pdv_mail_dot.
        if (documentsMode && userType != 0)
            pdvInputMail.setHint(getContext().getString(R.string.pdv_mail));
        if (documentsMode && userType == 0)
            pdvInputMail.setHint(getContext().getString(R.string.pdv_mail_dot));
        if (UserProfileManager.getInstance().isSessionActive()){
            pdvInputMail.setHint(getContext().getString(R.string.pdv_mail_dot));
        }
        // Stored last, so checkData's type-0 mail rules follow the latest call.
        this.userType = userType;
    }

    public String getEmail() {
        return pdvInputMail.getText();
    }

    /**
     * Removes the mask's punctuation in turn: +7 (000) 000-00-00 loses brackets, dashes, spaces
     * and the plus, giving the 11 digits 70000000000. An incomplete number is returned shortened,
     * with no error.
     */
    public String getPhone() {
        String phone = pdvInputPhone.getText().replaceAll("[()]", "");
        phone = phone.replaceAll("-", "");
        phone = phone.replaceAll(" ", "");
        phone = phone.replaceAll("\\+", "");
        return phone;
    }

    public String getName() {
        return pdvInputName.getText();
    }

    public String getPatronymic() {
        return pdvInputPatronymic.getText();
    }

    public String getSnils() {
        return pdvInputSnils.getText();
    }

    public String getSurname() {
        return pdvInputSurname.getText();
    }

    public String getLongName() {
        return pdvInputLongName.getText();
    }

    public String getShortName() {
        return pdvInputShortName.getText();
    }

    public String getPfrNumber() {
        return pdvInputPfrNumber.getText();
    }

    public String getPostalAddress() {
        return pdvInputPostal.getText();
    }

    /**
     * Returns the text written by checkDate, day.month.year without zero padding. It is empty if
     * no date was picked or a cancel cleared it, or holds whatever setServiceInformation put
     * there.
     */
    public String getBirthDat() {
        return pdvBirthDay.getText().toString();
    }

    /**
     * setText(null) leaves phone empty because the prefix watcher skips empty text. Postal,
     * birthday and calendar keep their values.
     */
    public void clear() {
        pdvType.setText(null);
        pdvInputSurname.setText(null);
        pdvInputName.setText(null);
        pdvInputPatronymic.setText(null);
        pdvInputSnils.setText(null);
        pdvInputPhone.setText(null);
        pdvInputMail.setText(null);
        pdvInputLongName.setText(null);
        pdvInputShortName.setText(null);
        pdvInputPfrNumber.setText(null);
    }

    /**
     * Disables and greys the identity fields. Phone and mail are left enabled with their colour,
     * so they are the only inputs that stay editable.
     */
    public void disableEdit() {
        pdvInputType.setEnabled(false);
        pdvInputSurname.setEnabled(false);
        pdvInputName.setEnabled(false);
        pdvInputPatronymic.setEnabled(false);
        pdvInputSnils.setEnabled(false);
        pdvInputLongName.setEnabled(false);
        pdvInputShortName.setEnabled(false);
        pdvInputPfrNumber.setEnabled(false);
        pdvInputBirthDay.setEnabled(false);

        pdvType.setTextColor(getResources().getColor(R.color.text_color_grey));
        pdvInputSurname.setTextColor(getResources().getColor(R.color.list_element_text_color_grey));
        pdvInputName.setTextColor(getResources().getColor(R.color.list_element_text_color_grey));
        pdvInputPatronymic.setTextColor(getResources().getColor(R.color.list_element_text_color_grey));
        pdvInputSnils.setTextColor(getResources().getColor(R.color.list_element_text_color_grey));
        pdvInputLongName.setTextColor(getResources().getColor(R.color.list_element_text_color_grey));
        pdvInputShortName.setTextColor(getResources().getColor(R.color.list_element_text_color_grey));
        pdvInputPfrNumber.setTextColor(getResources().getColor(R.color.list_element_text_color_grey));
        pdvBirthDay.setTextColor(getResources().getColor(R.color.list_element_text_color_grey));
    }

    /**
     * Fills the individual fields and sets the label used for code 0, but does not call
     * setPersonalType. Layout, mode flags and userType stay as they were until the host switches
     * mode.
     */
    public void setInformation(String surname, String name, String patronymic, String snils, String phone, String email) {
        pdvType.setText(getContext().getString(R.string.user_type_1));
        pdvInputSurname.setText(surname);
        pdvInputName.setText(name);
        pdvInputPatronymic.setText(patronymic);
        pdvInputSnils.setText(snils);
        pdvInputPhone.setText(phone);
        pdvInputMail.setText(email);
    }

    /**
     * Writes the birthday as given, bypassing checkDate's format and clamp. calendar is left
     * untouched, so the picker still opens on today or on the last picked date.
     */
    public void setServiceInformation(String surname, String name, String patronymic, String snils, String date) {
        pdvInputSurname.setText(surname);
        pdvInputName.setText(name);
        pdvInputPatronymic.setText(patronymic);
        pdvInputSnils.setText(snils);
        pdvBirthDay.setText(date);
    }

    /**
     * Overrides the framework method to clear focus on each input one by one.
     */
    @Override
    public void clearFocus() {
        pdvType.clearFocus();
        pdvInputSurname.clearFocus();
        pdvInputName.clearFocus();
        pdvInputPatronymic.clearFocus();
        pdvInputSnils.clearFocus();
        pdvInputPhone.clearFocus();
        pdvInputMail.clearFocus();
        pdvInputLongName.clearFocus();
        pdvInputShortName.clearFocus();
        pdvInputPfrNumber.clearFocus();
    }


    /**
     * Runs every check for the active mode instead of stopping at the first failure, so all bad
     * fields are marked at once. A later check on the same field overwrites an earlier message.
     * With no mode flag set, as after enableBasicMode, it returns true.
     */
    public boolean checkData() {
        boolean result = true;

        if (individualMode) {

            if (TextUtils.isEmpty(pdvInputSurname.getText())) {
                result = false;
                pdvInputSurname.setErrorEnabled(true);
                pdvInputSurname.setError(getErrorMessage(R.string.pdv_surname_error));
            }

            if (TextUtils.isEmpty(pdvInputName.getText())) {
                result = false;
                pdvInputName.setErrorEnabled(true);
                pdvInputName.setError(getErrorMessage(R.string.pdv_name_error));
            }

            // Because of the else-if, the format check runs only on a non-empty Snils, so an empty
            // one gets just the empty message. Outside documentsMode the Snils is not checked at
            // all.
            if (documentsMode && TextUtils.isEmpty(pdvInputSnils.getText())) {
                result = false;
                pdvInputSnils.setErrorEnabled(true);
                pdvInputSnils.setError(getErrorMessage(R.string.pdv_snils_error));
            } else if (documentsMode && CheckConfig.checkEnable() && !SnilsUtils.checkSnils(pdvInputSnils.getText())) {
                result = false;
                pdvInputSnils.setErrorEnabled(true);
                pdvInputSnils.setError(getErrorMessage(R.string.wrong_snils));
            }

            // An empty phone fails both this test and the length test below. Both set the same
            // message, so the user sees one error.
            if (TextUtils.isEmpty(pdvInputPhone.getText())) {
                result = false;
                pdvInputPhone.setErrorEnabled(true);
                pdvInputPhone.setError(getErrorMessage(R.string.pdv_phone_error));
            }

            // 18 is the full masked length of +7 (000) 000-00-00. Anything shorter, including the
            // bare +7 ( of 4 characters, fails.
            if (pdvInputPhone.getText().length() != 18) {
                result = false;
                pdvInputPhone.setErrorEnabled(true);
                pdvInputPhone.setError(getErrorMessage(R.string.pdv_phone_error));
            }

            // For type 0 in documents mode with checking enabled, an empty mail also fails the
            // format check below, so the wrong-email message replaces the empty-mail one.
            if (userType == 0 && documentsMode && TextUtils.isEmpty(pdvInputMail.getText())) {
                result = false;
                pdvInputMail.setErrorEnabled(true);
                pdvInputMail.setError(getErrorMessage(R.string.pdv_mail));
            }

            if (userType == 0 && documentsMode && CheckConfig.checkEnable() && !isValidEmail(pdvInputMail.getText())) {
                result = false;
                pdvInputMail.setErrorEnabled(true);
                pdvInputMail.setError(getErrorMessage(R.string.pdv_wrong_email_error));
            }

            // An active session requires a mail for this mode on top of the documents-mode rules
            // above; the same applies in the legal branch.
            if (UserProfileManager.getInstance().isSessionActive()){
                if (TextUtils.isEmpty(pdvInputMail.getText())) {
                    result = false;
                    pdvInputMail.setErrorEnabled(true);
                    pdvInputMail.setError(getErrorMessage(R.string.pdv_mail));
                }
                if (CheckConfig.checkEnable() && !isValidEmail(pdvInputMail.getText())) {
                    result = false;
                    pdvInputMail.setErrorEnabled(true);
                    pdvInputMail.setError(getErrorMessage(R.string.pdv_wrong_email_error));
                }
            }
        } else if (legalMode) {
            // Short name, PfrNumber and phone are required; the long name row is shown in this
            // mode but not validated.
            if (TextUtils.isEmpty(pdvInputShortName.getText())) {
                result = false;
                pdvInputShortName.setErrorEnabled(true);
                pdvInputShortName.setError(getErrorMessage(R.string.pdv_short_name_error));
            }

            if (TextUtils.isEmpty(pdvInputPfrNumber.getText())) {
                result = false;
                pdvInputPfrNumber.setErrorEnabled(true);
                pdvInputPfrNumber.setError(getErrorMessage(R.string.pdv_number_error));
            }

            if (TextUtils.isEmpty(pdvInputPhone.getText())) {
                result = false;
                pdvInputPhone.setErrorEnabled(true);
                pdvInputPhone.setError(getErrorMessage(R.string.pdv_phone_error));
            }

            if (pdvInputPhone.getText().length() != 18) {
                result = false;
                pdvInputPhone.setErrorEnabled(true);
                pdvInputPhone.setError(getErrorMessage(R.string.pdv_phone_error));
            }

            if (UserProfileManager.getInstance().isSessionActive()){
                if (TextUtils.isEmpty(pdvInputMail.getText())) {
                    result = false;
                    pdvInputMail.setErrorEnabled(true);
                    pdvInputMail.setError(getErrorMessage(R.string.pdv_mail));
                }
                if (CheckConfig.checkEnable() && !isValidEmail(pdvInputMail.getText())) {
                    result = false;
                    pdvInputMail.setErrorEnabled(true);
                    pdvInputMail.setError(getErrorMessage(R.string.pdv_wrong_email_error));
                }
            }
        } else if (serviceMode) {
            // Only surname and name are required; patronymic, Snils and birthday may stay empty.
            if (TextUtils.isEmpty(pdvInputSurname.getText())) {
                result = false;
                pdvInputSurname.setErrorEnabled(true);
                pdvInputSurname.setError(getErrorMessage(R.string.pdv_surname_error));
            }

            if (TextUtils.isEmpty(pdvInputName.getText())) {
                result = false;
                pdvInputName.setErrorEnabled(true);
                pdvInputName.setError(getErrorMessage(R.string.pdv_name_error));
            }
        }

        return result;
    }

    /**
     * Hands the same listener to each of the ten PfrfEditText inputs. The type and birthday fields
     * are plain TextInputEditText and do not receive it.
     */
    public void setOnUserTypeListener(OnUserType onUserType) {
        pdvInputSurname.setOnUserTypeListener(onUserType);
        pdvInputName.setOnUserTypeListener(onUserType);
        pdvInputPatronymic.setOnUserTypeListener(onUserType);
        pdvInputSnils.setOnUserTypeListener(onUserType);
        pdvInputPhone.setOnUserTypeListener(onUserType);
        pdvInputMail.setOnUserTypeListener(onUserType);
        pdvInputLongName.setOnUserTypeListener(onUserType);
        pdvInputShortName.setOnUserTypeListener(onUserType);
        pdvInputPfrNumber.setOnUserTypeListener(onUserType);
        pdvInputPostal.setOnUserTypeListener(onUserType);
    }

    private boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private String getErrorMessage(int res) {
        return getContext().getString(res);
    }

    /**
     * Cancelling the picker wipes a previously chosen birthday and forgets calendar, so the next
     * dialog opens on today. An already empty field is left alone.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (!TextUtils.isEmpty(pdvBirthDay.getText().toString())) {
            pdvBirthDay.setText("");
            calendar = null;
        }
    }

    /**
     * month is zero-based as in Calendar, e.g. 2 for the third month. The text goes through
     * checkDate, while calendar keeps the picked values for the next dialog.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        pdvBirthDay.setText(checkDate(year, month, day));
        calendar = new GregorianCalendar(year, month, day);
    }

    /**
     * The context must be an Activity, since it is cast to reach the framework fragment manager.
     * Without a stored date the dialog starts on today.
     */
    private void createDataPickerDialog() {
        Calendar cal = calendar;
        if (cal == null) {
            cal = Calendar.getInstance();
        }
        CustomDatePickerDialog datePickerDialog = CustomDatePickerDialog.newInstance(PersonalDataView.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setOnCancelListener(this);
        datePickerDialog.show(((Activity) getContext()).getFragmentManager(), "Datepickerdialog");
    }

    // formats the date as d.M.yyyy, clamping future dates to today
    private String checkDate(int year, int month, int day) {
        // current carries the present time of day while selected is at midnight. Picking today is
        // therefore not after current and is kept; only later days are replaced by now.
        GregorianCalendar current = new GregorianCalendar();
        GregorianCalendar selected = new GregorianCalendar(year, month, day);
        if (selected.after(current))
            selected = current;

        // The month adds 1 to the zero-based value and nothing is zero-padded, e.g. day 5, month
        // index 2 and year Y give 5.3.Y.
        return "" + selected.get(Calendar.DAY_OF_MONTH) + "." + (selected.get(Calendar.MONTH) + 1) + "." + selected.get(Calendar.YEAR);
    }

    /**
     * Implemented by the host; init calls requestPersonal when the type row or the type field is
     * pressed.
     */
    public interface getPersonalClick {
        void requestPersonal();
    }

}

/*
 * Lets the user choose from a popup whether to give a phone number or an e-mail address, then
 * shows only the matching input and validates and returns what was typed. init inflates the
 * layout, wires the hint text and the selection row to open the popup, and attaches a +7 phone
 * mask to the phone input. The popup's item click switches between phone and mail mode by toggling
 * visibility, and its dismiss tells the getPersonalClick listener whether a choice is showing.
 * checkData and getData decide which input to read purely from which one is visible.
 */
package com.belmetra.mobile.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.belmetra.mobile.CheckConfig;
import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.utils.OnUserType;
import com.belmetra.mobile.ui.utils.PfrfEditText;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

public class PersonalDataCancelView extends LinearLayout {

    private TextView informationText;
    private LinearLayout informationLayout;
    private TextView informationTextView;
    private PfrfEditText phoneInput;
    private PfrfEditText mailInput;
    private View anchor;
    /**
     * Receives selected or unselected when the popup closes; it is read there without a null
     * check, so setClickListener must be called before the popup can be dismissed.
     */
    private getPersonalClick listener;

    /**
     * Each constructor ends in init(), so the inflated children exist whichever constructor the
     * layout system uses.
     */
    public PersonalDataCancelView(Context context) {
        super(context);
        init();
    }


    public PersonalDataCancelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonalDataCancelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_personal_cancel, this, true);
        informationText = findViewById(R.id.informationText);
        informationLayout = findViewById(R.id.informationLayout);
        informationTextView = findViewById(R.id.informationTextView);
        anchor = findViewById(R.id.anchor);
        phoneInput = findViewById(R.id.phoneInput);
        mailInput = findViewById(R.id.mailInput);
        informationLayout.setOnClickListener(v -> showPopupMenu());
        informationText.setOnClickListener(v -> showPopupMenu());
        phoneInput.getInputEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        mailInput.getInputEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        // The mask produces text such as "+7 (123) 456-78-90", which is 18 characters long, the
        // exact length checkData requires; the nested TextWatcher and the focus override below run
        // alongside the masking.
        MaskedTextChangedListener listener = new MaskedTextChangedListener("{+7} ([000]) [000]-[00]-[00]", true, phoneInput.getInputEditText(), new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears an error left by an earlier checkData call.
                phoneInput.setError(null);
                // Non-empty text that has lost the "+7 (" prefix is reset to just that prefix,
                // with the cursor moved to its end so typing continues after it; empty text is
                // left alone so the field can still be cleared.
                if (!s.toString().contains("+7 (") && !s.toString().equals("")) {
                    phoneInput.getInputEditText().setText("+7 (");
                    Selection.setSelection(phoneInput.getInputEditText().getText(), phoneInput.getText().length());
                }

            }
        }, (maskFilled, extractedValue, formattedValue) -> {

        }) {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                super.onFocusChange(view, hasFocus);
                // On leaving the field, a bare "+7 (" prefix with no digits is cleared, so an
                // untouched field reads as empty.
                if (!hasFocus && phoneInput.getText().equals("+7 (")) {
                    phoneInput.setText(null);
                }
            }
        };
        // The same listener instance serves as both text watcher and focus listener, so masking
        // and the prefix clean-up act together.
        phoneInput.addTextChangedListener(listener);
        phoneInput.setOnFocusChangeListener(listener);
    }

    public void setClickListener(getPersonalClick listener) {
        this.listener = listener;
    }

    public void setOnUserInteractionListener(OnUserType listener) {
        mailInput.setOnUserTypeListener(listener);
        phoneInput.setOnUserTypeListener(listener);
    }

    private void showPopupMenu() {
        // Position 0 of this array selects phone mode; every other position selects mail mode.
        String[] stringArray = getContext().getResources().getStringArray(R.array.identification_month);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.time_item_layout, stringArray);
        adapter.setDropDownViewResource(R.layout.time_item_layout);
        final ListPopupWindow listPopupWindow = new ListPopupWindow(getContext());
        listPopupWindow.setAnchorView(anchor);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setOnItemClickListener((parent, view, index, id) -> {
            // Both inputs are emptied before switching, so nothing typed for the other kind of
            // contact survives the switch.
            if (index == 0) {
                mailInput.setText(null);
                phoneInput.setText(null);
                enablePhoneMode();
            } else {
                mailInput.setText(null);
                phoneInput.setText(null);
                enableMailMode();
            }
            informationTextView.setText(stringArray[index]);
            listPopupWindow.dismiss();
        });
        listPopupWindow.setOnDismissListener(() -> {
            // informationText is visible only in basic mode, so closing the popup from basic mode
            // without a pick reports unselected; after a pick, or when a mode was already showing,
            // it reports selected.
            if (informationText.getVisibility() == VISIBLE) {
                listener.unselected();
            } else {
                listener.selected();
            }
        });
        listPopupWindow.show();
    }

    public void enableBasicMode() {
        informationText.setVisibility(VISIBLE);
        informationLayout.setVisibility(GONE);
        phoneInput.setVisibility(GONE);
        mailInput.setVisibility(GONE);
    }

    public void enablePhoneMode() {
        informationText.setVisibility(GONE);
        informationLayout.setVisibility(VISIBLE);
        phoneInput.setVisibility(VISIBLE);
        mailInput.setVisibility(GONE);
        phoneInput.requestFocus();
    }

    public void enableMailMode() {
        informationText.setVisibility(GONE);
        informationLayout.setVisibility(VISIBLE);
        phoneInput.setVisibility(GONE);
        mailInput.setVisibility(VISIBLE);
        mailInput.requestFocus();
    }

    public void clear() {
        informationTextView.setText(null);
        phoneInput.setText(null);
        mailInput.setText(null);
    }

    public boolean checkData() {
        // Returns false at once in basic mode, when neither input is visible.
        if (phoneInput.getVisibility() == GONE && mailInput.getVisibility() == GONE) {
            return false;
        }
        boolean isAllInputCorrect = true;
        if (phoneInput.getVisibility() == VISIBLE) {
            if (TextUtils.isEmpty(phoneInput.getText())) {
                phoneInput.setError(getErrorMessage(R.string.pdv_phone_error));
                isAllInputCorrect = false;
            }
            // An empty field also fails this length check, so both conditions set the same
            // message; only a fully masked 18-character number passes.
            if (phoneInput.getText().length() != 18) {
                phoneInput.setError(getErrorMessage(R.string.pdv_phone_error));
                isAllInputCorrect = false;
            }
        } else {
            if (TextUtils.isEmpty(mailInput.getText())) {
                mailInput.setError(getErrorMessage(R.string.pdv_email_error));
                isAllInputCorrect = false;
            }
            // When checks are enabled, an invalid or empty address ends with the wrong-address
            // message, because this overwrites the empty-field message set just above.
            if (CheckConfig.checkEnable() && !isValidEmail(mailInput.getText())) {
                mailInput.setError(getErrorMessage(R.string.pdv_wrong_email_error));
                isAllInputCorrect = false;
            }
        }
        return isAllInputCorrect;
    }

    public String getData() {
        // Reads the phone when its input is visible and the mail text otherwise, including in
        // basic mode where both inputs are hidden.
        if (phoneInput.getVisibility() == VISIBLE) {
            return getPhone();
        }
        return mailInput.getText();
    }

    private String getPhone() {
        // Strips brackets, dashes, spaces and the plus sign, leaving only digits: "+7 (123)
        // 456-78-90" becomes "71234567890".
        return phoneInput.getText().replaceAll("[()]", "").replaceAll("-", "").replaceAll(" ", "").replaceAll("\\+", "");
    }


    private boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private String getErrorMessage(int resid) {
        return getContext().getString(resid);
    }

    public interface getPersonalClick {
        void selected();

        void unselected();

        void requestType();
    }
}

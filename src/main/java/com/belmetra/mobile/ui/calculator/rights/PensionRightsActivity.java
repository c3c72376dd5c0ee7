/*
 * Collects gender, birth date, current IPK, and the insurance, disability and military periods,
 * then passes every field's text to PensionRightsPresenter when the calculate button is pressed.
 * The presenter either calls one of the show...Error methods, which mark a field and scroll the
 * form, or calls showResult, which opens PensionRightsResultActivity with the two computed
 * numbers. Gender, military variant and birth date are not typed: touching them opens a list popup
 * or a date picker, and the callbacks write the choice back into the field. Fields are prefilled
 * from the cached calculator item's personal data when it has any.
 */
package com.belmetra.mobile.ui.calculator.rights;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.ListPopupWindow;

import com.belmetra.mobile.CustomDatePickerDialog;
import com.belmetra.mobile.DateUtils;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.json.calculator.CalculatorItem;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.calculator.view.InfoEditText;
import com.belmetra.mobile.ui.utils.CalculatorCashManager;
import com.belmetra.mobile.ui.utils.InputFilterMinMax;
import com.belmetra.mobile.ui.utils.NumberConverter;
import com.belmetra.mobile.ui.utils.OnUserType;
import com.belmetra.mobile.ui.utils.PfrfEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class PensionRightsActivity extends BaseActivity
        implements PensionRightsContract.View,
        DialogInterface.OnCancelListener,
        DatePickerDialog.OnDateSetListener,
        OnUserType {

    /**
     * Used only to format the prefilled IPK, with at most two fraction digits.
     */
    private DecimalFormat df = new DecimalFormat();

    private PensionRightsPresenter presenter;

    /**
     * Last date picked in the picker, so that reopening it starts there. Null means the picker
     * opens at today, and cancelling resets it to null.
     */
    private Calendar calendar;

    /**
     * Anchor views for the gender and military list popups.
     */
    private View anchorGender;

    private View anchorMilitary;

    private InfoEditText genderInformation;

    private PfrfEditText birthDayInformation;

    private InfoEditText currentIpk;

    private InfoEditText insuranceExperienceYear;

    private PfrfEditText insuranceExperienceMonth;

    private PfrfEditText insuranceExperienceDay;

    private PfrfEditText childInformation;

    private InfoEditText childCareInformation;

    private PfrfEditText invalidYearInformation;

    private PfrfEditText invalidMonthInformation;

    private PfrfEditText invalidDayInformation;

    private PfrfEditText militaryVariant;

    /**
     * Holds the military year, month and day fields; it stays hidden until the first military
     * variant is picked.
     */
    private LinearLayout militaryLayout;

    private InfoEditText militaryYearInformation;

    private PfrfEditText militaryMonthInformation;

    private PfrfEditText militaryDayInformation;

    private ScrollView scrollLayout;

    public static void startMe(Activity activity) {
        Intent intent = new Intent(activity, PensionRightsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_pension_rights);

        df.setMaximumFractionDigits(2);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        genderInformation = findViewById(R.id.genderInformation);
        anchorGender = findViewById(R.id.anchorGender);
        birthDayInformation = findViewById(R.id.birthDayInformation);
        currentIpk = findViewById(R.id.currentIpk);
        insuranceExperienceYear = findViewById(R.id.insuranceExperienceYear);
        insuranceExperienceMonth = findViewById(R.id.insuranceExperienceMonth);
        insuranceExperienceDay = findViewById(R.id.insuranceExperienceDay);
        childInformation = findViewById(R.id.childInformation);
        childCareInformation = findViewById(R.id.childYearInformation);
        invalidYearInformation = findViewById(R.id.invalidYearInformation);
        invalidMonthInformation = findViewById(R.id.invalidMonthInformation);
        invalidDayInformation = findViewById(R.id.invalidDayInformation);
        militaryVariant = findViewById(R.id.militaryVariant);
        anchorMilitary = findViewById(R.id.anchorMilitary);
        militaryLayout = findViewById(R.id.militaryLayout);
        militaryYearInformation = findViewById(R.id.militaryYearInformation);
        militaryMonthInformation = findViewById(R.id.militaryMonthInformation);
        militaryDayInformation = findViewById(R.id.militaryDayInformation);
        scrollLayout = findViewById(R.id.scrollLayout);

        militaryLayout.setVisibility(View.GONE);

        // Returning true consumes the touch, so it does not reach the field itself and no typing
        // starts. Only ACTION_DOWN opens the popup, so one tap opens it once.
        genderInformation.getInputEditText().setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showGenderPopup();
            }
            return true;
        });

        militaryVariant.getInputEditText().setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showMilitaryVariant();
            }
            return true;
        });

        // Same touch handling as the gender field, but it opens the date picker instead.
        birthDayInformation.getInputEditText().setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                createDataPickerDialog();
            }
            return true;
        });

        // The cached item feeds the presenter, the military help text and the gender prefill
        // below; setUserInformation reads it again.
        CalculatorItem calculatorItem = CalculatorCashManager.getInstance().getCalculatorItem();

        presenter = new PensionRightsPresenter(this, calculatorItem);

        // The prefill runs before the gender mapping below, so that mapping replaces the raw
        // gender text written here.
        setUserInformation();

        findViewById(R.id.calculateButton).setOnClickListener(view -> {
            // Only the birth-date error is cleared before a run, because the presenter may set it
            // again. Other fields clear their errors when a value is picked.
            birthDayInformation.getInputLayout().setErrorEnabled(false);
            presenter.calculate(
                    genderInformation.getText(),
                    birthDayInformation.getText(),
                    currentIpk.getText(),
                    insuranceExperienceYear.getText(),
                    insuranceExperienceMonth.getText(),
                    insuranceExperienceDay.getText(),
                    childInformation.getText(),
                    childCareInformation.getText(),
                    invalidYearInformation.getText(),
                    invalidMonthInformation.getText(),
                    invalidDayInformation.getText(),
                    militaryYearInformation.getText(),
                    militaryMonthInformation.getText(),
                    militaryDayInformation.getText());
        });

        // IPK accepts only digits and a comma. The presenter turns the comma into a dot before
        // parsing, and the prefill writes a comma for the same reason.
        currentIpk.getInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        currentIpk.getInputEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789,"));
        // setFilters replaces any filters the field had. Years are limited to two digits, months
        // use InputFilterMinMax with 0 and 12, and days use it with 0 and 365.
        militaryYearInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        militaryMonthInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 12)});
        militaryDayInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 365)});
        // Child count uses bounds 0 to 12, and child care uses 0 to 60.
        childInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 12)});
        childCareInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 60)});
        invalidYearInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        invalidMonthInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 12)});
        invalidDayInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 365)});
        insuranceExperienceYear.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        insuranceExperienceMonth.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 12)});
        insuranceExperienceDay.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 365)});

        // Each field reports typing through userType, which forwards it to onUserInteraction.
        genderInformation.setOnUserTypeListener(this);
        birthDayInformation.setOnUserTypeListener(this);
        currentIpk.setOnUserTypeListener(this);
        insuranceExperienceYear.setOnUserTypeListener(this);
        insuranceExperienceMonth.setOnUserTypeListener(this);
        insuranceExperienceDay.setOnUserTypeListener(this);
        childInformation.setOnUserTypeListener(this);
        childCareInformation.setOnUserTypeListener(this);
        invalidYearInformation.setOnUserTypeListener(this);
        invalidMonthInformation.setOnUserTypeListener(this);
        invalidDayInformation.setOnUserTypeListener(this);
        militaryVariant.setOnUserTypeListener(this);
        militaryYearInformation.setOnUserTypeListener(this);
        militaryMonthInformation.setOnUserTypeListener(this);
        militaryDayInformation.setOnUserTypeListener(this);

        // The help text embeds the VSkoef value from the common item.
        militaryYearInformation.setInformationText(getString(R.string.future_pension_military_information,
                String.valueOf(calculatorItem.commonItem.VSkoef)));

        if (calculatorItem.personalItem != null) {
            // A gender code that converts to a nonzero int picks array entry 0, and 0 picks entry
            // 1; for example, code 1 selects the first string of gender_array.
            int gender = NumberConverter.convertToInt(calculatorItem.personalItem.gender) != 0 ? 0 : 1;
            genderInformation.setText(getResources().getStringArray(R.array.gender_array)[gender]);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Builds a new popup from select_variant on every tap. Choosing entry 0 shows the military
     * fields; any other entry hides and clears them, so their old values are not sent to the
     * presenter.
     */
    private void showMilitaryVariant() {

        String[] items = getResources().getStringArray(R.array.select_variant);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.time_item_layout, items);

        arrayAdapter.setDropDownViewResource(R.layout.time_item_layout);

        ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(anchorMilitary);
        listPopupWindow.setAdapter(arrayAdapter);

        listPopupWindow.setOnItemClickListener((adapterView, view, i, l) -> {
            militaryVariant.setText(items[i]);
            militaryVariant.showError(false);
            listPopupWindow.dismiss();
            if (i == 0) {
                militaryLayout.setVisibility(View.VISIBLE);
            } else {
                militaryLayout.setVisibility(View.GONE);
                militaryDayInformation.clear();
                militaryMonthInformation.clear();
                militaryYearInformation.clear();
            }
        });

        listPopupWindow.show();
    }

    /**
     * Same popup pattern as the military variant; picking a gender also clears that field's error.
     */
    private void showGenderPopup() {

        String[] items = getResources().getStringArray(R.array.gender_array);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.time_item_layout, items);

        arrayAdapter.setDropDownViewResource(R.layout.time_item_layout);

        ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(anchorGender);
        listPopupWindow.setAdapter(arrayAdapter);

        listPopupWindow.setOnItemClickListener((adapterView, view, i, l) -> {
            genderInformation.setText(items[i]);
            genderInformation.showError(false);
            listPopupWindow.dismiss();
        });

        listPopupWindow.show();
    }

    /**
     * Opens the picker at the last picked date, or today if none; this activity is both the
     * date-set listener and the cancel listener.
     */
    private void createDataPickerDialog() {
        Calendar tempCalendar;

        if (calendar == null) {
            tempCalendar = Calendar.getInstance();
        } else {
            tempCalendar = calendar;
        }
        CustomDatePickerDialog dialog = CustomDatePickerDialog.newInstance(this,
                tempCalendar.get(Calendar.YEAR),
                tempCalendar.get(Calendar.MONTH),
                tempCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.setOnCancelListener(this);
        dialog.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Prefills IPK, gender, birth date and, when present, the years, months and days of insurance
     * experience. Returns early when there is no cached item or no personal data.
     */
    private void setUserInformation() {
        CalculatorItem calculatorItem = CalculatorCashManager.getInstance().getCalculatorItem();
        if (calculatorItem == null || calculatorItem.personalItem == null) {
            return;
        }

        // Formats with at most two fraction digits and swaps a dot for a comma to match the IPK
        // key listener; for example, 12.5 is shown as 12,5.
        currentIpk.setText(df.format(calculatorItem.personalItem.currentIPK).replace(".", ","));
        genderInformation.setText(calculatorItem.personalItem.gender);
        // The raw birthDate text is shown unchanged, so the presenter can only parse it if it
        // already follows dd.MM.yyyy.
        birthDayInformation.setText(calculatorItem.personalItem.birthDate);

        if (calculatorItem.personalItem.yearItem != null) {
            insuranceExperienceYear.setText(String.valueOf(calculatorItem.personalItem.yearItem.years));
            insuranceExperienceMonth.setText(String.valueOf(calculatorItem.personalItem.yearItem.months));
            insuranceExperienceDay.setText(String.valueOf(calculatorItem.personalItem.yearItem.days));
        }
    }

    /**
     * Each error callback enables the field's error, sets its message and scrolls the scroll view
     * to the y offset given by its own top position.
     */
    @Override
    public void showEmptyBirthDayError() {
        birthDayInformation.getInputLayout().setErrorEnabled(true);
        birthDayInformation.getInputLayout().setError(getString(R.string.birth_day_error));
        scrollLayout.scrollTo(0, scrollLayout.getTop());
    }

    @Override
    public void showGenderError() {
        genderInformation.getInputLayout().setErrorEnabled(true);
        genderInformation.getInputLayout().setError(getString(R.string.gender_error));
        scrollLayout.scrollTo(0, scrollLayout.getTop());
    }

    /**
     * Shown when the presenter rejects the birth year for the stored tariff; it uses a different
     * message from the empty or unparsable date case.
     */
    @Override
    public void showBirthDayError() {
        birthDayInformation.getInputLayout().setErrorEnabled(true);
        birthDayInformation.getInputLayout().setError(getString(R.string.birth_day_time_error));
        scrollLayout.scrollTo(0, scrollLayout.getTop());
    }

    /**
     * Passes both presenter results to the result screen; this screen stays on the back stack
     * beneath it.
     */
    @Override
    public void showResult(float experience, float points) {
        PensionRightsResultActivity.startMe(this, experience, points);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!TextUtils.isEmpty(birthDayInformation.getText())) {
            birthDayInformation.setText("");
            calendar = null;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based like Calendar, so it goes into GregorianCalendar unchanged.
        // The text written here must match the presenter's dd.MM.yyyy pattern.
        birthDayInformation.setText(DateUtils.checkData(year, monthOfYear, dayOfMonth));
        birthDayInformation.showError(false);
        calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void userType() {
        onUserInteraction();
    }
}

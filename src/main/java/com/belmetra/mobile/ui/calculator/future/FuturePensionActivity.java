/*
 * Collects a person's inputs for a future pension estimate, feeds them to PensionCalculator and
 * opens ResultPensionActivity with its four results. onCreate finds the views and sets input
 * limits, popups, listeners and texts built from the cached calculator item. The work-type menu
 * sets workType and chooses which of the employment, self-employment and combined fields are
 * visible, clearing them on every switch. The birth date comes from a date picker: the chosen date
 * is kept in calendar, and the field gets dd.MM.yyyy text that validateBirthDayYear later parses
 * with df. calculate parses every field, turning blanks into 0, and checks gender, birth date and,
 * for work types 0 and 2, employment years and income before it starts the result screen.
 */
package com.belmetra.mobile.ui.calculator.future;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.belmetra.mobile.CustomDatePickerDialog;
import com.belmetra.mobile.DateUtils;
import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.calculator.PensionCalculator;
import com.belmetra.mobile.ui.calculator.view.InfoEditText;
import com.belmetra.mobile.ui.utils.CalculatorCashManager;
import com.belmetra.mobile.ui.utils.InputFilterMinMax;
import com.belmetra.mobile.ui.utils.NumberTextWatcher;
import com.belmetra.mobile.ui.utils.OnUserType;
import com.belmetra.mobile.ui.utils.PfrfEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Implements the cancel and date-set callbacks for the birth-date picker, and OnUserType so every
 * input field can report typing back to this activity.
 */
public class FuturePensionActivity extends BaseActivity
        implements DialogInterface.OnCancelListener,
        DatePickerDialog.OnDateSetListener,
        OnUserType {

    private ScrollView scrollLayout;

    private InfoEditText genderEditText;

    private InfoEditText militaryYear;

    private InfoEditText childCare;

    private InfoEditText dontApplyInformation;

    private InfoEditText employmentInformation;

    private InfoEditText employmentIncomeInformation;

    private PfrfEditText birthDayInformation;

    private PfrfEditText militaryMonthInformation;

    private PfrfEditText militaryDayInformation;

    private PfrfEditText childInformation;

    private PfrfEditText invalidYearInformation;

    private PfrfEditText invalidMonthInformation;

    private PfrfEditText invalidDayInformation;

    private TextView workTypeInformation;

    private PfrfEditText selfEmploymentInformation;

    private PfrfEditText selfEmploymentIncomeInformation;

    private PfrfEditText combineInformation;

    private Button calculateButton;

    /**
     * Views that the work-type and gender popup lists attach to.
     */
    private View anchorWorkType;
    private View anchorGender;
    private View anchorOps;

    /**
     * Selected work type. It is -1 until the menu is used, then 0, 1 or 2 to match the menu
     * position; calculate branches on it and passes it to PensionCalculator.
     */
    private int workType = -1;

    private TextView selfEmploymentInformationTitle;

    private TextView selfEmploymentIncomeInformationTitle;

    private TextView employmentInformationTitle;

    private TextView employmentIncomeInformationTitle;

    private TextView combineInformationTitle;

    /**
     * Passed to PensionCalculator and read by validateBirthDayYear, where only the value 1 turns
     * on the birth-year limit.
     */
    private int opsVariantInt = 0;

    /**
     * Last date chosen in the picker. It is null before any choice, or after a cancel that cleared
     * a filled field; createDataPickerDialog opens on this date when it is set.
     */
    private GregorianCalendar calendar;

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void startMe(final Activity activity) {
        activity.startActivity(new Intent(activity, FuturePensionActivity.class));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-in animation for entering; onPause sets the matching slide-out pair.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        setContentView(R.layout.a_future_pension);

        genderEditText = findViewById(R.id.genderEditText);
        militaryYear = findViewById(R.id.militaryYear);
        childCare = findViewById(R.id.childCare);
        dontApplyInformation = findViewById(R.id.dontApplyInformation);
        employmentInformation = findViewById(R.id.employmentInformation);
        employmentIncomeInformation = findViewById(R.id.employmentIncomeInformation);
        birthDayInformation = findViewById(R.id.birthDayInformation);
        militaryMonthInformation = findViewById(R.id.militaryMonthInformation);
        militaryDayInformation = findViewById(R.id.militaryDayInformation);
        childInformation = findViewById(R.id.childInformation);
        invalidYearInformation = findViewById(R.id.invalidYearInformation);
        invalidMonthInformation = findViewById(R.id.invalidMonthInformation);
        invalidDayInformation = findViewById(R.id.invalidDayInformation);
        workTypeInformation = findViewById(R.id.workTypeInformation);
        selfEmploymentInformation = findViewById(R.id.selfEmploymentInformation);
        selfEmploymentIncomeInformation =
                (PfrfEditText) findViewById(R.id.selfEmploymentIncomeInformation);
        combineInformation = findViewById(R.id.combineInformation);
        calculateButton = findViewById(R.id.calculateButton);
        anchorWorkType = findViewById(R.id.anchorWorkType);

        selfEmploymentInformationTitle =
                (TextView) findViewById(R.id.selfEmploymentInformationTitle);
        selfEmploymentIncomeInformationTitle =
                (TextView) findViewById(R.id.selfEmploymentIncomeInformationTitle);
        employmentInformationTitle = findViewById(R.id.employmentInformationTitle);
        employmentIncomeInformationTitle =
                (TextView) findViewById(R.id.employmentIncomeInformationTitle);
        combineInformationTitle = findViewById(R.id.combineInformationTitle);
        anchorGender = findViewById(R.id.anchorGender);
        anchorOps = findViewById(R.id.anchorOps);

        scrollLayout = findViewById(R.id.scrollLayout);

        // On every scroll change, dismissInformation is called on each of the six InfoEditText
        // fields, so anything they opened closes as soon as the content moves.
        scrollLayout.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        genderEditText.dismissInformation();
                        militaryYear.dismissInformation();
                        childCare.dismissInformation();
                        dontApplyInformation.dismissInformation();
                        employmentInformation.dismissInformation();
                        employmentIncomeInformation.dismissInformation();
                    }
                });

        calculateButton.setOnClickListener(view -> calculate());

        // All work-dependent fields and titles start hidden; one of the display methods reveals
        // the right set once a work type is picked.
        combineInformation.setVisibility(View.GONE);
        combineInformationTitle.setVisibility(View.GONE);
        selfEmploymentInformation.setVisibility(View.GONE);
        selfEmploymentIncomeInformation.setVisibility(View.GONE);
        selfEmploymentIncomeInformationTitle.setVisibility(View.GONE);
        selfEmploymentInformationTitle.setVisibility(View.GONE);
        employmentIncomeInformation.setVisibility(View.GONE);
        employmentInformation.setVisibility(View.GONE);
        employmentInformationTitle.setVisibility(View.GONE);
        employmentIncomeInformationTitle.setVisibility(View.GONE);

        workTypeInformation.setOnClickListener(view -> {
            showWorkTypeMenu();
        });

        // The button stays disabled until a work-type selection calls enableButton, so a click
        // cannot reach calculate while workType is still -1.
        disableButton();

        // Returning true consumes every touch, so the EditText's own touch handling never runs.
        // Only ACTION_DOWN opens the gender list, so move and up events of the same tap do not
        // open more popups.
        genderEditText.getInputEditText().setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showGenderPopup();
            }
            return true;
        });

        // Same pattern as the gender field: the touch is consumed and ACTION_DOWN opens the date
        // picker instead of letting the user type a date.
        birthDayInformation.getInputEditText().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    createDataPickerDialog();
                }
                return true;
            }
        });

        calculateButton.setOnClickListener(view -> {
            calculate();
        });

        // setFilters replaces the field's whole filter array. LengthFilter(2) caps the text at two
        // characters, so the largest value is 99.
        militaryYear.getInputEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(2)
        });
        // Month and day fields get InputFilterMinMax with bounds 0 and 12, or 0 and 365, instead
        // of a length cap.
        militaryMonthInformation.getInputEditText()
                .setFilters(new InputFilter[]{
                        new InputFilterMinMax(0, 12)
                });
        militaryDayInformation.getInputEditText()
                .setFilters(new InputFilter[]{
                        new InputFilterMinMax(0, 365)
                });
        childInformation.getInputEditText()
                .setFilters(new InputFilter[]{
                        new InputFilterMinMax(0, 12)
                });
        // Other bounds used below are 0 to 60 for childCare and 0 to 40 for dontApplyInformation.
        childCare.getInputEditText()
                .setFilters(new InputFilter[]{
                        new InputFilterMinMax(0, 60)
                });
        invalidYearInformation.getInputEditText()
                .setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(2)
                });
        invalidMonthInformation.getInputEditText()
                .setFilters(new InputFilter[]{
                        new InputFilterMinMax(0, 12)
                });
        invalidDayInformation.getInputEditText()
                .setFilters(new InputFilter[]{
                        new InputFilterMinMax(0, 365)
                });
        dontApplyInformation.getInputEditText()
                .setFilters(new InputFilter[]{
                        new InputFilterMinMax(0, 40)
                });
        employmentInformation.getInputEditText()
                .setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(2)
                });
        selfEmploymentInformation.getInputEditText()
                .setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(2)
                });
        combineInformation.getInputEditText()
                .setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(2)
                });

        // Each income field allows 15 characters, gets a NumberTextWatcher on its own EditText and
        // accepts digits with a decimal point. Spaces are stripped before parsing, so "25 000" is
        // read as 25000.
        employmentIncomeInformation.getInputEditText()
                .setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(15)
                });
        employmentIncomeInformation.getInputEditText()
                .addTextChangedListener(
                        new NumberTextWatcher(employmentIncomeInformation.getInputEditText()));
        employmentIncomeInformation.getInputEditText()
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        selfEmploymentIncomeInformation.getInputEditText()
                .setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(15)
                });
        selfEmploymentIncomeInformation.getInputEditText()
                .addTextChangedListener(new NumberTextWatcher(
                        selfEmploymentIncomeInformation.getInputEditText()));
        selfEmploymentIncomeInformation.getInputEditText()
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // This and the texts below read commonItem values (VSkoef, MROT, FIKS, ZPM) from
        // CalculatorCashManager, so a calculator item must already be cached before this screen is
        // created.
        militaryYear.setInformationText(getString(R.string.future_pension_military_information,
                String.valueOf(CalculatorCashManager.getInstance().getCalculatorItem().commonItem.VSkoef)));

        employmentIncomeInformation.setErrorString(
                getString(R.string.payment_error, DateUtils.getCurrentYear(),
                        "" + CalculatorCashManager.getInstance().getCalculatorItem().commonItem.MROT));

        // Each of the sixteen input fields sends typing events to userType on this activity.
        genderEditText.setOnUserTypeListener(this);
        militaryYear.setOnUserTypeListener(this);
        childCare.setOnUserTypeListener(this);
        dontApplyInformation.setOnUserTypeListener(this);
        employmentInformation.setOnUserTypeListener(this);
        employmentIncomeInformation.setOnUserTypeListener(this);
        birthDayInformation.setOnUserTypeListener(this);
        militaryMonthInformation.setOnUserTypeListener(this);
        militaryDayInformation.setOnUserTypeListener(this);
        childInformation.setOnUserTypeListener(this);
        invalidYearInformation.setOnUserTypeListener(this);
        invalidMonthInformation.setOnUserTypeListener(this);
        invalidDayInformation.setOnUserTypeListener(this);
        selfEmploymentInformation.setOnUserTypeListener(this);
        selfEmploymentIncomeInformation.setOnUserTypeListener(this);
        combineInformation.setOnUserTypeListener(this);

        selfEmploymentIncomeInformationTitle.setText(
                getString(R.string.future_pension_self_employment_income_title,
                        DateUtils.getCurrentYear()));
        employmentIncomeInformationTitle.setText(
                getString(R.string.future_pension_employment_income_title,
                        DateUtils.getCurrentYear()));

        // The two literal "%" arguments and the "22%" below are filled into the format strings
        // next to the current year and the cached values.
        dontApplyInformation.setInformationText(
                getString(R.string.future_pension_dont_apply_information, DateUtils.getCurrentYear(),
                        String.valueOf(CalculatorCashManager.getInstance().getCalculatorItem().commonItem.FIKS), "%",
                        "%"));

        employmentIncomeInformation.setInformationText(
                getString(R.string.future_pension_employment_income_information, "22%",
                        String.valueOf(CalculatorCashManager.getInstance().getCalculatorItem().commonItem.ZPM)));

    }

    /**
     * Shows only the employment fields and titles and hides the combined and self-employment ones.
     * It then clears all five work fields and resets the employment errors, so values typed under
     * a previous work type never reach calculate.
     */
    private void displayEmploymentInformation() {
        employmentInformation.setVisibility(View.VISIBLE);
        employmentIncomeInformation.setVisibility(View.VISIBLE);
        employmentInformationTitle.setVisibility(View.VISIBLE);
        employmentIncomeInformationTitle.setVisibility(View.VISIBLE);

        combineInformation.setVisibility(View.GONE);
        combineInformationTitle.setVisibility(View.GONE);
        selfEmploymentIncomeInformation.setVisibility(View.GONE);
        selfEmploymentInformation.setVisibility(View.GONE);
        selfEmploymentIncomeInformationTitle.setVisibility(View.GONE);
        selfEmploymentInformationTitle.setVisibility(View.GONE);

        employmentInformation.clear();
        employmentIncomeInformation.clear();

        selfEmploymentIncomeInformation.clear();
        selfEmploymentInformation.clear();

        combineInformation.clear();

        employmentIncomeInformation.showError(false);
        employmentInformation.showError(false);

    }

    /**
     * Mirror of displayEmploymentInformation for self-employment. It clears the same five fields,
     * and the error reset again targets the employment pair, which is hidden here.
     */
    private void displaySelfEmploymentInformation() {
        selfEmploymentInformation.setVisibility(View.VISIBLE);
        selfEmploymentIncomeInformation.setVisibility(View.VISIBLE);
        selfEmploymentIncomeInformationTitle.setVisibility(View.VISIBLE);
        selfEmploymentInformationTitle.setVisibility(View.VISIBLE);

        combineInformation.setVisibility(View.GONE);
        combineInformationTitle.setVisibility(View.GONE);
        employmentIncomeInformation.setVisibility(View.GONE);
        employmentInformation.setVisibility(View.GONE);
        employmentInformationTitle.setVisibility(View.GONE);
        employmentIncomeInformationTitle.setVisibility(View.GONE);

        employmentInformation.clear();
        employmentIncomeInformation.clear();

        selfEmploymentIncomeInformation.clear();
        selfEmploymentInformation.clear();

        combineInformation.clear();

        employmentIncomeInformation.showError(false);
        employmentInformation.showError(false);

    }

    /**
     * Combined work shows all ten work views, the combined field plus both employment and
     * self-employment sets, then clears all five fields as the other display methods do.
     */
    private void displayCombineInformation() {
        combineInformation.setVisibility(View.VISIBLE);
        combineInformationTitle.setVisibility(View.VISIBLE);
        selfEmploymentInformation.setVisibility(View.VISIBLE);
        selfEmploymentIncomeInformation.setVisibility(View.VISIBLE);
        selfEmploymentIncomeInformationTitle.setVisibility(View.VISIBLE);
        selfEmploymentInformationTitle.setVisibility(View.VISIBLE);
        employmentIncomeInformation.setVisibility(View.VISIBLE);
        employmentInformation.setVisibility(View.VISIBLE);
        employmentInformationTitle.setVisibility(View.VISIBLE);
        employmentIncomeInformationTitle.setVisibility(View.VISIBLE);

        employmentInformation.clear();
        employmentIncomeInformation.clear();

        selfEmploymentIncomeInformation.clear();
        selfEmploymentInformation.clear();

        combineInformation.clear();

        employmentIncomeInformation.showError(false);
        employmentInformation.showError(false);

    }

    /**
     * Tints the button background with one fixed color filter and blocks clicks; enableButton
     * applies a different color and allows clicks again.
     */
    private void disableButton() {
        calculateButton.getBackground()
                .setColorFilter(0xFFCED2DA, PorterDuff.Mode.SRC_ATOP);
        calculateButton.setEnabled(false);
    }

    private void enableButton() {
        calculateButton.getBackground()
                .setColorFilter(0xFFF83D3D, PorterDuff.Mode.SRC_ATOP);
        calculateButton.setEnabled(true);
    }

    /**
     * Builds a new adapter and ListPopupWindow on every call, anchored under anchorWorkType, with
     * labels from the work_type string array.
     */
    private void showWorkTypeMenu() {
        final String[] workTypes = getResources().getStringArray(R.array.work_type);


        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.time_item_layout, workTypes);
        adapter.setDropDownViewResource(R.layout.time_item_layout);
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(anchorWorkType);
        listPopupWindow.setAdapter(adapter);
        // Positions 0, 1 and 2 select employment, self-employment or combined work. Any other
        // position leaves workType and the visible fields as they were, but the button is still
        // enabled and the label is still shown.
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
           if (position == 0) {
               workType = 0;
               displayEmploymentInformation();
           } else if (position == 1) {
               workType = 1;
               displaySelfEmploymentInformation();
           } else if (position == 2) {
               workType = 2;
               displayCombineInformation();
           }
            enableButton();
            workTypeInformation.setText(workTypes[position]);
            listPopupWindow.dismiss();
        });

        listPopupWindow.show();
    }

    /**
     * Gender popup built the same way, anchored at anchorGender with labels from gender_array.
     */
    private void showGenderPopup() {
        final String[] genders = getResources().getStringArray(R.array.gender_array);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.time_item_layout, genders);
        adapter.setDropDownViewResource(R.layout.time_item_layout);
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(anchorGender);
        listPopupWindow.setAdapter(adapter);
        // Puts the chosen label into the field and hides its error; calculate later checks this
        // text through genderEditText.validate().
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            genderEditText.setText(genders[position]);
            genderEditText.showError(false);
            listPopupWindow.dismiss();
        });

        listPopupWindow.show();
    }

    /**
     * Opens the picker on the last chosen date, or today if none is kept. Calendar.MONTH is
     * zero-based and is passed as is, and onDateSet feeds monthOfYear straight back into
     * GregorianCalendar, so both sides treat it as zero-based.
     */
    private void createDataPickerDialog() {
        Calendar calendar = this.calendar;
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        final CustomDatePickerDialog datePickerDialog =
                CustomDatePickerDialog.newInstance(
                        this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
        // Cancelling the dialog calls onCancel on this activity.
        datePickerDialog.setOnCancelListener(this);
        datePickerDialog.show(
                getFragmentManager(), "Datepickerdialog"
        );

    }

    /**
     * Exit animation, the reverse of the pair set in onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Cancelling the picker clears a filled birth date and forgets calendar, so the next picker
     * opens on today. An empty field is left alone, and calendar keeps whatever it held.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (!TextUtils.isEmpty(birthDayInformation.getText())) {
            birthDayInformation.setText("");
            calendar = null;
        }
    }

    /**
     * The field shows checkDate's clamped text, but calendar stores the raw pick. A future pick
     * therefore shows today's date, yet the picker reopens on the day that was picked.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year,
                          int monthOfYear, int dayOfMonth) {
        birthDayInformation.setText(checkDate(year, monthOfYear, dayOfMonth));
        birthDayInformation.showError(false);
        calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
    }

    /**
     * Returns day.month.year with a two-digit day and month, the same dd.MM.yyyy shape that df
     * parses. For year 1980, zero-based month 2 and day 5 it yields "05.03.1980".
     */
    private String checkDate(final int year, final int month, final int day) {
        GregorianCalendar currentDate = new GregorianCalendar();
        GregorianCalendar selectedDate = new GregorianCalendar(year, month, day);
        // A date in the future is replaced by today
        if (!selectedDate.after(currentDate)) {
            currentDate = selectedDate;
        }
        final int dayTemp = currentDate.get(Calendar.DAY_OF_MONTH);
        final int monthTemp = currentDate.get(Calendar.MONTH);
        final int yearTemp = currentDate.get(Calendar.YEAR);
        final StringBuilder dayBuilder = new StringBuilder();
        // Days 1 to 9 get a leading zero, so 5 becomes "05" while 15 is appended as it is.
        if (dayTemp >= 1 && dayTemp <= 9) {
            dayBuilder.append("0");
            dayBuilder.append(dayTemp);
        } else {
            dayBuilder.append(dayTemp);
        }

        // Adding 1 turns the zero-based Calendar month into 1 to 12 before padding. December (11)
        // becomes 12 and takes the else branch, and March (2) becomes "03".
        final int monthSumTemp = monthTemp + 1;
        final StringBuilder monthBuilder = new StringBuilder();
        if (monthSumTemp >= 1 && monthSumTemp <= 9) {
            monthBuilder.append(0);
            monthBuilder.append(monthSumTemp);
        } else {
            monthBuilder.append(monthSumTemp);
        }

        return dayBuilder.toString()
                + "."
                + monthBuilder.toString()
                + "."
                + yearTemp;
    }

    /**
     * Returns 0 for any text Integer.parseInt rejects, such as "", "3a" or a number too large for
     * int. This lets blank optional fields count as zero in calculate.
     */
    private int parseInt(final String string) {
        int result = 0;
        try {
            result = Integer.parseInt(string);
        } catch (NumberFormatException e) {

        }
        return result;
    }

    /**
     * Returns 0f for text Float.parseFloat rejects with NumberFormatException, such as "" or
     * "1,5". Callers strip spaces first.
     */
    private float parseFloat(final String string) {
        float result = 0f;
        try {
            result = Float.parseFloat(string);
        } catch (NumberFormatException e) {

        }
        return result;
    }

    /**
     * Fails with work_error on the input layout when the field's validate() fails or its number is
     * above 60, so "61" fails and "60" passes. Unlike the income check, it reports through the
     * layout and not through showError.
     */
    private boolean validateEmploymentYear() {
        if (!employmentInformation.validate()) {
            employmentInformation.getInputLayout().setError(getString(R.string.work_error));
            employmentInformation.getInputLayout().setErrorEnabled(true);
            return false;
        } else {
            if (parseInt(employmentInformation.getText()) > 60) {
                employmentInformation.getInputLayout().setError(getString(R.string.work_error));
                employmentInformation.getInputLayout().setErrorEnabled(true);
                return false;
            }
            return true;
        }
    }

    /**
     * Fails when validate() fails or the space-stripped value is below commonItem.MROT. Both
     * failure paths rebuild the payment_error text with the current year and MROT and show it. If
     * MROT were 15000, "14 999" would fail and "15 000" would pass.
     */
    private boolean validateEmploymentIncomeInformation() {
        if (!employmentIncomeInformation.validate()) {
            employmentIncomeInformation.setErrorString(
                    getString(R.string.payment_error, DateUtils.getCurrentYear(),
                            "" + CalculatorCashManager.getInstance().getCalculatorItem().commonItem.MROT));
            employmentIncomeInformation.showError(true);
            return false;
        } else {
            if (parseFloat(employmentIncomeInformation.getText()
                    .replace(" ", "")) < CalculatorCashManager.getInstance().getCalculatorItem().commonItem.MROT) {
                employmentIncomeInformation.setErrorString(
                        getString(R.string.payment_error, DateUtils.getCurrentYear(),
                                "" + CalculatorCashManager.getInstance().getCalculatorItem().commonItem.MROT));
                employmentIncomeInformation.showError(true);
                return false;
            }
            return true;
        }
    }

    /**
     * Pattern matches the text checkDate writes. SimpleDateFormat is lenient by default, so
     * out-of-range parts roll over instead of failing to parse.
     */
    DateFormat df = new SimpleDateFormat("dd.MM.yyyy");

    /**
     * Returns false when the birth-date text cannot be parsed, including when it is empty.
     * Otherwise it returns true unless opsVariantInt is 1 and the year is before 1966: a 1965
     * birth year fails with opsVariantInt 1 and passes with 0. The local calendar shadows the
     * field, so the picker state is untouched.
     */
    private boolean validateBirthDayYear() {
        Date date = null;
        try {
            date = df.parse(birthDayInformation.getText());
        } catch (ParseException e) {

        }
        if (date == null) return false;
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        if (calendar.get(Calendar.YEAR) >= 1966 || opsVariantInt != 1) {
            return true;
        } else {
            return false;
        }
    }

    private void calculate() {
        // Runs both employment checks first only so that both fields can show their errors at
        // once; their results are checked again later, after the calculator is built.
        if (workType == 0 || workType == 2) {
            validateEmploymentIncomeInformation();
            validateEmploymentYear();
        }
        // Gate for the whole calculation. If it fails, nothing is computed and the block after it
        // marks which check failed.
        if (genderEditText.validate()
                && birthDayInformation.validate() && validateBirthDayYear()) {

            // Blank or non-numeric fields become 0 here. Fields for a work type that is not
            // selected had clear() called by the display methods, so they normally pass 0 as well.
            final int militaryYearInt = parseInt(militaryYear.getText());
            final int militaryMonthInformationInt = parseInt(militaryMonthInformation.getText());
            final int militaryDayInformationInt = parseInt(militaryDayInformation.getText());
            final int childInformationInt = parseInt(childInformation.getText());
            final int childCareInt = parseInt(childCare.getText());
            final int invalidYearInformationInt = parseInt(invalidYearInformation.getText());
            final int invalidMonthInformationInt = parseInt(invalidMonthInformation.getText());
            final int invalidDayInformationInt = parseInt(invalidDayInformation.getText());
            final int dontApplyInformationInt = parseInt(dontApplyInformation.getText());
            final int employmentInformationInt = parseInt(employmentInformation.getText());
            final float employmentIncomeInformationFloat =
                    parseFloat(employmentIncomeInformation.getText()
                            .replace(" ", ""));
            final int selfEmploymentInformationInt = parseInt(selfEmploymentInformation.getText());
            final float selfEmploymentIncomeInformationFloat =
                    parseFloat(selfEmploymentIncomeInformation.getText()
                            .replace(" ", ""));
            final int combineInformationInt = parseInt(combineInformation.getText());

            // The leading true and the trailing seven zeros are passed unchanged on every call;
            // everything else comes from the parsed fields, workType, opsVariantInt and the cached
            // calculator item.
            final PensionCalculator pensionCalculator =
                    new PensionCalculator(
                            true, birthDayInformation.getText(),
                            opsVariantInt, militaryYearInt, militaryMonthInformationInt,
                            militaryDayInformationInt, childInformationInt, childCareInt,
                            invalidYearInformationInt, invalidMonthInformationInt,
                            invalidDayInformationInt, dontApplyInformationInt, workType,
                            employmentInformationInt, employmentIncomeInformationFloat,
                            selfEmploymentInformationInt,
                            selfEmploymentIncomeInformationFloat, combineInformationInt,
                            CalculatorCashManager.getInstance().getCalculatorItem(),
                            0,0,0,0,0,0,0
                    );
            // Work types 0 and 2 open the result screen only if both employment checks pass again
            // now. Work type 1 needs no employment check, and workType -1 opens nothing.
            if ((workType == 0 || workType == 2)
                    && validateEmploymentYear() && validateEmploymentIncomeInformation()) {
                ResultPensionActivity.startMe(
                        this,
                        pensionCalculator.calculateIPK(),
                        pensionCalculator.calculateInsurerPension(),
                        pensionCalculator.calculateOs(),
                        pensionCalculator.calculateWorkTime()
                );
            } else if (workType == 1) {
                ResultPensionActivity.startMe(
                        this,
                        pensionCalculator.calculateIPK(),
                        pensionCalculator.calculateInsurerPension(),
                        pensionCalculator.calculateOs(),
                        pensionCalculator.calculateWorkTime()
                );
            }
        }

        // Runs whether or not a result screen was started, so a failed gender check is always
        // marked. The view scrolls to y = scrollLayout.getTop().
        if (!genderEditText.validate()) {
            genderEditText.getInputLayout().setErrorEnabled(true);
            genderEditText.getInputLayout().setError(getString(R.string.gender_error));
            scrollLayout.scrollTo(0, scrollLayout.getTop());
        }
        // Checks in order: an empty or invalid date gets birth_day_error, a parseable date below
        // the year limit gets birth_day_time_error, and a date that passes both clears the layout
        // error.
        if (!birthDayInformation.validate()) {
            birthDayInformation.getInputLayout().setErrorEnabled(true);
            birthDayInformation.getInputLayout().setError(getString(R.string.birth_day_error));
            scrollLayout.scrollTo(0, scrollLayout.getTop());
        } else if (!validateBirthDayYear()) {
            birthDayInformation.getInputLayout().setErrorEnabled(true);
            birthDayInformation.getInputLayout().setError(getString(R.string.birth_day_time_error));
            scrollLayout.scrollTo(0, scrollLayout.getTop());
        } else {
            birthDayInformation.getInputLayout().setErrorEnabled(false);
        }

    }

    /**
     * Sends typing from the fields into the activity's onUserInteraction hook, the same method
     * Android calls for touch and key input.
     */
    @Override
    public void userType() {
        onUserInteraction();
    }
}

/*
 * Collects the inputs for a future-pension estimate and hands them to PensionCalculator, whose
 * results are passed on to ResultPensionActivity. onCreate binds the form, limits what each field
 * accepts, and pre-fills identity and insurance-history fields from the shared CalculatorItem held
 * by CalculatorCashManager. The work-type popup sets workType and decides which group of
 * employment fields is visible. The calculate button stays disabled until a work type is picked.
 * calculate then validates, parses every field into numbers and starts the result screen. The
 * workType, calendar and opsVariantInt fields are the shared state between the popups, the date
 * picker and calculate.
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
import android.text.method.DigitsKeyListener;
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
import com.belmetra.mobile.api.json.calculator.CalculatorItem;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.calculator.PensionCalculator;
import com.belmetra.mobile.ui.calculator.view.InfoEditText;
import com.belmetra.mobile.ui.utils.CalculatorCashManager;
import com.belmetra.mobile.ui.utils.InputFilterMinMax;
import com.belmetra.mobile.ui.utils.NumberConverter;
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
 * The activity is its own listener for three callbacks: date-picker cancel (onCancel), date-picker
 * selection (onDateSet) and typing in any custom field (userType).
 */
public class FutureRegisterPensionActivity extends BaseActivity
        implements DialogInterface.OnCancelListener, DatePickerDialog.OnDateSetListener, OnUserType {

    private Button calculateButton;
    private ScrollView scrollLayout;
    private View anchorWorkType;
    private View anchorGender;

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

    private InfoEditText currentIpk;
    private InfoEditText insuranceExperienceYear;
    private PfrfEditText insuranceExperienceMonth;
    private PfrfEditText insuranceExperienceDay;

    private TextView employmentInformationTitle;
    private TextView employmentIncomeInformationTitle;
    private TextView selfEmploymentInformationTitle;
    private TextView selfEmploymentIncomeInformationTitle;
    private TextView combineInformationTitle;

    /**
     * Last date chosen in the birth-date picker, used to preselect the next dialog. It is null
     * until a date is set, and is reset to null when the picker is cancelled over a non-empty
     * field.
     */
    private GregorianCalendar calendar;
    // 0 - employment, 1 - self-employment, 2 - both, -1 - not chosen
    private int workType = -1;

    /**
     * Passed to PensionCalculator as is and checked in validateBirthDayYear. Nothing in this class
     * assigns it, so it keeps 0 and the value-1 branch there is skipped.
     */
    private int opsVariantInt = 0;

    /**
     * Pattern matching the text checkDate writes, so validateBirthDayYear can parse the field back
     * into a Date; for example "05.01.2000" parses to 5 January 2000.
     */
    DateFormat df = new SimpleDateFormat("dd.MM.yyyy");

    /**
     * Convenience launcher; callers need only the starting activity, as the screen takes no
     * extras.
     */
    public static void startMe(Activity activity) {
        Intent intent = new Intent(activity, FutureRegisterPensionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry animation; onPause applies the matching right-slide pair when the screen is left.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        setContentView(R.layout.a_future_register_pension);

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
        selfEmploymentIncomeInformation = findViewById(R.id.selfEmploymentIncomeInformation);
        combineInformation = findViewById(R.id.combineInformation);

        currentIpk = findViewById(R.id.currentIpk);
        insuranceExperienceYear = findViewById(R.id.insuranceExperienceYear);
        insuranceExperienceMonth = findViewById(R.id.insuranceExperienceMonth);
        insuranceExperienceDay = findViewById(R.id.insuranceExperienceDay);


        calculateButton = findViewById(R.id.calculateButton);
        anchorWorkType = findViewById(R.id.anchorWorkType);
        selfEmploymentInformationTitle = findViewById(R.id.selfEmploymentInformationTitle);
        selfEmploymentIncomeInformationTitle = findViewById(R.id.selfEmploymentIncomeInformationTitle);
        employmentInformationTitle = findViewById(R.id.employmentInformationTitle);
        employmentIncomeInformationTitle = findViewById(R.id.employmentIncomeInformationTitle);
        combineInformationTitle = findViewById(R.id.combineInformationTitle);

        anchorGender = findViewById(R.id.anchorGender);

        scrollLayout = findViewById(R.id.scrollLayout);
        // Any scroll of the form calls dismissInformation on these six InfoEditText fields, so
        // their information text does not stay shown while the form moves.
        scrollLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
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

        // The calculate handler is installed again further down with the same action;
        // setOnClickListener keeps only the last one.
        calculateButton.setOnClickListener(view -> {
            calculate();
        });
        // All employment groups start hidden; showWorkTypeMenu reveals the group that matches the
        // chosen workType.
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

        // workType starts at -1, and calculate does nothing useful for it, so the button stays
        // disabled until the work-type popup calls enableButton.
        disableButton();

        // The gender field is filled only from the popup. Returning true consumes every touch, so
        // the field does not take the event itself, and reacting only to ACTION_DOWN opens a
        // single popup per touch.
        genderEditText.getInputEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    showGenderPopup();
                }
                return true;
            }
        });

        // The birth date is set only through the date picker, using the same consume-the-touch
        // pattern as the gender field; onDateSet writes the formatted text.
        birthDayInformation.getInputEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    createDataPickerDialog();
                }
                return true;
            }
        });


        calculateButton.setOnClickListener(view -> {
            calculate();
        });

        // setFilters replaces any filters the field already had. LengthFilter(2) caps whole years
        // at two characters, so at most 99.
        militaryYear.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        // Month and day parts use InputFilterMinMax with bounds 0–12 and 0–365; the same pairs
        // repeat below for disability and insurance experience.
        militaryMonthInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 12)});
        militaryDayInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 365)});
        childInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 12)});
        childCare.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 60)});

        invalidYearInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        invalidMonthInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 12)});
        invalidDayInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 365)});

        // Bounds 0–40 for this field, unlike the two-character cap on the year fields below.
        dontApplyInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 40)});
        employmentInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        selfEmploymentInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        combineInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        // Income fields allow up to 15 characters and get a NumberTextWatcher. calculate and
        // validateEmploymentIncomeInformation remove spaces before parsing, because a space inside
        // the text makes Float.parseFloat fail and the value would become 0.
        employmentIncomeInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        employmentIncomeInformation.getInputEditText().addTextChangedListener(new NumberTextWatcher(employmentIncomeInformation.getInputEditText()));
        employmentIncomeInformation.getInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        selfEmploymentIncomeInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        selfEmploymentIncomeInformation.getInputEditText().addTextChangedListener(new NumberTextWatcher(selfEmploymentIncomeInformation.getInputEditText()));
        selfEmploymentIncomeInformation.getInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The IPK field uses a comma as its decimal mark, matching setUserInformation, which
        // writes it with a comma, and calculate, which turns it back into a point.
        currentIpk.getInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The key listener is set after the input type and only lets digits and a comma be typed.
        currentIpk.getInputEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789,"));

        insuranceExperienceYear.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        insuranceExperienceMonth.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 12)});
        insuranceExperienceDay.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 365)});


        // Texts below are built from commonItem values of the shared CalculatorItem, so that item
        // and its commonItem must already be loaded before this screen opens.
        militaryYear.setInformationText(getString(R.string.future_pension_military_information,
                String.valueOf(CalculatorCashManager.getInstance().getCalculatorItem().commonItem.VSkoef)));

        // The same error text is rebuilt in validateEmploymentIncomeInformation, using the current
        // year and MROT, the minimum that method enforces.
        employmentIncomeInformation.setErrorString(getString(R.string.payment_error, DateUtils.getCurrentYear(), "" + CalculatorCashManager.getInstance().getCalculatorItem().commonItem.MROT));

        // Every input reports typing back through userType.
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
        currentIpk.setOnUserTypeListener(this);
        insuranceExperienceYear.setOnUserTypeListener(this);
        insuranceExperienceMonth.setOnUserTypeListener(this);
        insuranceExperienceDay.setOnUserTypeListener(this);


        // Pre-filling runs after the listeners are attached, so the setText calls here happen with
        // them in place.
        setUserInformation();

        // Both titles include the current year from DateUtils.
        selfEmploymentIncomeInformationTitle.setText(getString(R.string.future_pension_self_employment_income_title, DateUtils.getCurrentYear()));
        employmentIncomeInformationTitle.setText(getString(R.string.future_pension_employment_income_title, DateUtils.getCurrentYear()));

        // The two "%" arguments are passed as plain text into the format string, after the year
        // and FIKS.
        dontApplyInformation.setInformationText(getString(R.string.future_pension_dont_apply_information, DateUtils.getCurrentYear(),
                String.valueOf(CalculatorCashManager.getInstance().getCalculatorItem().commonItem.FIKS), "%", "%"));

        // The rate "22%" is a fixed text argument; ZPM comes from the shared commonItem.
        employmentIncomeInformation.setInformationText(getString(R.string.future_pension_employment_income_information,
                "22%", String.valueOf(CalculatorCashManager.getInstance().getCalculatorItem().commonItem.ZPM)));

    }

    /**
     * Copies stored personal data into the form: IPK, birth date and insurance experience. Each
     * null level is skipped, so an absent CalculatorItem, personalItem or yearItem leaves those
     * fields as they are.
     */
    private void setUserInformation() {
        CalculatorItem calculatorItem = CalculatorCashManager.getInstance().getCalculatorItem();

        if (calculatorItem != null) {
            if (calculatorItem.personalItem != null) {
                // The stored number is written with a comma in place of the point, for example
                // 12.5 becomes "12,5", to match the comma-only key listener on this field.
                currentIpk.setText(String.valueOf(calculatorItem.personalItem.currentIPK).replace(".", ","));
                genderEditText.setText(calculatorItem.personalItem.gender);
                birthDayInformation.setText(calculatorItem.personalItem.birthDate);
                if (calculatorItem.personalItem.yearItem != null) {
                    insuranceExperienceYear.setText(String.valueOf(calculatorItem.personalItem.yearItem.years));
                    insuranceExperienceMonth.setText(String.valueOf(calculatorItem.personalItem.yearItem.months));
                    insuranceExperienceDay.setText(String.valueOf(calculatorItem.personalItem.yearItem.days));
                }
            }
        }


        // The raw gender set above is overwritten here with a label from gender_array, chosen by
        // the stored code.
        if (calculatorItem != null) {
            if (calculatorItem.personalItem != null) {
                // The stored code is read as an integer and mapped to an array index. Code 0 picks
                // index 1, and any other result picks index 0; for example "0" shows
                // gender_array[1] and "1" shows gender_array[0].
                int gender = NumberConverter.convertToInt(calculatorItem.personalItem.gender);
                if (gender == 0)
                    gender = 1;
                else
                    gender = 0;
                genderEditText.setText(getResources().getStringArray(R.array.gender_array)[gender]);
            }
        }
    }


    /**
     * Shown for workType 0. It makes only the employment field, income field and their titles
     * visible and hides the combine and self-employment groups. All five work inputs are cleared,
     * so switching type drops values typed earlier.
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
        // Clearing every group, not only the visible one, means hidden fields hold nothing stale
        // for calculate to parse, since calculate parses all of them regardless of workType.
        employmentInformation.clear();
        employmentIncomeInformation.clear();
        selfEmploymentIncomeInformation.clear();
        selfEmploymentInformation.clear();
        combineInformation.clear();
        // Errors are cleared only on the two employment fields, because only they receive errors
        // in this class (validateEmploymentYear and validateEmploymentIncomeInformation).
        employmentIncomeInformation.showError(false);
        employmentInformation.showError(false);
    }

    /**
     * Shown for workType 1: the self-employment pair with titles is visible, employment and
     * combine are hidden, and all five work inputs are emptied as in displayEmploymentInformation.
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
     * Shown for workType 2: every work group is visible, including combine, and every input is
     * emptied, so the user re-enters all values after choosing this type.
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
     * Tints the background with a fixed color and blocks clicks; enableButton is its counterpart,
     * and the two are called from onCreate and the work-type popup.
     */
    private void disableButton() {
        calculateButton.getBackground().setColorFilter(0xffced2da, PorterDuff.Mode.SRC_ATOP);
        calculateButton.setEnabled(false);
    }

    private void enableButton() {
        calculateButton.getBackground().setColorFilter(0xfff83d3d, PorterDuff.Mode.SRC_ATOP);
        calculateButton.setEnabled(true);
    }

    /**
     * Builds a new ListPopupWindow on each call, anchored to anchorWorkType and listing the
     * work_type string array.
     */
    private void showWorkTypeMenu() {
        String[] workTypes = getResources().getStringArray(R.array.work_type);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.time_item_layout, workTypes);
        adapter.setDropDownViewResource(R.layout.time_item_layout);

        ListPopupWindow popupWindow = new ListPopupWindow(this);


        popupWindow.setAnchorView(anchorWorkType);
        popupWindow.setAdapter(adapter);
        // Positions 0, 1 and 2 set workType to the same number and show the matching field group;
        // another position leaves workType unchanged.
        popupWindow.setOnItemClickListener((adapterView, view, i, l) -> {
            if (i == 0) {
                workType = 0;
                displayEmploymentInformation();
            } else if (i == 1) {
                workType = 1;
                displaySelfEmploymentInformation();
            } else if (i == 2) {
                workType = 2;
                displayCombineInformation();
            }

            // Enabling happens for any tapped position, after the workType branch above.
            enableButton();
            // The chosen label is shown in the non-editable work-type text view.
            workTypeInformation.setText(workTypes[i]);
            popupWindow.dismiss();
        });

        popupWindow.show();
    }

    /**
     * Same popup pattern as showWorkTypeMenu, anchored to anchorGender, over gender_array.
     */
    private void showGenderPopup() {
        String[] genders = getResources().getStringArray(R.array.gender_array);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.time_item_layout, genders);
        adapter.setDropDownViewResource(R.layout.time_item_layout);

        ListPopupWindow popupWindow = new ListPopupWindow(this);

        popupWindow.setAnchorView(anchorGender);
        popupWindow.setAdapter(adapter);
        // Picking a gender writes the label and clears the field's error flag, so a message from
        // an earlier calculate does not stay on screen.
        popupWindow.setOnItemClickListener((adapterView, view, i, l) -> {
            genderEditText.setText(genders[i]);
            genderEditText.showError(false);
            popupWindow.dismiss();
        });

        popupWindow.show();
    }

    /**
     * Opens the date picker preselected on the last picked date, or today if none. Calendar.MONTH
     * is zero-based, which is the same convention onDateSet receives.
     */
    private void createDataPickerDialog() {

        // The local shadows the field so the fallback to today is not stored; the field changes
        // only in onDateSet and onCancel.
        Calendar calendar = this.calendar;
        if (calendar == null)
            calendar = Calendar.getInstance();
        CustomDatePickerDialog dialog = CustomDatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // Cancel events come back to onCancel on this activity.
        dialog.setOnCancelListener(this);
        dialog.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Exit animation mirrors the one chosen in onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Cancelling the picker empties a filled birth date and forgets the picked calendar. For an
     * empty field nothing changes.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (!TextUtils.isEmpty(birthDayInformation.getText())) {
            birthDayInformation.setText("");
            calendar = null;
        }
    }

    /**
     * Writes the formatted, possibly clamped date and clears the field error. calendar keeps the
     * date exactly as picked, not the clamped one, and the next dialog opens on it.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        birthDayInformation.setText(checkDate(year, monthOfYear, dayOfMonth));
        birthDayInformation.showError(false);
        calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
    }

    // Formats the picked date as dd.MM.yyyy, clamping future dates to today
    private String checkDate(int year, int month, int day) {
        GregorianCalendar currentDate = new GregorianCalendar();
        GregorianCalendar pickDate = new GregorianCalendar(year, month, day);
        GregorianCalendar checkDate;

        // pickDate is at midnight, while currentDate carries the current time. Picking today
        // therefore counts as not after and is kept, and any later day is replaced by today's
        // date.
        checkDate = pickDate.after(currentDate) ? currentDate : pickDate;

        int checkYear, checkMonth, checkDay;
        checkYear = checkDate.get(Calendar.YEAR);
        checkMonth = checkDate.get(Calendar.MONTH);
        checkDay = checkDate.get(Calendar.DAY_OF_MONTH);

        StringBuilder sbDay = new StringBuilder();
        // Day and month get a leading zero when below 10; for year 2000, month 0 and day 5 the
        // result is "05.01.2000".
        if (checkDay >= 1 && checkDay <= 9) {
            sbDay.append("0");
            sbDay.append(checkDay);
        } else {
            sbDay.append(checkDay);
        }

        // GregorianCalendar months run from 0 to 11, so one is added for display.
        int realMonth = checkMonth + 1;
        StringBuilder sbMonth = new StringBuilder();
        if (realMonth >= 1 && realMonth <= 9) {
            sbMonth.append(0);
            sbMonth.append(realMonth);
        } else {
            sbMonth.append(realMonth);
        }

        // The output has the same dd.MM.yyyy shape that df parses in validateBirthDayYear.
        return sbDay.toString() + "." + sbMonth.toString() + "." + checkYear;
    }


    /**
     * Lenient integer parsing: an empty field or text that is not a whole number gives 0 instead
     * of throwing, so blank optional fields count as zero in calculate.
     */
    private int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Float version of parseInt. Empty or malformed text gives 0, so an income field that cannot
     * be parsed fails the MROT check in validateEmploymentIncomeInformation.
     */
    private float parseFloat(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * Fails when the field's own validate fails or the number of years exceeds 60; for example
     * "61" shows work_error and returns false. On success it leaves any existing error as it is.
     */
    private boolean validateEmploymentYear() {
        if (!employmentInformation.validate()) {
            employmentInformation.getInputLayout().setError(getString(R.string.work_error));
            employmentInformation.getInputLayout().setErrorEnabled(true);

            return false;
        }

        // A value the field accepted but parseInt cannot read becomes 0 and passes this check.
        if (parseInt(employmentInformation.getText()) > 60) {
            employmentInformation.getInputLayout().setError(getString(R.string.work_error));
            employmentInformation.getInputLayout().setErrorEnabled(true);
            return false;
        }

        return true;
    }

    /**
     * Fails when the field's own validate fails or the income is below MROT from the shared
     * commonItem. Both failures show the same year-and-MROT message.
     */
    private boolean validateEmploymentIncomeInformation() {
        if (!employmentIncomeInformation.validate()) {
            employmentIncomeInformation.setErrorString(getString(R.string.payment_error, DateUtils.getCurrentYear(), "" + CalculatorCashManager.getInstance().getCalculatorItem().commonItem.MROT));
            employmentIncomeInformation.showError(true);
            return false;
        }

        // Spaces are removed before parsing; for example "15 000" becomes 15000. The check is
        // strictly less than, so an income equal to MROT passes.
        if (parseFloat(employmentIncomeInformation.getText().replace(" ", "")) < CalculatorCashManager.getInstance().getCalculatorItem().commonItem.MROT) {
            employmentIncomeInformation.setErrorString(getString(R.string.payment_error, DateUtils.getCurrentYear(), "" + CalculatorCashManager.getInstance().getCalculatorItem().commonItem.MROT));
            employmentIncomeInformation.showError(true);
            return false;
        }


        return true;
    }

    /**
     * Returns false for any text df cannot parse, including an empty field. When opsVariantInt is
     * 1 it also requires a birth year of 1966 or later.
     */
    private boolean validateBirthDayYear() {
        Date d = null;
        try {
            // A ParseException is swallowed on purpose: d stays null and the check below returns
            // false.
            d = df.parse(birthDayInformation.getText());
        } catch (ParseException e) {
        }

        // The null result covers both a parse failure and empty input.
        if (d == null)
            return false;

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(d);

        // Example: with opsVariantInt 1, a birth date of "31.12.1965" gives year 1965 and is
        // rejected. With the value 0 it is kept here for this class, so the year check is skipped.
        if (opsVariantInt == 1) {
            if (calendar.get(Calendar.YEAR) < 1966)
                return false;
        }

        return true;
    }

    /**
     * Runs on each calculate tap. Results open only if gender and birth date pass and, for
     * workType 0 or 2, both employment checks pass. Error messages for gender and birth date are
     * set afterwards whether or not the result screen opened.
     */
    private void calculate() {
        // The first pass runs both employment checks only to show their errors at once; the
        // results are ignored here and the checks are repeated before starting results.
        if (workType == 0 || workType == 2) {
            validateEmploymentIncomeInformation();
            validateEmploymentYear();
        }

        // Short-circuit order: validateBirthDayYear runs only after the field's own validate
        // succeeds.
        if (genderEditText.validate() && birthDayInformation.validate() && validateBirthDayYear()) {
            // Every field is parsed whatever workType is; blank or hidden fields give 0 through
            // parseInt and parseFloat.
            int militaryYearInt = parseInt(militaryYear.getText());
            int militaryMonthInt = parseInt(militaryMonthInformation.getText());
            int militaryDayInt = parseInt(militaryDayInformation.getText());
            int childInt = parseInt(childInformation.getText());
            int childCareInt = parseInt(childCare.getText());
            int invalidYearInt = parseInt(invalidYearInformation.getText());
            int invalidMonthInt = parseInt(invalidMonthInformation.getText());
            int invalidDayInt = parseInt(invalidDayInformation.getText());
            int dontApplyInformationInt = parseInt(dontApplyInformation.getText());
            int employmentInformationInt = parseInt(employmentInformation.getText());
            // Both income texts have spaces removed before parseFloat, matching
            // validateEmploymentIncomeInformation.
            float employmentIncomeInformationFloat = parseFloat(employmentIncomeInformation.getText().replace(" ", ""));
            int selfEmploymentInformationInt = parseInt(selfEmploymentInformation.getText());
            float selfEmploymentIncomeInformationFloat = parseFloat(selfEmploymentIncomeInformation.getText().replace(" ", ""));
            int combineInformationInt = parseInt(combineInformation.getText());

            // The raw birth-date text goes in as a string alongside the parsed values, workType,
            // opsVariantInt and the shared CalculatorItem.
            PensionCalculator pensionCalculator = new PensionCalculator(true, birthDayInformation.getText(),
                    opsVariantInt,
                    militaryYearInt,
                    militaryMonthInt,
                    militaryDayInt,
                    childInt,
                    childCareInt,
                    invalidYearInt,
                    invalidMonthInt,
                    invalidDayInt,
                    dontApplyInformationInt,
                    workType,
                    employmentInformationInt,
                    employmentIncomeInformationFloat,
                    selfEmploymentInformationInt,
                    selfEmploymentIncomeInformationFloat,
                    combineInformationInt,
                    CalculatorCashManager.getInstance().getCalculatorItem(),
                    0,0,0,0,0,0,0);

            // The comma typed or pre-filled in the IPK field is turned back into a point before
            // conversion; for example "12,5" becomes 12.5.
            pensionCalculator.setCurrentIpk(NumberConverter.convertToFloat(currentIpk.getText().replaceAll(",", ".")));
            pensionCalculator.setInsuranceExperienceYear(NumberConverter.convertToInt(insuranceExperienceYear.getText()));
            pensionCalculator.setInsuranceExperienceMonth(NumberConverter.convertToInt(insuranceExperienceMonth.getText()));
            pensionCalculator.setInsuranceExperienceDay(NumberConverter.convertToInt(insuranceExperienceDay.getText()));

            // For workType 0 and 2 results open only if both employment checks pass, and their
            // errors are shown again if not. workType 1 needs no extra check. A workType of -1
            // matches neither branch, so nothing opens.
            if (workType == 0 || workType == 2) {
                if (validateEmploymentYear() && validateEmploymentIncomeInformation()) {
                    ResultPensionActivity.startMe(this,
                            pensionCalculator.calculateIPK(),
                            pensionCalculator.calculateInsurerPension(),
                            pensionCalculator.calculateOs(),
                            pensionCalculator.calculateWorkTime());
                }
            } else if (workType == 1){
                // The four calculator results are computed here, at the moment the result screen
                // is started.
                ResultPensionActivity.startMe(this,
                        pensionCalculator.calculateIPK(),
                        pensionCalculator.calculateInsurerPension(),
                        pensionCalculator.calculateOs(),
                        pensionCalculator.calculateWorkTime());
            }
        }

        // Gender and birth-date errors are set after the result attempt as well; on failure the
        // scroll position moves to scrollLayout.getTop().
        if (!genderEditText.validate()) {
            genderEditText.getInputLayout().setErrorEnabled(true);
            genderEditText.getInputLayout().setError(getString(R.string.gender_error));
            scrollLayout.scrollTo(0, scrollLayout.getTop());
        }

        // Three outcomes: no valid date text gives birth_day_error, a date failing the year rule
        // gives birth_day_time_error, and otherwise the error display is switched off.
        if (!birthDayInformation.validate()) {
            birthDayInformation.getInputLayout().setErrorEnabled(true);
            birthDayInformation.getInputLayout().setError(getString(R.string.birth_day_error));
            scrollLayout.scrollTo(0, scrollLayout.getTop());
        } else if (!validateBirthDayYear()) {
            birthDayInformation.getInputLayout().setErrorEnabled(true);
            birthDayInformation.getInputLayout().setError(getString(R.string.birth_day_time_error));
            scrollLayout.scrollTo(0, scrollLayout.getTop());
        } else {
            // Only the birth-date error is switched off here; a gender error stays until a gender
            // is picked in showGenderPopup.
            birthDayInformation.getInputLayout().setErrorEnabled(false);
        }
    }


    /**
     * Callback from every field registered in onCreate; forwards typing to the activity's
     * onUserInteraction hook.
     */
    @Override
    public void userType() {
        onUserInteraction();
    }
}

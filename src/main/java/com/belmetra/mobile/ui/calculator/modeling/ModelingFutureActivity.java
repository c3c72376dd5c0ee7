/*
 * Collects the inputs for modelling a future pension and hands them to a presenter. The presenter
 * validates them and calls back either the error methods or showResult, which opens
 * ResultPensionActivity. onCreate binds every field, hides the three work-type sections, sets
 * input filters and fills hint texts from the CalculatorItem held by CalculatorCashManager. The
 * calculate button stays disabled until a work type is picked in the popup; that pick sets
 * workTypeInt, shows the matching sections and clears all work fields. Typing in any field is
 * reported back through the OnUserType callback.
 */
package com.belmetra.mobile.ui.calculator.modeling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.belmetra.mobile.DateUtils;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.json.calculator.CalculatorItem;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.calculator.future.ResultPensionActivity;
import com.belmetra.mobile.ui.calculator.view.InfoEditText;
import com.belmetra.mobile.ui.utils.CalculatorCashManager;
import com.belmetra.mobile.ui.utils.InputFilterMinMax;
import com.belmetra.mobile.ui.utils.NumberTextWatcher;
import com.belmetra.mobile.ui.utils.OnUserType;
import com.belmetra.mobile.ui.utils.PfrfEditText;

public class ModelingFutureActivity extends BaseActivity implements ModelingFutureContract.View, OnUserType {

    private PfrfEditText militaryMonthInformation;
    private PfrfEditText childInformation;
    private PfrfEditText invalidMonthInformation;
    private PfrfEditText invalidDayInformation;
    private PfrfEditText selfEmploymentInformation;
    private PfrfEditText selfEmploymentIncomeInformation;
    private PfrfEditText combineInformation;
    private InfoEditText dontApplyInformation;
    private InfoEditText militaryYearInformation;
    private InfoEditText childCareInformation;
    private PfrfEditText invalidYearInformation;
    private InfoEditText employmentIncomeInformation;
    private InfoEditText employmentInformation;
    private TextView modelingFutureEmploymentSalary;
    private TextView workTypeInformation;
    private TextView selfEmploymentIncomeTitle;
    private View anchorWorkType;
    private LinearLayout selfEmploymentLayout;
    private LinearLayout employmentLayout;
    private LinearLayout combineLayout;
    private View anchorOps;
    private Button calculateButton;

    private ModelingFutureContract.Presenter presenter;

    /**
     * Passed to every calculate call; it is only assigned here, so the presenter always receives
     * 0.
     */
    private int opsVariantInt = 0;
    /**
     * Stays -1 until a popup pick; 0, 1 and 2 are the popup positions, and the display methods
     * below decide which sections each one shows.
     */
    private int workTypeInt = -1;

    /**
     * Opens the screen with no extras; all input comes from the user and from the cached
     * calculator item.
     */
    public static void startMe(Activity activity) {

        Intent intent = new Intent(activity, ModelingFutureActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_modeling_future);

        // Entry animation pair; onPause sets the reverse pair.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        anchorOps = findViewById(R.id.anchorOps);
        dontApplyInformation = findViewById(R.id.dontApplyInformation);
        militaryYearInformation = findViewById(R.id.militaryYearInformation);
        militaryMonthInformation = findViewById(R.id.militaryMonthInformation);
        childInformation = findViewById(R.id.childInformation);
        childCareInformation = findViewById(R.id.childCareInformation);
        invalidYearInformation = findViewById(R.id.invalidYearInformation);
        invalidMonthInformation = findViewById(R.id.invalidMonthInformation);
        invalidDayInformation = findViewById(R.id.invalidDayInformation);
        workTypeInformation = findViewById(R.id.workTypeInformation);
        anchorWorkType = findViewById(R.id.anchorWorkType);
        selfEmploymentLayout = findViewById(R.id.selfEmploymentLayout);
        selfEmploymentInformation = findViewById(R.id.selfEmploymentInformation);
        selfEmploymentIncomeInformation = findViewById(R.id.selfEmploymentIncomeInformation);
        employmentLayout = findViewById(R.id.employmentLayout);
        employmentInformation = findViewById(R.id.employmentInformation);
        employmentIncomeInformation = findViewById(R.id.employmentIncomeInformation);
        combineLayout = findViewById(R.id.combineLayout);
        combineInformation = findViewById(R.id.combineInformation);
        calculateButton = findViewById(R.id.calculateButton);
        selfEmploymentIncomeTitle = findViewById(R.id.selfEmploymentIncomeTitle);
        modelingFutureEmploymentSalary = findViewById(R.id.modelingFutureEmploymentSalary);

        // All work sections start hidden and only a popup pick shows any of them.
        employmentLayout.setVisibility(View.GONE);
        selfEmploymentLayout.setVisibility(View.GONE);
        combineLayout.setVisibility(View.GONE);

        workTypeInformation.setOnClickListener(view -> showWorkTypeMenu());

        // The cache must already hold an item: its commonItem is read below with no null check.
        CalculatorItem item = CalculatorCashManager.getInstance().getCalculatorItem();

        // Enabled only in the popup click handler, so calculate cannot run while workTypeInt is
        // still -1.
        calculateButton.setEnabled(false);

        // The lambda reads presenter when tapped, after onCreate has assigned it below. Both
        // income texts have their spaces removed before they reach the presenter; all other fields
        // go as typed. Every work field is sent whatever the type, and the display methods clear
        // the fields of hidden sections on each switch.
        calculateButton.setOnClickListener(view -> {
            presenter.calculate(
                    opsVariantInt,
                    dontApplyInformation.getText(),
                    militaryYearInformation.getText(),
                    militaryMonthInformation.getText(),
                    childInformation.getText(),
                    childCareInformation.getText(),
                    invalidYearInformation.getText(),
                    invalidMonthInformation.getText(),
                    invalidDayInformation.getText(),
                    workTypeInt,
                    employmentIncomeInformation.getText().replace(" ", ""),
                    employmentInformation.getText(),
                    selfEmploymentIncomeInformation.getText().replace(" ", ""),
                    selfEmploymentInformation.getText(),
                    combineInformation.getText()
            );
        });

        // Fetches the item again from the same cache; the presenter keeps it for the MROT check
        // and for the pension calculation.
        presenter = new ModelingFuturePresenter(this, CalculatorCashManager.getInstance().getCalculatorItem());

        // setFilters replaces any filters already on a field; a LengthFilter of 2 limits years to
        // two characters, so 99 at most.
        militaryYearInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        // Month, child, care, day and dont-apply fields use InputFilterMinMax with the bounds
        // passed here, e.g. 0 and 12 for months and 0 and 365 for days.
        militaryMonthInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 12)});

        childInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 12)});
        childCareInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 60)});

        invalidYearInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        invalidMonthInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 12)});
        invalidDayInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 365)});

        dontApplyInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilterMinMax(0, 40)});

        employmentInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        selfEmploymentInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        combineInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        // поле employmentIncomeInformation
        employmentIncomeInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        // Whatever this watcher does to the text, the click handler strips spaces from it before
        // the presenter parses it.
        employmentIncomeInformation.getInputEditText().addTextChangedListener(new NumberTextWatcher(employmentIncomeInformation.getInputEditText()));
        // Set after the filters and the watcher; this input type makes the keyboard offer digits
        // and a decimal separator.
        employmentIncomeInformation.getInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // поле selfEmploymentIncomeInformation
        selfEmploymentIncomeInformation.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        // Same setup as the employment income field, including the space stripping on calculate.
        selfEmploymentIncomeInformation.getInputEditText().addTextChangedListener(new NumberTextWatcher(selfEmploymentIncomeInformation.getInputEditText()));
        selfEmploymentIncomeInformation.getInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


        // Inserts the VSkoef coefficient from the cached item, as text, into the military hint.
        militaryYearInformation.setInformationText(getString(
                R.string.future_pension_military_information,
                String.valueOf(item.commonItem.VSkoef)
        ));

        // Prepared with the current year and MROT; showEmployerPaymentsError builds the same
        // string again each time before showing it.
        employmentIncomeInformation.setErrorString(getString(R.string.payment_error, DateUtils.getCurrentYear(), item.commonItem.MROT + ""));

        // The activity listens to every input field, and each typing event ends in userType below.
        dontApplyInformation.setOnUserTypeListener(this);
        militaryYearInformation.setOnUserTypeListener(this);
        militaryMonthInformation.setOnUserTypeListener(this);
        childInformation.setOnUserTypeListener(this);
        childCareInformation.setOnUserTypeListener(this);
        invalidYearInformation.setOnUserTypeListener(this);
        invalidMonthInformation.setOnUserTypeListener(this);
        invalidDayInformation.setOnUserTypeListener(this);
        selfEmploymentInformation.setOnUserTypeListener(this);
        selfEmploymentIncomeInformation.setOnUserTypeListener(this);
        employmentInformation.setOnUserTypeListener(this);
        employmentIncomeInformation.setOnUserTypeListener(this);
        combineInformation.setOnUserTypeListener(this);

        selfEmploymentIncomeTitle.setText(getString(R.string.future_pension_self_employment_income_title, DateUtils.getCurrentYear()));
        modelingFutureEmploymentSalary.setText(getString(R.string.future_pension_employment_income_title, DateUtils.getCurrentYear()));

        // Arguments fill the format slots in order: the current year, FIKS from the cached item,
        // then two literal percent signs.
        dontApplyInformation.setInformationText(getString(
                R.string.future_pension_dont_apply_information,
                DateUtils.getCurrentYear(),
                String.valueOf(CalculatorCashManager.getInstance().getCalculatorItem().commonItem.FIKS),
                "%",
                "%"
        ));

        // The rate "22%" is a fixed literal here, with ZPM from the cached item as the second
        // argument.
        employmentIncomeInformation.setInformationText(getString(
                R.string.future_pension_employment_income_information,
                "22%",
                String.valueOf(CalculatorCashManager.getInstance().getCalculatorItem().commonItem.ZPM)
        ));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Sets the exit animation, the reverse of the entry pair set in onCreate.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Builds a new popup on each tap of the work-type field, anchored to anchorWorkType and
     * listing the work_type string array.
     */
    private void showWorkTypeMenu() {

        String[] data = getResources().getStringArray(R.array.work_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.time_item_layout, data);

        adapter.setDropDownViewResource(R.layout.time_item_layout);

        ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(anchorWorkType);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {

            // Only positions 0 to 2 change workTypeInt and the visible sections; the lines after
            // this chain run for any position.
            if (position == 0) {
                workTypeInt = 0;
                displayEmploymentInformation();
            } else if (position == 1) {
                workTypeInt = 1;
                displaySelfEmploymentInformation();
            } else if (position == 2) {
                workTypeInt = 2;
                displayCombineInformation();
            }

            // From here on calculate can run, and the label shows the chosen entry.
            calculateButton.setEnabled(true);
            workTypeInformation.setText(data[position]);
            listPopupWindow.dismiss();
        });
        listPopupWindow.show();
    }

    /**
     * Shows only the employment section. Like the other two display methods, it clears all five
     * work fields, so switching type discards what was typed, and it hides the errors of both
     * employment fields.
     */
    private void displayEmploymentInformation() {
        selfEmploymentLayout.setVisibility(View.GONE);
        employmentLayout.setVisibility(View.VISIBLE);
        combineLayout.setVisibility(View.GONE);
        employmentInformation.clear();
        employmentIncomeInformation.clear();
        selfEmploymentIncomeInformation.clear();
        selfEmploymentInformation.clear();
        combineInformation.clear();
        employmentIncomeInformation.showError(false);
        employmentInformation.showError(false);

    }

    /**
     * Shows only the self-employment section, with the same clearing and error reset.
     */
    private void displaySelfEmploymentInformation() {
        selfEmploymentLayout.setVisibility(View.VISIBLE);
        employmentLayout.setVisibility(View.GONE);
        combineLayout.setVisibility(View.GONE);
        employmentInformation.clear();
        employmentIncomeInformation.clear();
        selfEmploymentIncomeInformation.clear();
        selfEmploymentInformation.clear();
        combineInformation.clear();
        employmentIncomeInformation.showError(false);
        employmentInformation.showError(false);

    }

    /**
     * Shows all three sections at once (position 2), with the same clearing and error reset.
     */
    private void displayCombineInformation() {
        selfEmploymentLayout.setVisibility(View.VISIBLE);

        employmentLayout.setVisibility(View.VISIBLE);
        combineLayout.setVisibility(View.VISIBLE);
        employmentInformation.clear();
        employmentIncomeInformation.clear();
        selfEmploymentIncomeInformation.clear();
        selfEmploymentInformation.clear();
        combineInformation.clear();
        employmentIncomeInformation.showError(false);
        employmentInformation.showError(false);

    }

    /**
     * Called by the presenter when the employment income is below MROT; it rebuilds the message
     * with the current year and MROT before showing it.
     */
    @Override
    public void showEmployerPaymentsError() {
        employmentIncomeInformation.setErrorString(getString(R.string.payment_error, DateUtils.getCurrentYear(), CalculatorCashManager.getInstance().getCalculatorItem().commonItem.MROT + ""));
        employmentIncomeInformation.showError(true);
    }

    /**
     * Called by the presenter when the employment career length is 0 or above 60.
     */
    @Override
    public void showEmployerCareerLengthError() {
        employmentInformation.setErrorString(getString(R.string.work_error));
        employmentInformation.showError(true);
    }

    /**
     * Passes the four presenter results straight to the result screen in the same order.
     */
    @Override
    public void showResult(float pensionPoints, float pensionSum, float workTime, float workTimeAll) {
        ResultPensionActivity.startMe(this, pensionPoints, pensionSum, workTime, workTimeAll);
    }

    /**
     * Forwards each typing event to onUserInteraction, the hook the platform calls on touch and
     * key input.
     */
    @Override
    public void userType() {
        onUserInteraction();
    }

}

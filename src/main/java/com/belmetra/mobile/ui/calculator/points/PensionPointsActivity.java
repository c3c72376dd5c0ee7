/*
 * Shows a single-field calculator: each edit of the amount field is stripped of spaces and passed
 * to PensionPointsPresenter, which calls back showPensionPoints and showError on this activity.
 * The presenter is built from the MROT, ZPM and KpkMax values of the cached CalculatorCashManager
 * item. The same item supplies the numbers shown in the help text and the error text. Typing in
 * the field is also reported as user interaction through the OnUserType callback.
 */
package com.belmetra.mobile.ui.calculator.points;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.TextView;

import com.belmetra.mobile.DateUtils;
import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.calculator.view.InfoEditText;
import com.belmetra.mobile.ui.utils.CalculatorCashManager;
import com.belmetra.mobile.ui.utils.NumberTextWatcher;
import com.belmetra.mobile.ui.utils.OnUserType;
import com.belmetra.mobile.ui.utils.TextWatcherAdapter;

import java.text.DecimalFormat;

public final class PensionPointsActivity extends BaseActivity implements PensionPointsContract.View,
        OnUserType {

    private PensionPointsPresenter presenter;
    private InfoEditText pensionInfoEditText;
    private TextView pensionPointsAmount;
    /**
     * Formats results with at most two fraction digits, set in onCreate; for example 5.126 shows
     * as 5.13.
     */
    private DecimalFormat df = new DecimalFormat();

    public static void startMe(final Activity activity) {
        final Intent intent = new Intent(activity, PensionPointsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slide-in animation on entry; onPause sets the matching slide-out.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        setContentView(R.layout.a_pension_points);

        setTitle(getString(R.string.pension_points_title, DateUtils.getCurrentYear()));

        pensionInfoEditText = findViewById(R.id.pensionInfoEditText);
        pensionPointsAmount = findViewById(R.id.pensionPointsAmount);

        // Shows 0 until the first edit produces a result.
        pensionPointsAmount.setText(String.valueOf(0));

        pensionInfoEditText.addTextChangeListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Spaces are removed so that digits separated by spaces still parse as one number.
                // The presenter field is read on each call, so the listener uses the instance
                // assigned just below.
                presenter.calculatePoints(charSequence.toString().replace(" ", ""));
            }
        });

        presenter = new PensionPointsPresenter(this, new PensionPointsArg.Builder()
                .setMROT(CalculatorCashManager.getInstance().getCalculatorItem().commonItem.MROT)
                .setZPM(CalculatorCashManager.getInstance().getCalculatorItem().commonItem.ZPM)
                .setKpkMax(CalculatorCashManager.getInstance().getCalculatorItem().commonItem.KPKmax)
                .build());

        // Caps the raw text at 15 characters, counting any spaces in it.
        pensionInfoEditText.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        pensionInfoEditText.getInputEditText().addTextChangedListener(new NumberTextWatcher(pensionInfoEditText.getInputEditText()));
        pensionInfoEditText.getInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        df.setMaximumFractionDigits(2);

        pensionInfoEditText.setInformationText(getString(R.string.pension_points_help, DateUtils.getCurrentYear(),
                CalculatorCashManager.getInstance().getCalculatorItem().commonItem.KPKmax + "",
                DateUtils.getCurrentYear(),
                CalculatorCashManager.getInstance().getCalculatorItem().commonItem.MROT + ""));

        pensionInfoEditText.setOnUserTypeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void showError(boolean show) {
        // The message text is set on every call and only its visibility follows show, so hiding
        // the error leaves the text ready for the next one.
        pensionInfoEditText.getInputLayout().setError(getString(R.string.pension_points_error,
                DateUtils.getCurrentYear(), CalculatorCashManager.getInstance().getCalculatorItem().commonItem.MROT + ""));
        pensionInfoEditText.getInputLayout().setErrorEnabled(show);
    }

    @Override
    public void showPensionPoints(float points) {
        pensionPointsAmount.setText(df.format(points));
    }

    @Override
    public void userType() {
        // Forwards typing in the field to the activity's user-interaction hook.
        onUserInteraction();
    }
}

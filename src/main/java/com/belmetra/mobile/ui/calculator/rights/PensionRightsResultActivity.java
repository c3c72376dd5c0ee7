/*
 * Displays the experience and points passed in the start intent, each formatted with at most two
 * fraction digits.
 */
package com.belmetra.mobile.ui.calculator.rights;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.BaseActivity;

import java.text.DecimalFormat;

public class PensionRightsResultActivity extends BaseActivity {

    /**
     * Intent extra keys shared by startMe and onCreate; both values are passed as floats.
     */
    private static final String EXPERIENCE_ARG = "EXPERIENCE_ARG";
    private static final String POINTS_ARG = "POINTS_ARG";

    private DecimalFormat df = new DecimalFormat();

    public static void startMe(Activity activity, float experience, float points) {
        Intent intent = new Intent(activity, PensionRightsResultActivity.class);
        intent.putExtra(EXPERIENCE_ARG, experience);
        intent.putExtra(POINTS_ARG, points);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_pension_rights_result);

        // Slides in on entry and, from onPause, slides out the other way, matching the other
        // calculator screens.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        TextView experienceTextView = findViewById(R.id.insuranceExperience);
        TextView pointsTextView = findViewById(R.id.pensionPoints);

        df.setMaximumFractionDigits(2);

        // A missing extra reads as 0, so starting this screen without startMe shows 0 for both
        // values.
        experienceTextView.setText(df.format(getIntent().getFloatExtra(EXPERIENCE_ARG, 0)));
        pointsTextView.setText(df.format(getIntent().getFloatExtra(POINTS_ARG, 0)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}

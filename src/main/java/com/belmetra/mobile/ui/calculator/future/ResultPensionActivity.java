/*
 * Shows the result of a future-pension calculation. startMe packs four floats into an Intent, and
 * onCreate reads them back, formats them with at most two fraction digits and fills the result
 * views. Two separate threshold chains then run, each keyed on whole values of workTimeAll. If
 * either chain matches, the common-information text is shown in place of the detailed information
 * layout. Slide animations are set when the screen opens and when it pauses.
 */
package com.belmetra.mobile.ui.calculator.future;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.BaseActivity;

import java.text.DecimalFormat;

public class ResultPensionActivity extends BaseActivity {

    /**
     * Extra keys shared by startMe and onCreate; if a key differs between the two sides, the read
     * falls back to 0.
     */
    private static final String PENSION_POINTS_ARG = "PENSION_POINTS_ARG";
    private static final String PENSION_SUM_ARG = "PENSION_SUM_ARG";
    private static final String WORK_TIME_ARG = "WORK_TIME_ARG";
    private static final String WORK_TIME_ALL_ARG = "WORK_TIME_ALL_ARG";

    /**
     * Uses the default locale pattern, so trailing zeros are dropped: 15.0 shows as "15".
     */
    private DecimalFormat df;

    /**
     * Starts this screen from the given activity; the four values travel as float extras and are
     * the only input the screen reads.
     */
    public static void startMe(Activity activity, float pensionPoints, float pensionSum, float workTime, float workTimeAll) {

        Intent intent = new Intent(activity, ResultPensionActivity.class);
        intent.putExtra(PENSION_POINTS_ARG, pensionPoints);
        intent.putExtra(PENSION_SUM_ARG, pensionSum);
        intent.putExtra(WORK_TIME_ARG, workTime);
        intent.putExtra(WORK_TIME_ALL_ARG, workTimeAll);
        activity.startActivity(intent);
    }

    public ResultPensionActivity() {
        df = new DecimalFormat();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Entry uses the left-sliding pair; onPause sets the right-sliding pair for leaving.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        setContentView(R.layout.a_result_pension);

        TextView pensionPointsView = findViewById(R.id.pensionPoints);
        TextView insuranceSumView = findViewById(R.id.insuranceSum);
        TextView overallExperienceView = findViewById(R.id.overallExperience);
        TextView commonInformationView = findViewById(R.id.commonInformation);
        LinearLayout informationLayout = findViewById(R.id.informationLayout);

        // Each value falls back to 0 when its extra is absent; with all four at 0 the first branch
        // of both chains matches (0 < 9 and 0 < 13.8), so the common text is shown.
        float pensionPoints = getIntent().getFloatExtra(PENSION_POINTS_ARG, 0);
        float pensionSum = getIntent().getFloatExtra(PENSION_SUM_ARG, 0);
        float workTime = getIntent().getFloatExtra(WORK_TIME_ARG, 0);
        float workTimeAll = getIntent().getFloatExtra(WORK_TIME_ALL_ARG, 0);

        // Applies to every format call below, so 1234.567 shows as 1234.57 with the locale's
        // grouping, e.g. "1,234.57" in an English locale.
        df.setMaximumFractionDigits(2);

        pensionPointsView.setText(df.format(pensionPoints));
        insuranceSumView.setText(df.format(pensionSum));
        overallExperienceView.setText(df.format(workTime));
        // Fills the string resource's arguments with workTime and then pensionPoints, in that
        // order.
        commonInformationView.setText(getString(R.string.result_pension_common_information, df.format(workTime), df.format(pensionPoints)));
        // Hidden by default; only the branches below make it visible, and nothing hides it again
        // once either chain has matched.
        commonInformationView.setVisibility(View.GONE);

        // The work-time threshold is 9 plus workTimeAll, e.g. workTimeAll 3 needs workTime under
        // 12, up to 15 at 6; 7 keeps 15. A workTimeAll above 7 never matches here.
        if (workTimeAll == 0 && workTime < 9) {
            commonInformationView.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);
        } else if (workTimeAll == 1 && workTime < 10) {
            commonInformationView.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);
        } else if (workTimeAll == 2 && workTime < 11) {
            commonInformationView.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);
        } else if (workTimeAll == 3 && workTime < 12) {
            commonInformationView.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);
        } else if (workTimeAll == 4 && workTime < 13) {
            commonInformationView.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);
        } else if (workTimeAll == 5 && workTime < 14) {
            commonInformationView.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);
        } else if (workTimeAll == 6 && workTime < 15) {
            commonInformationView.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);
        } else if (workTimeAll == 7 && workTime < 15) {
            commonInformationView.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);

        }

        // This chain runs whatever the work-time chain decided. Its limit is 13.8 plus 2.4 per
        // workTimeAll step up to 6 (3 gives 21.0), and 30.0 at 7. workTimeAll must equal a whole
        // value exactly, so 2.5 or 8 matches no branch in either chain. pensionPoints is widened
        // to double here, so a float holding 13.8f, which lies just above the double 13.8, is not
        // under it.
        if (workTimeAll == 0 && pensionPoints < 13.8) {
            commonInformationView.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);
        } else if (workTimeAll == 1 && pensionPoints < 16.2) {
            commonInformationView.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);
        } else if (workTimeAll == 2 && pensionPoints < 18.6) {
            commonInformationView.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);
        } else if (workTimeAll == 3 && pensionPoints < 21.0) {
            commonInformationView.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);
        } else if (workTimeAll == 4 && pensionPoints < 23.4) {
            commonInformationView.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);
        } else if (workTimeAll == 5 && pensionPoints < 25.8) {
            commonInformationView.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);
        } else if (workTimeAll == 6 && pensionPoints < 28.2) {
            commonInformationView.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);
        } else if (workTimeAll == 7 && pensionPoints < 30.0) {
            commonInformationView.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Sets the exit animation as the screen leaves, the reverse of the entry pair set in
        // onCreate.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}

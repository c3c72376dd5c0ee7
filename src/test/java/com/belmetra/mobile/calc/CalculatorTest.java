/*
 * Drives the pension calculator screens under Robolectric against the test server, checking that
 * the calculator hub loads calculation parameters (plus the personal part once signed in), shows a
 * dialog when the server answers with an error and reuses loaded parameters offline. It also
 * checks that each calculator form turns typed and picked inputs into the expected points, sum and
 * experience. Every test first opens the hub from a dashboard entry through openHub, and tests
 * that build a calculator activity directly still call openHub beforehand so the parameters are
 * already loaded. The input helpers reach the EditText and TextInputLayout inside composite
 * fields, pick rows from list popups, and idle the main looper after each action so listeners and
 * validation run before the assertions.
 */
package com.belmetra.mobile.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belmetra.mobile.AppTestBase;
import com.belmetra.mobile.DateUtils;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.ApiConfig;
import com.belmetra.mobile.api.json.calculator.CalculatorItem;
import com.belmetra.mobile.ui.calculator.ChooseCalculatorActivity;
import com.belmetra.mobile.ui.calculator.future.FuturePensionActivity;
import com.belmetra.mobile.ui.calculator.future.FutureRegisterPensionActivity;
import com.belmetra.mobile.ui.calculator.future.ResultPensionActivity;
import com.belmetra.mobile.ui.calculator.modeling.ModelingFutureActivity;
import com.belmetra.mobile.ui.calculator.points.PensionPointsActivity;
import com.belmetra.mobile.ui.calculator.rights.PensionRightsActivity;
import com.belmetra.mobile.ui.calculator.rights.PensionRightsResultActivity;
import com.belmetra.mobile.ui.dialog.CalcParamsDialog;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.utils.CalculatorCashManager;
import com.google.android.material.textfield.TextInputLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The calculators against the server's parameters (stubs/server/data/settings.json, calcCommon:
 * FIKS 6000, BPKop [1,1.1,1.2], SPKop [1,1.2,1.5], CPK 100, ZPM 1e6, MROT 12000, KNPG[0] 1,
 * IPKtrud2015max[0] [7.39,7.83,8.26], KD [1.8,3.6,..], VSkoef 1.8, CRkoef 1.8, FIKSIP 10000,
 * MSSV 1600, GDmax 300000, SVGDkoeff[0] 1, KPKmax 10) and the demo citizen's personal part
 * (gender 1, 15.03.1970, IPK 45.5, seniority 20 y 6 m 0 d). Expected numbers are worked by hand.
 */
public class CalculatorTest extends AppTestBase {

    @Test
    public void guestHubLoadsParametersAndShowsItsEntries() {
        // The guest dashboard entry opens the hub; openHub returns only after the parameter
        // request was posted and the entry layout became visible.
        ChooseCalculatorActivity hub = openHub(R.id.dashboardNotAuthorizedCalculator);

        // The guest hub must show exactly these two entries, in this order: future pension and
        // pension points for the current year.
        assertEquals(Arrays.asList("Расчёт будущей пенсии", hub.getString(R.string.choose_calculator_pension_points,
                DateUtils.getCurrentYear())), visibleTexts(hub.findViewById(R.id.calculatorLayout)));
        // The loaded parameters are kept in the CalculatorCashManager singleton, so later screens
        // and assertions read them from there.
        CalculatorItem item = CalculatorCashManager.getInstance().getCalculatorItem();
        assertEquals(12000f, item.commonItem.MROT, 0);
        // A guest has no session, so the cached item carries the common part (MROT 12000 from
        // calcCommon) but no personal part.
        assertNull(item.personalItem);
        hub.findViewById(R.id.futurePension).performClick();
        // For a guest the future-pension entry opens FuturePensionActivity, whereas a signed-in
        // user gets FutureRegisterPensionActivity.
        startNext(FuturePensionActivity.class);
    }

    @Test
    public void signedInHubLoadsPersonalPartWithTheSession() throws Exception {
        signIn("1234");
        // Signed in, the hub is reached through the authorized dashboard list and its parameter
        // load also fills the personal part.
        ChooseCalculatorActivity hub = openHub(R.id.dashboardAuthorizedListCalc);

        assertEquals(View.VISIBLE, hub.findViewById(R.id.futurePension).getVisibility());
        // The demo citizen's IPK of 45.5 arrives with the session's parameters.
        assertEquals(45.5f, CalculatorCashManager.getInstance().getCalculatorItem().personalItem.currentIPK, 0);
        hub.findViewById(R.id.futurePension).performClick();
        startNext(FutureRegisterPensionActivity.class);
    }

    @Test
    public void hubShowsCalcParamsDialogWhenServerFails() {
        // MainActivity is built before the URL switch, so only the hub's own request hits the
        // failing path.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // every call now gets a JSON-RPC error (a closed port would be answered from the app's offline cache)
        ApiConfig.setServerUrl(server.url() + "/down");
        main.findViewById(R.id.dashboardNotAuthorizedCalculator).performClick();
        // The hub still starts even though its parameter call is going to fail.
        ChooseCalculatorActivity hub = startNext(ChooseCalculatorActivity.class);

        // The dialog appears only after the failed call returns, so the test polls for it.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CalcParamsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The recorded request carries the /down prefix, which shows that the hub really called
        // the failing URL.
        assertTrue(server.requests().contains("POST /down/api/v1.0/servicePensCalc/rpc getCalcParams"));
        // On failure the entries stay hidden and nothing is cached, which is why the offline test
        // below loads parameters online first.
        assertEquals(View.GONE, hub.findViewById(R.id.calculatorLayout).getVisibility());
        assertNull(CalculatorCashManager.getInstance().getCalculatorItem());
    }

    @Test
    public void hubOfflineShowsEntriesFromCachedParameters() {
        // Loads and caches the parameters online, so a second hub has something to show without a
        // network.
        openHub(R.id.dashboardNotAuthorizedCalculator);
        // With no active network info the app sees itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The request count taken here lets the final assertion prove that the offline hub made no
        // server call.
        int calls = server.requests().size();

        ChooseCalculatorActivity hub = Robolectric.buildActivity(ChooseCalculatorActivity.class).setup().get();
        // Runs whatever the new hub posted on creation before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hub.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.calculatorLayout).getVisibility());
        // The same request count as before means the entries came from the cached parameters
        // alone.
        assertEquals(calls, server.requests().size());
    }

    @Test
    public void pensionPointsFromYearlyIncome() {
        ChooseCalculatorActivity hub = openHub(R.id.dashboardNotAuthorizedCalculator);
        hub.findViewById(R.id.pensionPoints).performClick();
        PensionPointsActivity points = startNext(PensionPointsActivity.class);
        TextView amount = points.findViewById(R.id.pensionPointsAmount);

        // type replaces the whole text; the field regroups the digits with a space, so "500000"
        // reads "500 000".
        type(points, R.id.pensionInfoEditText, "500000");
        assertEquals("500 000", text(points, R.id.pensionInfoEditText));
        // The expected points follow income / 1 000 000 × 10: 500000 gives 5, 12000 gives 0.12,
        // and 2000000 gives 20, which is shown as 10.
        assertEquals("5", amount.getText().toString());
        type(points, R.id.pensionInfoEditText, "12000");
        assertEquals("0.12", amount.getText().toString());
        type(points, R.id.pensionInfoEditText, "2000000");
        assertEquals("10", amount.getText().toString()); // 20 capped at KPKmax
        assertFalse(layout(points, R.id.pensionInfoEditText).isErrorEnabled());

        // 11999 is one below MROT 12000, so the points read 0 and the field turns its error on.
        type(points, R.id.pensionInfoEditText, "11999");
        assertEquals("0", amount.getText().toString());
        assertTrue(layout(points, R.id.pensionInfoEditText).isErrorEnabled());
        // The message is formatted with the current year and MROT printed as a float, hence
        // "12000.0".
        assertEquals(points.getString(R.string.pension_points_error, DateUtils.getCurrentYear(), "12000.0"),
                layout(points, R.id.pensionInfoEditText).getError().toString());
    }

    @Test
    public void futurePensionGuestEmployment() {
        ChooseCalculatorActivity hub = openHub(R.id.dashboardNotAuthorizedCalculator);
        hub.findViewById(R.id.futurePension).performClick();
        FuturePensionActivity form = startNext(FuturePensionActivity.class);

        // These forms open their pickers when the inner EditText is touched; row 0 of the gender
        // popup is "Мужской".
        touch(form, R.id.genderEditText);
        pick(0);
        assertEquals("Мужской", text(form, R.id.genderEditText));
        touch(form, R.id.birthDayInformation);
        // The date picker is found by the library's default tag on the framework fragment manager,
        // not the support one.
        DatePickerDialog picker = (DatePickerDialog) form.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The month is zero-based, so 2 selects March and the field reads 15.03.1970.
        picker.onDayOfMonthSelected(1970, 2, 15);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("15.03.1970", text(form, R.id.birthDayInformation));

        // With gender and birth date set but no work type yet, calculation is still disabled.
        assertFalse(form.findViewById(R.id.calculateButton).isEnabled());
        form.findViewById(R.id.workTypeInformation).performClick();
        // Row 0 of the work-type popup is plain employment, which the fields typed next belong to.
        pick(0);
        type(form, R.id.militaryYear, "2");
        type(form, R.id.childInformation, "2");
        type(form, R.id.childCare, "1");
        type(form, R.id.employmentInformation, "10");
        type(form, R.id.employmentIncomeInformation, "800000");
        form.findViewById(R.id.calculateButton).performClick();

        // KF 80*7/10 + 7.39+7.83+8 = 79.22; NK 1*(1.8+3.6) + 2*1.8 = 9; IPK 88.22; 6000 + 8822; Os 10+2+2
        ResultPensionActivity result = startNext(ResultPensionActivity.class);
        // Besides the worked IPK, the sum is shown with a comma thousands separator, and the
        // under-threshold notice stays hidden.
        assertResult(result, "88.22", "14,822", "14", false);
    }

    @Test
    public void futurePensionSignedInSelfEmployment() throws Exception {
        signIn("1234");
        ChooseCalculatorActivity hub = openHub(R.id.dashboardAuthorizedListCalc);
        hub.findViewById(R.id.futurePension).performClick();
        FutureRegisterPensionActivity form = startNext(FutureRegisterPensionActivity.class);

        // The registered form comes prefilled from the personal part; the IPK is shown with a
        // comma decimal, "45,5", while result screens use a dot.
        assertEquals("45,5", text(form, R.id.currentIpk));
        assertEquals("Мужской", text(form, R.id.genderEditText));
        assertEquals("15.03.1970", text(form, R.id.birthDayInformation));
        assertEquals("20", text(form, R.id.insuranceExperienceYear));
        assertEquals("6", text(form, R.id.insuranceExperienceMonth));

        form.findViewById(R.id.workTypeInformation).performClick();
        // Row 1 of the work-type popup is self-employment, which the income and years below feed.
        pick(1);
        type(form, R.id.invalidYearInformation, "1");
        type(form, R.id.dontApplyInformation, "1");
        type(form, R.id.selfEmploymentInformation, "5");
        type(form, R.id.selfEmploymentIncomeInformation, "1340000");
        form.findViewById(R.id.calculateButton).performClick();

        // SVGD (31200 + 10400)/26 = 1600 -> 10/yr; KF 50*2/5 + 7.39+7.83+8.26 = 43.48;
        // IPK (43.48 + 1.8 + 45.5)*1.2 = 108.936; 6000*1.1 + 10893.6; Os 5 + 1 + 20.5
        ResultPensionActivity result = startNext(ResultPensionActivity.class);
        // 108.936 is displayed rounded to 108.94, the sum 6600 + 10893.6 = 17493.6 keeps its one
        // decimal, and the experience is 26.5 years.
        assertResult(result, "108.94", "17,493.6", "26.5", false);
    }

    @Test
    public void pensionRightsTodayFromOwnScreen() throws Exception {
        signIn("1234");
        // Called only so that the parameters and the personal part are loaded before the rights
        // screen is built directly.
        openHub(R.id.dashboardAuthorizedListCalc);
        PensionRightsActivity form = Robolectric.buildActivity(PensionRightsActivity.class).setup().get();

        // The rights screen is prefilled from the same personal part as the registered
        // future-pension form.
        assertEquals("45,5", text(form, R.id.currentIpk));
        assertEquals("Мужской", text(form, R.id.genderInformation));
        type(form, R.id.childInformation, "2");
        type(form, R.id.childYearInformation, "1");
        type(form, R.id.invalidYearInformation, "1");
        type(form, R.id.invalidMonthInformation, "6");
        // Row 0 of the military popup reveals the military years field, which stays part of the
        // calculation.
        touch(form, R.id.militaryVariant);
        pick(0);
        assertEquals(View.VISIBLE, form.findViewById(R.id.militaryLayout).getVisibility());
        type(form, R.id.militaryYearInformation, "2");
        form.findViewById(R.id.calculateButton).performClick();

        // points 45.5 + 2*1.8 + 1.5*1.8 + 1*(1.8+3.6) = 57.2; years 2 + 1.5 + 2*1 + 20.5 = 26
        PensionRightsResultActivity result = startNext(PensionRightsResultActivity.class);
        assertEquals("26", text(result, R.id.insuranceExperience));
        assertEquals("57.2", text(result, R.id.pensionPoints));
    }

    @Test
    public void modelingCombinedWorkFromOwnScreen() {
        // Loads the guest parameters that the directly built modeling screen needs.
        openHub(R.id.dashboardNotAuthorizedCalculator);
        ModelingFutureActivity form = Robolectric.buildActivity(ModelingFutureActivity.class).setup().get();

        form.findViewById(R.id.workTypeInformation).performClick();
        // Row 2 of the work-type popup is combined work, which shows both the employment and the
        // self-employment fields.
        pick(2);
        // Income below MROT with no years entered must give errors on both fields and open no
        // result screen.
        type(form, R.id.employmentIncomeInformation, "11999");
        form.findViewById(R.id.calculateButton).performClick();
        assertEquals(form.getString(R.string.work_error), layout(form, R.id.employmentInformation).getError().toString());
        assertTrue(layout(form, R.id.employmentIncomeInformation).isErrorEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());

        type(form, R.id.employmentInformation, "10");
        type(form, R.id.employmentIncomeInformation, "800000");
        type(form, R.id.selfEmploymentInformation, "5");
        type(form, R.id.selfEmploymentIncomeInformation, "1340000");
        // The combined years reduce the self-employment points and the overall experience, as
        // worked in the comment below.
        type(form, R.id.combineInformation, "2");
        form.findViewById(R.id.calculateButton).performClick();

        // (80 - 16) + (50 - 50*2/5) + min(10, 36/2)*2 = 114; 6000 + 11400; Os 10+5-2
        ResultPensionActivity result = startNext(ResultPensionActivity.class);
        // 114 points give 6000 + 11400 = 17400, and the experience is 10 + 5 − 2 = 13 years.
        assertResult(result, "114", "17,400", "13", false);
    }

    @Test
    public void futurePensionChecksIncomeCareerAndFieldRanges() {
        ChooseCalculatorActivity hub = openHub(R.id.dashboardNotAuthorizedCalculator);
        hub.findViewById(R.id.futurePension).performClick();
        FuturePensionActivity form = startNext(FuturePensionActivity.class);
        touch(form, R.id.genderEditText);
        // Row 1 of the gender popup is picked; the thresholds then come from the demo parameters
        // for that choice.
        pick(1);
        touch(form, R.id.birthDayInformation);
        ((DatePickerDialog) form.getFragmentManager().findFragmentByTag("Datepickerdialog")).notifyOnDateListener();
        form.findViewById(R.id.workTypeInformation).performClick();
        pick(0);

        // 61 years of work draws the work error, and 11999 is one below MROT, so the result screen
        // must not open.
        type(form, R.id.employmentInformation, "61");
        type(form, R.id.employmentIncomeInformation, "11999");
        form.findViewById(R.id.calculateButton).performClick();
        assertEquals(form.getString(R.string.work_error), layout(form, R.id.employmentInformation).getError().toString());
        assertTrue(layout(form, R.id.employmentIncomeInformation).isErrorEnabled());
        // The income error quotes the current year and MROT in float form, as on the
        // pension-points screen.
        assertEquals(form.getString(R.string.payment_error, DateUtils.getCurrentYear(), "12000.0"),
                layout(form, R.id.employmentIncomeInformation).getError().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // 3 years at 12000 only: 3 capped years min(7.39.., 0.12) = 0.36 points, under the 21.0 of year 3
        type(form, R.id.employmentInformation, "3");
        type(form, R.id.employmentIncomeInformation, "12000");
        form.findViewById(R.id.calculateButton).performClick();
        // 0.36 points add 36 to the fixed 6000, giving 6,036; the notice is shown because the
        // points stay under the year's requirement.
        assertResult(startNext(ResultPensionActivity.class), "0.36", "6,036", "3", true);

        // 7 years at the income cap: enough points for year 7 (30.0), yet 7 years of experience are under its 15
        type(form, R.id.employmentInformation, "7");
        type(form, R.id.employmentIncomeInformation, "2000000");
        form.findViewById(R.id.calculateButton).performClick();
        // 63.48 points give 6000 + 6348 = 12,348; the notice shows because 7 years of experience
        // fall short.
        assertResult(startNext(ResultPensionActivity.class), "63.48", "12,348", "7", true);

        // Each keystroke that would push a field past its limit is dropped, e.g. "13" in months
        // keeps "1" and "366" in days keeps "36".
        typeKeys(form, R.id.militaryMonthInformation, "13");
        typeKeys(form, R.id.militaryDayInformation, "366");
        typeKeys(form, R.id.childInformation, "13");
        typeKeys(form, R.id.childCare, "61");
        typeKeys(form, R.id.dontApplyInformation, "41");
        typeKeys(form, R.id.invalidYearInformation, "123");
        assertEquals(Arrays.asList("1", "36", "1", "6", "4", "12"), Arrays.asList(text(form, R.id.militaryMonthInformation),
                text(form, R.id.militaryDayInformation), text(form, R.id.childInformation), text(form, R.id.childCare),
                text(form, R.id.dontApplyInformation), text(form, R.id.invalidYearInformation)));
    }

    @Test
    public void pensionRightsRejectsUnparseableBirthDate() throws Exception {
        signIn("1234");
        openHub(R.id.dashboardAuthorizedListCalc);
        PensionRightsActivity form = Robolectric.buildActivity(PensionRightsActivity.class).setup().get();

        // The birth-date field expects dd.MM.yyyy as in "15.03.1970", so a slash-separated date
        // cannot be parsed.
        type(form, R.id.birthDayInformation, "15/03/1970");
        form.findViewById(R.id.calculateButton).performClick();

        // The parse failure marks the field with the birth-date error and starts no result screen.
        assertEquals(form.getString(R.string.birth_day_error), layout(form, R.id.birthDayInformation).getError().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // --- helpers ---

    private ChooseCalculatorActivity openHub(int dashboardEntry) {
        // Setup plus an idle lets MainActivity finish its startup work before a dashboard entry is
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the intents MainActivity may have started, so that startNext sees the hub.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(dashboardEntry).performClick();
        ChooseCalculatorActivity hub = startNext(ChooseCalculatorActivity.class);
        // The entry layout turns visible only once the parameters have loaded, which is the signal
        // the request finished.
        waitUntil(() -> hub.findViewById(R.id.calculatorLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, hub.findViewById(R.id.progressBar).getVisibility());
        // Every test that uses this helper thus also checks that the hub asked the server for its
        // calculation parameters.
        assertTrue(server.requests().contains("POST /api/v1.0/servicePensCalc/rpc getCalcParams"));
        return hub;
    }

    private static void assertResult(Activity result, String points, String sum, String experience, boolean notice) {
        // Compares the three texts as one list, so a failure shows points, sum and experience
        // together.
        assertEquals(Arrays.asList(points, sum, experience), Arrays.asList(text(result, R.id.pensionPoints),
                text(result, R.id.insuranceSum), text(result, R.id.overallExperience)));
        // The notice flag matches the visibility of the commonInformation block on the result
        // screen.
        assertEquals(notice, result.findViewById(R.id.commonInformation).getVisibility() == View.VISIBLE);
    }

    private static EditText input(Activity activity, int field) {
        // Form fields are composite views; the editable text lives in the child with id
        // inputEditText.
        return activity.findViewById(field).findViewById(R.id.inputEditText);
    }

    private static TextInputLayout layout(Activity activity, int field) {
        // The TextInputLayout in the same composite holds the error state and message that the
        // tests check.
        return activity.findViewById(field).findViewById(R.id.inputLayout);
    }

    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Accepts both plain TextViews and composite fields, reading the inner EditText in the
        // latter case.
        TextView textView = view instanceof TextView ? (TextView) view : view.findViewById(R.id.inputEditText);
        return textView.getText().toString();
    }

    private static void type(Activity activity, int field, String text) {
        input(activity, field).setText(text);
        // Idles the main looper so anything posted in reaction to the change runs before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types key by key, so the field's input filters judge each keystroke. */
    private static void typeKeys(Activity activity, int field, String keys) {
        EditText editText = input(activity, field);
        for (char key : keys.toCharArray()) {
            // Appending to the Editable one character at a time runs the filters on each partial
            // value, not on the whole string at once.
            editText.getText().append(key);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(Activity activity, int field) {
        // A bare ACTION_DOWN at 0,0 with zero times is enough to trigger the field's touch
        // handling that opens its picker.
        input(activity, field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a row of the list popup shown last. */
    private void pick(int position) {
        // Fails at once if no popup was shown, instead of clicking into nothing.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        ListView list = findView(popup.getContentView(), ListView.class::isInstance);
        // The row view is built from the adapter so the item listener receives a real view; the
        // row id is the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

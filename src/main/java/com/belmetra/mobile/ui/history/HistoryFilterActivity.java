/*
 * Lets the user pick which request statuses and which date range the history list is filtered by,
 * editing filter state held in fields of the PfrCoreApplication singleton. onCreate copies that
 * state into four switches and two date fields. A touch on a date field opens a date picker, and
 * onDateSet, checkDate and onCancel write the chosen or cleared bound back into the field and its
 * calendar. The first flag, set on each touch, tells those callbacks which of the two bounds is
 * being edited. applyFilter, reached from the apply button or Back, stores the screen's values
 * into the singleton and closes the activity.
 */
package com.belmetra.mobile.ui.history;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import com.belmetra.mobile.CustomDatePickerDialog;
import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.BaseActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class HistoryFilterActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener {


    private Button               apply;
    private Switch               registerSwitch;
    private Switch               inProgressSwitch;
    private Switch               finishSuccessSwitch;
    private Switch               finishErrorSwitch;
    private EditText             dateAfter;
    private EditText             dateBefore;
    /**
     * Calendar copies of the two date fields, used to open the picker on the current value and to
     * clamp one bound against the other; null means that bound is not set.
     */
    private GregorianCalendar    calendarAfter;
    private GregorianCalendar    calendarBefore;
    /**
     * True while the dateAfter field is being edited and false for dateBefore; it must be set
     * before the picker opens, since onDateSet, checkDate and onCancel all read it.
     */
    private boolean              first;
    /**
     * Parses the saved date strings; checkDate builds the same day.month.year layout by hand, so
     * the strings it writes can be parsed back here.
     */
    DateFormat                   df = new SimpleDateFormat("dd.MM.yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_history_filter);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        apply = findViewById(R.id.apply);
        registerSwitch = findViewById(R.id.registerSwitch);
        inProgressSwitch = findViewById(R.id.inProgressSwitch);
        finishSuccessSwitch = findViewById(R.id.finishSuccessSwitch);
        finishErrorSwitch = findViewById(R.id.finishErrorSwitch);
        dateBefore = findViewById(R.id.dateBefore);
        dateAfter = findViewById(R.id.dateAfter);

        registerSwitch.setChecked(PfrCoreApplication.getInstance().registerFilter);
        inProgressSwitch.setChecked(PfrCoreApplication.getInstance().inProgressFilter);
        finishErrorSwitch.setChecked(PfrCoreApplication.getInstance().errorFilter);
        finishSuccessSwitch.setChecked(PfrCoreApplication.getInstance().successFilter);
        // The saved text is shown even if it fails to parse; in that case the calendar stays null,
        // and the bound is neither clamped against nor used as the picker's start date.
        if (!PfrCoreApplication.getInstance().dateAfter.equals("")) {
            dateAfter.setText(PfrCoreApplication.getInstance().dateAfter);
            try {
                Date date = df.parse(PfrCoreApplication.getInstance().dateAfter);
                calendarAfter = new GregorianCalendar();
                calendarAfter.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        if (!PfrCoreApplication.getInstance().dateBefore.equals("")) {
            dateBefore.setText(PfrCoreApplication.getInstance().dateBefore);
            try {
                Date date = df.parse(PfrCoreApplication.getInstance().dateBefore);
                calendarBefore = new GregorianCalendar();
                calendarBefore.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        apply.setOnClickListener(v -> {
            applyFilter();
        });

        // Returning true consumes every touch, so the field's own touch handling never runs and
        // the date can only be changed through the picker.
        dateAfter.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                first = true;
                createDataPickerDialog();
            }
            return true;
        });
        dateBefore.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                first = false;
                createDataPickerDialog();
            }
            return true;
        });
    }

    public void applyFilter() {
        // When all four switches and both date strings match what is saved, nothing is stored and
        // historyReloaded is cleared.
        if (registerSwitch.isChecked() == PfrCoreApplication.getInstance().registerFilter &&
            inProgressSwitch.isChecked() == PfrCoreApplication.getInstance().inProgressFilter &&
            finishSuccessSwitch.isChecked() == PfrCoreApplication.getInstance().successFilter &&
            finishErrorSwitch.isChecked() == PfrCoreApplication.getInstance().errorFilter &&
            PfrCoreApplication.getInstance().dateBefore.equals(dateBefore.getText().toString()) &&
            PfrCoreApplication.getInstance().dateAfter.equals(dateAfter.getText().toString())){
            PfrCoreApplication.getInstance().historyReloaded = false;
        }else {
            PfrCoreApplication.getInstance().inProgressFilter = inProgressSwitch.isChecked();
            PfrCoreApplication.getInstance().registerFilter = registerSwitch.isChecked();
            PfrCoreApplication.getInstance().successFilter = finishSuccessSwitch.isChecked();
            PfrCoreApplication.getInstance().errorFilter = finishErrorSwitch.isChecked();
            PfrCoreApplication.getInstance().dateAfter = dateAfter.getText().toString();
            PfrCoreApplication.getInstance().dateBefore = dateBefore.getText().toString();
            // historyReloaded is set only if at least one switch is on: changing just a date with
            // all switches off saves the values but leaves it false.
            PfrCoreApplication.getInstance().historyReloaded = (registerSwitch.isChecked() || inProgressSwitch.isChecked() || finishSuccessSwitch.isChecked() || finishErrorSwitch.isChecked());
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through applyFilter, so leaving the screen by Back also saves the edited
        // filter.
        applyFilter();
        finish();
    }

    private void createDataPickerDialog() {
        Calendar calendar = null;
        if (first) {
            calendar = calendarAfter;
            // A different window animation style is chosen for each bound, set through a static
            // call on CustomDatePickerDialog before the dialog instance is created.
            CustomDatePickerDialog.setAnimation(R.style.MyAnimationRight_Window);
        } else {
            calendar = calendarBefore;
            CustomDatePickerDialog.setAnimation(R.style.MyAnimation_Window);
        }

        // With no stored calendar for this bound, the picker opens on today's date.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        CustomDatePickerDialog dpd = CustomDatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Registering this activity as the cancel listener makes a cancelled picker clear the
        // bound in onCancel.
        dpd.setOnCancelListener(this);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }
    /**
     * Takes no extras; the screen reads its starting state from the PfrCoreApplication singleton.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, HistoryFilterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        if (!first) {

            dateBefore.setText(checkDate(year, monthOfYear, dayOfMonth));
        } else {
            dateAfter.setText(checkDate(year, monthOfYear, dayOfMonth));
        }
    }
    /**
     * Returns the picked date, after adjustment, as zero-padded day.month.year, and stores the
     * adjusted calendar for the bound named by first.
     */
    private String checkDate(int year, int monthOfYear, int dayOfMonth){
        // Clamp the picked date to today and to the other bound of the range
        GregorianCalendar gdCurrent = new GregorianCalendar();
        GregorianCalendar gd = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        // gdCurrent carries the current time of day while gd is at midnight, so picking today is
        // not after now and stays unchanged; any later day is replaced by now.
        if(gd.after(gdCurrent)){
            gd = gdCurrent;
        }
        // Editing dateAfter raises the pick to at least dateBefore, and editing dateBefore lowers
        // it to at most dateAfter; for example, with dateBefore on day 10 of a month, picking day
        // 5 of that month for dateAfter yields day 10.
        if (first && calendarBefore != null) {
            if(gd.before(calendarBefore)){
                gd = calendarBefore;
            }
        } else if (!first && calendarAfter != null) {
            if(gd.after(calendarAfter)){
                gd = calendarAfter;
            }
        }
        if(first) {
            calendarAfter = gd;
        }else {
            calendarBefore = gd;
        }
        int day = gd.get(Calendar.DAY_OF_MONTH);
        int month = gd.get(Calendar.MONTH);
        int yearFinaly = gd.get(Calendar.YEAR);
        // Calendar months count from 0, so one is added before formatting: day 5 with month index
        // 2 gives "05.03." followed by the four-digit year.
        month+=1;
        StringBuilder result = new StringBuilder();
        if(day >= 1 && day <= 9){
            result.append("0");
            result.append(day);
        }else {
            result.append(day);
        }
        result.append(".");
        if(month >= 1 && month <= 9){
            result.append(0);
            result.append(month);
        }else {
            result.append(month);
        }
        result.append(".");
        result.append(yearFinaly);
        return result.toString();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the exit transition, paired with the entry transition set in onCreate.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the picker clears this bound's text and calendar, so a cancel removes the
        // bound instead of keeping the old value.
        if (!first) {
            dateBefore.setText(null);
            calendarBefore = null;
        } else {
            dateAfter.setText(null);
            calendarAfter = null;
        }
    }
}

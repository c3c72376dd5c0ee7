/*
 * Date picker dialog subclass that applies a window animation resource when its activity is
 * created; the resource is held in one static field shared by all instances.
 */
package com.belmetra.mobile;

import android.os.Bundle;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

public class CustomDatePickerDialog extends DatePickerDialog {

    /**
     * Static, so setAnimation affects every dialog shown afterwards.
     */
    private static int animation;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super, so the dialog and its window already exist.
        getDialog().getWindow().getAttributes().windowAnimations = animation;
    }

    public static CustomDatePickerDialog newInstance(DatePickerDialog.OnDateSetListener callBack, int year,
                                                      int monthOfYear, int dayOfMonth) {
        CustomDatePickerDialog ret = new CustomDatePickerDialog();
        ret.initialize(callBack, year, monthOfYear, dayOfMonth);
        return ret;
    }

    public static void setAnimation(int anim) {
        CustomDatePickerDialog.animation = anim;
    }
}

/*
 * Shows one Period__ entry as a list built by DisplayFabric.createEmployeeAfter2002Screen and
 * titled with its entNam. The entry arrives as a serializable intent extra from startMe.
 */
package com.belmetra.mobile.ui.ils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.pension.Period__;
import com.belmetra.mobile.ui.base.ListActivity;

public class EmployerAfter2002Activity  extends ListActivity {

    private static final String EMPLOYEE_ARG = "EMPLOYEE_ARG";

    public static void startMe(Context context, Period__ employee) {
        Intent intent = new Intent(context, EmployerAfter2002Activity.class);
        intent.putExtra(EMPLOYEE_ARG,employee);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Period__ employee = (Period__) getIntent().getSerializableExtra(EMPLOYEE_ARG);
        disableRefreshLayout();
        enableInOutAnimation();
        // A missing extra leaves the default title, and the null is still passed on to the screen
        // builder.
        if (employee != null) {
            setTitle(employee.entNam);
        }
        initAdapter(DisplayFabric.getInstance().createEmployeeAfter2002Screen(employee));
        changeBackground();
    }
}

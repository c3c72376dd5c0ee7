/*
 * Shows the details of one Period_ entry as a list, built by DisplayFabric.createEmployeeScreen
 * from the object that startMe passes as a serializable intent extra. Pull-to-refresh is turned
 * off, so the list only ever shows the passed data.
 */
package com.belmetra.mobile.ui.ils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.pension.Period_;
import com.belmetra.mobile.ui.base.ListActivity;

public class EmployerActivity extends ListActivity {

    private static final String EMPLOYEE_ARG = "EMPLOYEE_ARG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableRefreshLayout();
        enableInOutAnimation();
        // The cast expects the extra that startMe puts; if the extra is missing, the result is
        // null.
        initAdapter(DisplayFabric.getInstance().createEmployeeScreen((Period_) getIntent().getSerializableExtra(EMPLOYEE_ARG)));
        changeBackground();
    }

    /**
     * Passed as a serializable intent extra, so each instance keeps its own. A null argument
     * reaches createEmployeeScreen unchanged.
     */
    public static void startMe(Context context, Period_ employeeArg) {
        Intent intent = new Intent(context, EmployerActivity.class);
        intent.putExtra(EMPLOYEE_ARG, employeeArg);
        context.startActivity(intent);
    }
}

package com.belmetra.mobile.ui.ils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.pension.Period_;
import com.belmetra.mobile.ui.base.ListActivity;

public class EmployerActivity extends ListActivity {

    /**
     * Filled by startMe before launch, not passed through the intent. Every call overwrites the
     * value used by any open instance.
     */
    private static Period_ employee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableRefreshLayout();
        enableInOutAnimation();
        initAdapter(DisplayFabric.getInstance().createEmployeeScreen(employee));
        changeBackground();
    }

    /**
     * Must run before onCreate reads employee. A null argument reaches createEmployeeScreen
     * unchanged.
     */
    public static void startMe(Context context, Period_ employeeArg) {
        Intent intent = new Intent(context, EmployerActivity.class);
        employee = employeeArg;
        context.startActivity(intent);
    }
}

/*
 * Shows a Block1 as a table and opens PeriodInformationActivity for a tapped row; the Block1 is
 * passed by startMe as a serializable intent extra. Taps arrive through a TableElement2Delegate
 * callback, which initAdapter attaches with setTableElement2Delegate instead of the element
 * callback used by the other list screens.
 */
package com.belmetra.mobile.ui.ils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.pension.Block1;
import com.belmetra.mobile.api.json.pension.Period;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.TableElement2Delegate;

import java.util.List;

public class IlsActivityAfter2015 extends ListActivity {

    private static final String BLOCK1_ARG = "BLOCK1_ARG";

    public static void startMe(Context context, Block1 block1) {
        Intent intent = new Intent(context, IlsActivityAfter2015.class);
        intent.putExtra(BLOCK1_ARG, block1);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableRefreshLayout();
        enableInOutAnimation();
        changeBackground();
        // A missing extra gives null, which is still handed to createIlsAfter2015Screen.
        Block1 block1 = (Block1) getIntent().getSerializableExtra(BLOCK1_ARG);
        initAdapter(DisplayFabric.getInstance().createIlsAfter2015Screen(block1));
    }

    /**
     * The tapped row element is cast to Period; null is ignored.
     */
    TableElement2Delegate.CallbackClick click = (position, element) -> {
        if (element != null) {
            PeriodInformationActivity.startMe(IlsActivityAfter2015.this, (Period) element);
        }
    };

    /**
     * Attaches the table callback again each time the list is initialised.
     */
    @Override
    protected void initAdapter(List<DelegateElement> list) {
        super.initAdapter(list);
        adapter.setTableElement2Delegate(click);
    }
}

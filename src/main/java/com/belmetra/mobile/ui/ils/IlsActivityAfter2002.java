/*
 * Shows an After2002 block as a list and opens EmployerAfter2002Activity for a tapped Period__
 * entry. The block is handed over through the static item field, which startMe sets just before
 * starting the activity and onCreate then reads.
 */
package com.belmetra.mobile.ui.ils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.pension.After2002;
import com.belmetra.mobile.api.json.pension.Period__;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.ElementDelegate;

import java.util.List;

public class IlsActivityAfter2002 extends ListActivity {
    /**
     * Static, so it holds only the last value given to startMe and is shared by every instance; it
     * is not put into the intent.
     */
    private static After2002 item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableInOutAnimation();
        disableRefreshLayout();
        changeBackground();
        initAdapter(DisplayFabric.getInstance().createIlsAfter2002Screen(item));
    }

    /**
     * Tapped elements are cast to Period__; null taps are ignored.
     */
    ElementDelegate.CallbackClick click = (position, element) -> {
        if(element != null){
            EmployerAfter2002Activity.startMe(IlsActivityAfter2002.this, (Period__)element);
        }
    };

    @Override
    protected void initAdapter(List<DelegateElement> list) {
        super.initAdapter(list);
        adapter.setElementCallback(click);
    }

    /**
     * item must be assigned before startActivity so that it is set when onCreate runs.
     */
    public static void startMe(Context context, After2002 ils) {
        Intent intent = new Intent(context, IlsActivityAfter2002.class);
        item = ils;
        context.startActivity(intent);
    }
}

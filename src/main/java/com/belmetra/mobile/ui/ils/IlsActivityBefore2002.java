/*
 * Shows a Before2002 block as a list and opens EmployerActivity for a tapped Period_ entry. The
 * block reaches onCreate through the static item field, which startMe fills right before starting
 * the activity, and not through the intent.
 */
package com.belmetra.mobile.ui.ils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.pension.Before2002;
import com.belmetra.mobile.api.json.pension.Period_;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.ElementDelegate;

import java.util.List;

public class IlsActivityBefore2002 extends ListActivity {
    /**
     * Shared by all instances and overwritten by each startMe call, so an instance shows whatever
     * value was set last.
     */
    private static Before2002 item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableInOutAnimation();
        disableRefreshLayout();
        changeBackground();
        initAdapter(DisplayFabric.getInstance().createIlsBefore2002Screen(item));
    }

    /**
     * Tapped elements are cast to Period_; null taps do nothing.
     */
    ElementDelegate.CallbackClick click = (position, element) -> {
        if(element != null){
            EmployerActivity.startMe(IlsActivityBefore2002.this, (Period_) element);
        }
    };

    @Override
    protected void initAdapter(List<DelegateElement> list) {
        super.initAdapter(list);
        adapter.setElementCallback(click);
    }

    /**
     * The assignment has to come before startActivity for onCreate to see it.
     */
    public static void startMe(Context context, Before2002 ils) {
        Intent intent = new Intent(context, IlsActivityBefore2002.class);
        item = ils;
        context.startActivity(intent);
    }
}

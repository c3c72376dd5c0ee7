/*
 * Adapter for a DelegateElement list that renders list titles, titled elements and information
 * rows with or without a period. It registers four of IlsAdapter's delegates and none of the table
 * delegates.
 */
package com.belmetra.mobile.ui.pen;

import android.app.Activity;

import com.hannesdorfmann.adapterdelegates2.ListDelegationAdapter;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.delegate.ElementWithTitleDelegate;
import com.belmetra.mobile.ui.delegate.InformationElementDelegate;
import com.belmetra.mobile.ui.delegate.InformationWithPeriodDelegate;
import com.belmetra.mobile.ui.delegate.ListTitleDelegate;

import java.util.List;

public class PenAdapterFirst extends ListDelegationAdapter<List<DelegateElement>> {
    public PenAdapterFirst(Activity activity, List<DelegateElement> items) {
        super();
        delegatesManager.addDelegate(new ListTitleDelegate(activity));
        delegatesManager.addDelegate(new ElementWithTitleDelegate(activity));
        delegatesManager.addDelegate(new InformationWithPeriodDelegate(activity));
        delegatesManager.addDelegate(new InformationElementDelegate(activity));
        // Called after registration, so the delegates exist before the list is bound.
        setItems(items);
    }
}

/*
 * Builds a RecyclerView adapter for a mixed list of DelegateElement rows: list titles, titled
 * elements, information rows with or without a period, and table titles and elements, each drawn
 * by one of six registered delegates. For each item, the delegates manager picks the first
 * delegate that accepts it. Registration order therefore decides ties and fixes the view-type
 * numbers.
 */
package com.belmetra.mobile.ui.ils;

import android.app.Activity;

import com.hannesdorfmann.adapterdelegates2.ListDelegationAdapter;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.delegate.ElementWithTitleDelegate;
import com.belmetra.mobile.ui.delegate.InformationElementDelegate;
import com.belmetra.mobile.ui.delegate.InformationWithPeriodDelegate;
import com.belmetra.mobile.ui.delegate.ListTitleDelegate;
import com.belmetra.mobile.ui.delegate.TableElement2Delegate;
import com.belmetra.mobile.ui.delegate.TableTitle2Delegate;

import java.util.List;

public class IlsAdapter extends ListDelegationAdapter<List<DelegateElement>> {
    public IlsAdapter(Activity activity, List<DelegateElement> items) {
        super();
        delegatesManager.addDelegate(new ListTitleDelegate(activity));
        delegatesManager.addDelegate(new ElementWithTitleDelegate(activity));
        delegatesManager.addDelegate(new InformationWithPeriodDelegate(activity));
        delegatesManager.addDelegate(new InformationElementDelegate(activity));
        delegatesManager.addDelegate(new TableElement2Delegate(activity));
        delegatesManager.addDelegate(new TableTitle2Delegate(activity));
        // Items are set last, after every delegate that may claim them is registered.
        setItems(items);
    }
}

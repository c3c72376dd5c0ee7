/*
 * Works like the text-with-period row, but claims elements of type LIST_INF_WITH_PERIOD_REVERSE
 * and inflates v_list_inf_with_period_reverse. isForViewType picks the positions this delegate
 * owns. onCreateViewHolder inflates the layout and caches its text and period views.
 * onBindViewHolder then copies the two strings from the element's data map into those views. The
 * inflater is fetched from the Activity once, in the constructor, and reused for every row.
 */
package com.belmetra.mobile.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates2.AdapterDelegate;
import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.DelegateType;

import java.util.List;

/**
 * Делегат строки списка с текстом и периодом (обратный макет).
 */
public class InformationWithPeriodReverseDelegate implements AdapterDelegate<List<DelegateElement>> {
    //в дату передаем ключ TEXT_KEY - что за данные хранятся в value
    public final static String TEXT_KEY = "TEXT_KEY";
    /**
     * These keys have the same string values as in InformationWithPeriodDelegate, so one data map
     * fits either layout.
     */
    public final static String PERIOD_KEY = "PERIOD_KEY";

    /**
     * Taken from the Activity, so inflated rows use the Activity's context and theme.
     */
    private LayoutInflater inflater;

    public InformationWithPeriodReverseDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        return items.get(position).getDelegateType() == DelegateType.LIST_INF_WITH_PERIOD_REVERSE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Passing parent with attachToRoot false lets the layout params resolve while RecyclerView
        // does the attaching.
        return new InformationWithPeriodReverseDelegateViewHolder(inflater.inflate(R.layout.v_list_inf_with_period_reverse, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The cast holds because the adapter binds this delegate only with holders it created for
        // LIST_INF_WITH_PERIOD_REVERSE positions.
        InformationWithPeriodReverseDelegateViewHolder vh = (InformationWithPeriodReverseDelegateViewHolder) holder;

        DelegateElement element = items.get(position);
        // Texts are written only when both TEXT_KEY and PERIOD_KEY are in the map; a key mapped to
        // null still passes the check and sets an empty text.
        if (element.getData().containsKey(TEXT_KEY) && element.getData().containsKey(PERIOD_KEY)) {
            vh.text.setText(element.getData().get(TEXT_KEY));
            vh.period.setText(element.getData().get(PERIOD_KEY));
        }
    }

    static class InformationWithPeriodReverseDelegateViewHolder extends RecyclerView.ViewHolder {
        public TextView period;
        public TextView text;

        /**
         * The reverse layout must define views with the ids period and text, or these fields stay
         * null and binding throws.
         */
        public InformationWithPeriodReverseDelegateViewHolder(View itemView) {
            super(itemView);
            period = itemView.findViewById(R.id.period);
            text = itemView.findViewById(R.id.text);
        }
    }
}

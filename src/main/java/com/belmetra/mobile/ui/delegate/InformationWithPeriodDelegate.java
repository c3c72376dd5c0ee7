/*
 * Renders list rows of type LIST_INF_WITH_PERIOD as a text and a period, reading both strings from
 * the element's data map. The adapter calls isForViewType to learn which positions this delegate
 * owns. It then calls onCreateViewHolder to inflate v_list_inf_with_period and cache its two
 * TextViews, and onBindViewHolder to fill them each time a row is reused. The inflater is taken
 * from the Activity once, in the constructor, and serves every later inflation.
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
 * Делегат строки списка с текстом и периодом.
 */
public class InformationWithPeriodDelegate implements AdapterDelegate<List<DelegateElement>> {
    //в дату передаем ключ TEXT_KEY - что за данные хранятся в value
    public final static String TEXT_KEY = "TEXT_KEY";
    /**
     * Keys into element.getData().
     */
    public final static String PERIOD_KEY = "PERIOD_KEY";

    /**
     * Taken from the Activity, so inflated rows get the Activity's context and theme.
     */
    private LayoutInflater inflater;

    public InformationWithPeriodDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        return items.get(position).getDelegateType() == DelegateType.LIST_INF_WITH_PERIOD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params in the XML are resolved against it.
        return new InformationWithPeriodViewHolder(inflater.inflate(R.layout.v_list_inf_with_period, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The cast holds as long as the adapter hands this delegate only holders made by its own
        // onCreateViewHolder, which is how adapter delegates pair view types with holders.
        InformationWithPeriodViewHolder vh = (InformationWithPeriodViewHolder) holder;

        DelegateElement element = items.get(position);
        // Both keys are required. If either one is missing, both TextViews are cleared.
        if (element.getData().containsKey(TEXT_KEY) && element.getData().containsKey(PERIOD_KEY)) {
            vh.text.setText(element.getData().get(TEXT_KEY));
            vh.period.setText(element.getData().get(PERIOD_KEY));
        } else {
            vh.text.setText(null);
            vh.period.setText(null);
        }
    }


    static class InformationWithPeriodViewHolder extends RecyclerView.ViewHolder {
        public TextView period;
        public TextView text;

        /**
         * The views are looked up once per inflated row, so binding does not search the view tree
         * again on each reuse.
         */
        public InformationWithPeriodViewHolder(View itemView) {
            super(itemView);
            period = itemView.findViewById(R.id.period);
            text = itemView.findViewById(R.id.text);
        }
    }
}

/*
 * Renders ELEMENT_WITH_TITLE_AND_DATA rows as three text views (title, text and date) inflated
 * from v_list_element_with_title_and_data. Each view is filled from the row's data map and shown
 * only when its key holds a non-empty string. Otherwise it is hidden with GONE, so the layout
 * collapses around it. No click handling is attached.
 */
package com.belmetra.mobile.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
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

public final class ElementWithTitleAndDataDelegate implements AdapterDelegate<List<DelegateElement>> {

    /**
     * These values match the keys in ElementWithCheckBoxDelegate, where "TEXT_KEY" is named
     * TIME_TO_PREPARE_KEY.
     */
    public static final String TITLE_KEY = "TITLE_KEY";
    public static final String TEXT_KEY = "TEXT_KEY";
    public static final String DATE_KEY = "DATE_KEY";

    private LayoutInflater inflater;

    public ElementWithTitleAndDataDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        // Claims only ELEMENT_WITH_TITLE_AND_DATA rows.
        return items.get(position).getDelegateType() == DelegateType.ELEMENT_WITH_TITLE_AND_DATA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ElementWithTitleAndDataDelegateViewHolder(inflater
                .inflate(R.layout.v_list_element_with_title_and_data, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position,
                                 @NonNull RecyclerView.ViewHolder holder) {
        ElementWithTitleAndDataDelegateViewHolder vh = (ElementWithTitleAndDataDelegateViewHolder) holder;
        DelegateElement delegateElement = items.get(position);

        // Each of the three blocks sets visibility in both branches, so a recycled holder is fully
        // reset. For example, a row with TITLE_KEY "A" and DATE_KEY "" and no TEXT_KEY shows only
        // the title.
        if (delegateElement.getData().containsKey(TEXT_KEY)
                && !TextUtils.isEmpty(delegateElement.getData().get(TEXT_KEY))) {
            vh.text.setText(delegateElement.getData().get(TEXT_KEY));
            vh.text.setVisibility(View.VISIBLE);
        } else {
            vh.text.setVisibility(View.GONE);
        }

        if (delegateElement.getData().containsKey(TITLE_KEY)
            && !TextUtils.isEmpty(delegateElement.getData().get(TITLE_KEY))) {
            vh.title.setText(delegateElement.getData().get(TITLE_KEY));
            vh.title.setVisibility(View.VISIBLE);
        } else {
            vh.title.setVisibility(View.GONE);
        }

        if (delegateElement.getData().containsKey(DATE_KEY)
                && !TextUtils.isEmpty(delegateElement.getData().get(DATE_KEY))) {
            vh.date.setText(delegateElement.getData().get(DATE_KEY));
            vh.date.setVisibility(View.VISIBLE);
        } else {
            vh.date.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the title, text and date views.
     */
    static class ElementWithTitleAndDataDelegateViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView text;
        public TextView date;

        ElementWithTitleAndDataDelegateViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            text = v.findViewById(R.id.text);
            date = v.findViewById(R.id.date);
        }
    }
}

/*
 * Renders LIST_INF rows as one text view inflated from v_list_inf and filled from the row's data
 * map under TEXT_KEY. It has no click callback, so these rows are display-only.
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

public class InformationElementDelegate implements AdapterDelegate<List<DelegateElement>> {

    /**
     * Key whose value becomes the row's text. It is the same literal as ElementDelegate.TEXT_KEY.
     */
    public static final String TEXT_KEY = "TEXT_KEY";

    private LayoutInflater inflater;

    public InformationElementDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        // Claims only LIST_INF rows.
        return items.get(position).getDelegateType() == DelegateType.LIST_INF;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new InformationElementViewHolder(inflater.inflate(R.layout.v_list_inf, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        InformationElementViewHolder vh = (InformationElementViewHolder) holder;
        DelegateElement delegateElement = items.get(position);

        // The text is written only when the key is present, and visibility is left as inflated.
        if (delegateElement.getData().containsKey(TEXT_KEY))
            vh.text.setText(delegateElement.getData().get(TEXT_KEY));
    }

    /**
     * Caches the text view from v_list_inf.
     */
    static class InformationElementViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public InformationElementViewHolder(View v) {
            super(v);
            text = v.findViewById(R.id.text);
        }
    }
}

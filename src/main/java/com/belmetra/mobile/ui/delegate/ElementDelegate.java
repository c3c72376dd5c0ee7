/*
 * Renders ELEMENT rows as a single TextView inflated from v_list_element. The text comes from the
 * row's data map under TEXT_KEY. An optional CallbackClick set with setCallbackClick is wired to
 * the text view and passes the row's current adapter position and its information object.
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

public final class ElementDelegate implements AdapterDelegate<List<DelegateElement>> {

    /**
     * Map key whose value becomes the row's text.
     */
    public static final String TEXT_KEY = "TEXT_KEY";

    private LayoutInflater inflater;

    public interface CallbackClick {
        void onItemClick(int position, Object information);
    }

    private CallbackClick callbackClick;

    public ElementDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        // Claims only ELEMENT rows.
        return items.get(position).getDelegateType() == DelegateType.ELEMENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ElementViewHolder(inflater.inflate(R.layout.v_list_element, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ElementViewHolder vh = (ElementViewHolder) holder;

        DelegateElement delegateElement = items.get(position);
        // The text is set only when the key is present. There is no else branch, so otherwise the
        // view keeps whatever text it had.
        if (delegateElement.getData().containsKey(TEXT_KEY))
            vh.text.setText(delegateElement.getData().get(TEXT_KEY));

        if (callbackClick != null) {
            // The click target is the text view itself, not the whole row. The position is read at
            // click time through getAdapterPosition.
            vh.text.setOnClickListener(v -> callbackClick.onItemClick(vh.getAdapterPosition(), delegateElement.getInformation()));
        }
    }

    public void setCallbackClick(CallbackClick callbackClick) {
        this.callbackClick = callbackClick;
    }

    /**
     * Holds the single text view found in v_list_element.
     */
    static class ElementViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        ElementViewHolder(View v) {
            super(v);
            text = v.findViewById(R.id.text);
        }
    }
}

/*
 * Renders ELEMENT_WITH_TITLE rows: a title and a text from the row's data map inside a clickable
 * LinearLayout inflated from v_list_element_with_title. When a CallbackClick has been set, tapping
 * the layout reports the row's current adapter position and its information object.
 */
package com.belmetra.mobile.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates2.AdapterDelegate;
import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.DelegateType;

import java.util.List;

public final class ElementWithTitleDelegate implements AdapterDelegate<List<DelegateElement>> {

    /**
     * Both keys must be present for either view to be filled.
     */
    public static final String TITLE_KEY = "TITLE_KEY";
    public static final String TEXT_KEY = "TEXT_KEY";

    private LayoutInflater inflater;

    public interface CallbackClick {
        void onItemClick(int position, Object information);
    }

    private CallbackClick callbackClick;

    public ElementWithTitleDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        // Claims only ELEMENT_WITH_TITLE rows.
        return items.get(position).getDelegateType() == DelegateType.ELEMENT_WITH_TITLE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ElementWithTitleViewHolder(inflater.inflate(R.layout.v_list_element_with_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ElementWithTitleViewHolder vh = (ElementWithTitleViewHolder) holder;

        DelegateElement delegateElement = items.get(position);
        // Title and text are set together or not at all, so a row with only TITLE_KEY leaves both
        // views unchanged. Visibility is never changed here.
        if (delegateElement.getData().containsKey(TEXT_KEY) && delegateElement.getData().containsKey(TITLE_KEY)) {
            vh.title.setText(delegateElement.getData().get(TITLE_KEY));
            vh.text.setText(delegateElement.getData().get(TEXT_KEY));
        }

        // The listener is attached only if setCallbackClick ran before binding, and the whole
        // layout is the click target.
        if (callbackClick != null) {
            vh.layout.setOnClickListener(v -> callbackClick.onItemClick(vh.getAdapterPosition(), delegateElement.getInformation()));
        }
    }

    /**
     * Listeners that are already attached read this field at click time, so a replacement callback
     * takes effect for them too.
     */
    public void setCallbackClick(CallbackClick callbackClick) {
        this.callbackClick = callbackClick;
    }

    /**
     * Caches the title, the text and the LinearLayout used as the click target.
     */
    static class ElementWithTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView text;
        public LinearLayout layout;

        ElementWithTitleViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            text = v.findViewById(R.id.text);
            layout = v.findViewById(R.id.layout);
        }
    }
}

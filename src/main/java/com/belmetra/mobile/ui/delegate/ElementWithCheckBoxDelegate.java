/*
 * Renders ELEMENT_WITH_CHECK_BOX rows. A title, a preparation-time text and a date are each taken
 * from the row's data map and hidden when missing or empty. A checkbox mirrors the checked flag of
 * the DocumentsListItem the row carries. Toggling the box reports the row's current adapter
 * position to the setChecked listener. The binder only reads isChecked(), so changing the item's
 * flag is up to that listener.
 */
package com.belmetra.mobile.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates2.AdapterDelegate;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.json.getdocuments.DocumentsListItem;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.DelegateType;

import java.util.List;

public final class ElementWithCheckBoxDelegate implements AdapterDelegate<List<DelegateElement>> {

    /**
     * Map keys for the three text views. TIME_TO_PREPARE_KEY holds the string "TEXT_KEY", so
     * callers store the preparation time under that literal.
     */
    public static final String TITLE_KEY = "TITLE_KEY";
    public static final String TIME_TO_PREPARE_KEY = "TEXT_KEY";
    public static final String DATE_KEY = "DATE_KEY";

    private LayoutInflater inflater;

    /**
     * Callback invoked with the adapter position of the row whose checkbox changed.
     */
    public interface setChecked {
        void setChecked(int position);
    }

    /**
     * One listener serves all rows bound by this delegate. The toggle lambdas read this field when
     * they fire, so replacing it also affects rows that are already bound.
     */
    private setChecked listener;

    public ElementWithCheckBoxDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        // Claims only ELEMENT_WITH_CHECK_BOX rows.
        return items.get(position).getDelegateType() == DelegateType.ELEMENT_WITH_CHECK_BOX;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ElementWithCheckBoxDelegateViewHolder(inflater
                .inflate(R.layout.v_list_element_with_check_box, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position,
                                 @NonNull RecyclerView.ViewHolder holder) {
        ElementWithCheckBoxDelegateViewHolder vh = (ElementWithCheckBoxDelegateViewHolder) holder;
        DelegateElement delegateElement = items.get(position);
        // Every row of this type must carry a DocumentsListItem, or the cast throws
        // ClassCastException.
        DocumentsListItem item = (DocumentsListItem) items.get(position).getInformation();

        // A value counts only when the key is present and the string is non-empty.
        // TextUtils.isEmpty treats null as empty, so a key mapped to null also hides the view.
        if (delegateElement.getData().containsKey(TIME_TO_PREPARE_KEY)
                && !TextUtils.isEmpty(delegateElement.getData().get(TIME_TO_PREPARE_KEY))) {
            vh.timeToPrepare.setText(delegateElement.getData().get(TIME_TO_PREPARE_KEY));
            vh.timeToPrepare.setVisibility(View.VISIBLE);
        } else {
            vh.timeToPrepare.setVisibility(View.GONE);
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

        // A recycled view still holds the listener of its previous item; drop it before restoring the state
        vh.checkBox.setOnCheckedChangeListener(null);
        // Reading the state from item.isChecked() makes the model, not the recycled view, the
        // source of the box state. Because the listener was removed first, this call does not fire
        // the callback.
        vh.checkBox.setChecked(item.isChecked());

        // The adapter position is read when the box is toggled, so the callback gets the row's
        // current index. The listener must already be set, because it is called without
        // a null check.
        vh.checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            int current = vh.getAdapterPosition();
            // NO_POSITION (-1) occurs when the holder is detached or its row is pending removal,
            // and such toggles are ignored.
            if (current != RecyclerView.NO_POSITION) {
                listener.setChecked(current);
            }
        });
    }

    public void setListener(setChecked listener) {
        this.listener = listener;
    }

    /**
     * Caches the three text views and the checkbox from v_list_element_with_check_box.
     */
    static class ElementWithCheckBoxDelegateViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView timeToPrepare;
        public TextView date;
        public AppCompatCheckBox checkBox;

        ElementWithCheckBoxDelegateViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            timeToPrepare = v.findViewById(R.id.timeToPrepare);
            date = v.findViewById(R.id.date);
            checkBox = v.findViewById(R.id.checkBox);
        }
    }
}

/*
 * Renders LIST_HISTORY_FILE_ELEMENT rows. Each row shows, in a single title view from
 * v_list_history_file, the file name of the HistoryFileItem carried as the row's information
 * object. Rows without an item or without a name are hidden. An optional CallbackClick, attached
 * to the whole item view, receives the current adapter position and the item.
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
import com.belmetra.mobile.api.json.history.HistoryFileItem;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.DelegateType;

import java.util.List;

public class HistoryFileDelegate implements AdapterDelegate<List<DelegateElement>> {

    private LayoutInflater inflater;

    public interface CallbackClick {
        void onItemClick(int position, Object information);
    }

    private CallbackClick callbackClick;

    public HistoryFileDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        // Claims only LIST_HISTORY_FILE_ELEMENT rows.
        return items.get(position).getDelegateType() == DelegateType.LIST_HISTORY_FILE_ELEMENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new HistoryFileDelegateViewHolder(inflater
                .inflate(R.layout.v_list_history_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        HistoryFileDelegateViewHolder vh = (HistoryFileDelegateViewHolder) holder;

        DelegateElement delegateElement = items.get(position);
        // A null information object is allowed here and leads to the hidden branch. A non-null
        // object of another type throws ClassCastException.
        HistoryFileItem item = (HistoryFileItem) delegateElement.getInformation();

        // Both branches set the item view's visibility, so a recycled holder is hidden again when
        // it is reused for a nameless item, and shown again and retitled when it is reused for a
        // named one.
        if (item != null && !TextUtils.isEmpty(item.getFileName())) {
            vh.itemView.setVisibility(View.VISIBLE);
            vh.title.setText(item.getFileName());
        } else {
            vh.itemView.setVisibility(View.GONE);
        }

        if (callbackClick != null) {
            // The listener is attached even when the row was hidden or getInformation() is null;
            // in the null case the callback receives null.
            vh.itemView.setOnClickListener(v -> callbackClick.onItemClick(vh.getAdapterPosition(), delegateElement.getInformation()));
        }
    }

    public void setCallbackClick(CallbackClick callbackClick) {
        this.callbackClick = callbackClick;
    }

    /**
     * Caches the single title view.
     */
    static class HistoryFileDelegateViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        HistoryFileDelegateViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
        }
    }
}

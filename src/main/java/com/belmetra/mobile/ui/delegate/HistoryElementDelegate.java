/*
 * Renders LIST_HISTORY_ELEMENT rows from a history Result carried as the row's information object.
 * Status text and title are copied, the send date is formatted through DateUtils.convertV, the
 * number is shown, and the numeric status selects an icon. Date and number use INVISIBLE when
 * empty, so they keep their space in the layout. An optional CallbackClick on the row layout
 * receives the current adapter position and the Result.
 */
package com.belmetra.mobile.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates2.AdapterDelegate;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.json.history.Result;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.DelegateType;
import com.belmetra.mobile.ui.utils.DateUtils;

import java.util.List;

public final class HistoryElementDelegate implements AdapterDelegate<List<DelegateElement>> {

    private LayoutInflater inflater;

    /**
     * Receives the clicked row's adapter position and its Result.
     */
    public interface CallbackClick {
        void onItemClick(int position, Object information);
    }

    private CallbackClick callbackClick;

    public HistoryElementDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        // Claims only LIST_HISTORY_ELEMENT rows.
        return items.get(position).getDelegateType() == DelegateType.LIST_HISTORY_ELEMENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new HistoryElementDelegateViewHolder(inflater.inflate(R.layout.v_list_history_element, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        HistoryElementDelegateViewHolder vh = (HistoryElementDelegateViewHolder) holder;

        DelegateElement delegateElement = items.get(position);
        // Every row of this type must carry a Result. A null information object makes the first
        // field access throw NullPointerException.
        Result result = (Result) delegateElement.getInformation();

        // Status and title are set when non-empty. Otherwise the views are cleared.
        if (!TextUtils.isEmpty(result.statusText))
            vh.operationStatus.setText(result.statusText);
        else
            vh.operationStatus.setText(null);

        // INVISIBLE rather than GONE keeps the date view's space in the layout when no date is
        // present. The string goes to DateUtils.convertV only when it is non-empty.
        if (!TextUtils.isEmpty(result.sendDate)) {
            vh.operationDate.setText(DateUtils.convertV(result.sendDate));
            vh.operationDate.setVisibility(View.VISIBLE);
        } else {
            vh.operationDate.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(result.statementTitle))
            vh.operationTitle.setText(result.statementTitle);
        else
            vh.operationTitle.setText(null);

        // The number gets the same INVISIBLE handling as the date.
        if (!TextUtils.isEmpty(result.number)) {
            vh.operationId.setText(result.number);
            vh.operationId.setVisibility(View.VISIBLE);
        } else {
            vh.operationId.setVisibility(View.INVISIBLE);
        }

        // status must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException, including for null. Only 0 to 4 pick an icon. Any other value
        // clears the image.
        switch (Integer.valueOf(result.status)) {
            case 0:
                vh.operationImage.setImageResource(R.drawable.ic_pen);
                break;

            case 1:
                vh.operationImage.setImageResource(R.drawable.ic_chek_doc);
                break;

            case 2:
                vh.operationImage.setImageResource(R.drawable.ic_hourglass);
                break;

            case 3:
                vh.operationImage.setImageResource(R.drawable.ic_chekmark);
                break;

            case 4:
                vh.operationImage.setImageResource(R.drawable.ic_info);
                break;

            // Clearing the drawable stops a recycled holder from keeping the previous row's icon,
            // for example when status is "7".
            default:
                vh.operationImage.setImageDrawable(null);
                break;
        }

        // The listener is attached only when a callback was set before binding.
        if (callbackClick != null) {
            vh.layout.setOnClickListener(v -> callbackClick.onItemClick(vh.getAdapterPosition(), delegateElement.getInformation()));
        }
    }

    public void setCallbackClick(CallbackClick callbackClick) {
        this.callbackClick = callbackClick;
    }

    /**
     * Views are bound by id, not by field name: operationTitle holds R.id.operationStatus and
     * operationStatus holds R.id.operationText, so the statement title and status text land in
     * those ids.
     */
    static class HistoryElementDelegateViewHolder extends RecyclerView.ViewHolder {
        public TextView operationDate;
        public TextView operationTitle;
        public TextView operationStatus;
        public TextView operationId;
        public ImageView operationImage;
        public RelativeLayout layout;

        HistoryElementDelegateViewHolder(View v) {
            super(v);
            operationDate = v.findViewById(R.id.operationDate);
            operationTitle = v.findViewById(R.id.operationStatus);
            operationStatus = v.findViewById(R.id.operationText);
            operationId = v.findViewById(R.id.operationId);
            operationImage = v.findViewById(R.id.operationImage);
            layout = v.findViewById(R.id.layout);
        }
    }
}

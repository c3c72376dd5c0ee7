/*
 * Renders rows of type LIST_TABLE_ELEMENT_2 as two text columns and reports taps through
 * CallbackClick. isForViewType claims the positions, and onCreateViewHolder inflates
 * v_list_table_element_2 and caches its two texts and its container layout. onBindViewHolder fills
 * both columns from the element's data map and, if a callback has been set, puts a click listener
 * on the container. The listener reads the callback field at tap time, so replacing the callback
 * later changes where taps of already-bound rows go.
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

/**
 * Делегат строки таблицы с 2-мя колонками текста; по нажатию вызывает CallbackClick.
 */
public class TableElement2Delegate implements AdapterDelegate<List<DelegateElement>> {
    public final static String FIRST_TEXT_KEY = "FIRST_TEXT_KEY";
    public final static String SECOND_TEXT_KEY = "SECOND_TEXT_KEY";

    /**
     * Taken from the Activity once, in the constructor, and used for every inflation.
     */
    private LayoutInflater inflater;

    /**
     * Stays null until setCallbackClick; rows bound while it is null get no listener.
     */
    private CallbackClick callbackClick;

    public TableElement2Delegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        return items.get(position).getDelegateType() == DelegateType.LIST_TABLE_ELEMENT_2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new TableElement2DelegateViewHolder(inflater.inflate(R.layout.v_list_table_element_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        TableElement2DelegateViewHolder vh = (TableElement2DelegateViewHolder) holder;

        DelegateElement element = items.get(position);
        // Both columns are written only when both keys are present; a key mapped to null still
        // passes the check and sets an empty text.
        if (element.getData().containsKey(FIRST_TEXT_KEY) && element.getData().containsKey(SECOND_TEXT_KEY)) {
            vh.firstText.setText(element.getData().get(FIRST_TEXT_KEY));
            vh.secondText.setText(element.getData().get(SECOND_TEXT_KEY));
        }

        // Listeners are attached only at bind time, so rows bound before a callback is set stay
        // without one until they are bound again.
        if (callbackClick != null) {
            vh.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked again at tap time because the listener reads the field rather than a
                    // captured copy; after setCallbackClick(null), taps on already-bound rows are
                    // ignored instead of throwing.
                    if (callbackClick != null) {
                        // The position is read at tap time and can be RecyclerView.NO_POSITION
                        // while the adapter is updating.
                        callbackClick.onItemClick(vh.getAdapterPosition(), element.getInformation());
                    }
                }
            });
        }
    }

    /**
     * The new callback reaches rows that already have a listener at once, because those listeners
     * read this field at tap time.
     */
    public void setCallbackClick(CallbackClick callbackClick) {
        this.callbackClick = callbackClick;
    }


    static class TableElement2DelegateViewHolder extends RecyclerView.ViewHolder {
        public TextView firstText;
        public TextView secondText;
        public LinearLayout layout;

        /**
         * The layout field is the container that receives the click listener.
         */
        public TableElement2DelegateViewHolder(View itemView) {
            super(itemView);
            firstText = itemView.findViewById(R.id.firstText);
            secondText = itemView.findViewById(R.id.secondText);
            layout = itemView.findViewById(R.id.layout);
        }
    }


    /**
     * Receives the row's adapter position and the element's information object on each tap.
     */
    public interface CallbackClick {
        void onItemClick(int position, Object data);
    }
}

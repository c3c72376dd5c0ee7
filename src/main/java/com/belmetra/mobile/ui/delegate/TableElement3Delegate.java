/*
 * Renders rows of type LIST_TABLE_ELEMENT_3 as three text columns taken from the element's data
 * map. isForViewType claims the positions, and onCreateViewHolder inflates v_list_table_element_3
 * and caches its three TextViews. onBindViewHolder copies the three strings into them. The
 * inflater comes from the Activity given to the constructor.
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
 * Делегат строки таблицы с 3-мя колонками текста.
 */
public class TableElement3Delegate implements AdapterDelegate<List<DelegateElement>> {
    public final static String FIRST_TEXT_KEY = "FIRST_TEXT_KEY";
    public final static String SECOND_TEXT_KEY = "SECOND_TEXT_KEY";
    public final static String THIRD_TEXT_KEY = "THIRD_TEXT_KEY";

    /**
     * Taken from the Activity, so rows use its context and theme.
     */
    private LayoutInflater inflater;

    public TableElement3Delegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        return items.get(position).getDelegateType() == DelegateType.LIST_TABLE_ELEMENT_3;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the inflated row itself.
        return new TableElement3DelegateViewHolder(inflater.inflate(R.layout.v_list_table_element_3, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The cast relies on the adapter binding this delegate only with holders made by its own
        // onCreateViewHolder.
        TableElement3DelegateViewHolder vh = (TableElement3DelegateViewHolder) holder;

        DelegateElement element = items.get(position);
        // All three keys must be present for any text to be set; a map holding only FIRST_TEXT_KEY
        // and SECOND_TEXT_KEY sets none of the three columns.
        if (element.getData().containsKey(FIRST_TEXT_KEY) && element.getData().containsKey(SECOND_TEXT_KEY) && element.getData().containsKey(THIRD_TEXT_KEY)) {
            vh.firstText.setText(element.getData().get(FIRST_TEXT_KEY));
            vh.secondText.setText(element.getData().get(SECOND_TEXT_KEY));
            vh.thirdText.setText(element.getData().get(THIRD_TEXT_KEY));
        }
    }

    static class TableElement3DelegateViewHolder extends RecyclerView.ViewHolder {
        public TextView firstText;
        public TextView secondText;
        public TextView thirdText;

        /**
         * v_list_table_element_3 must define firstText, secondText and thirdText, or binding fails
         * on a null field.
         */
        public TableElement3DelegateViewHolder(View itemView) {
            super(itemView);
            firstText = itemView.findViewById(R.id.firstText);
            secondText = itemView.findViewById(R.id.secondText);
            thirdText = itemView.findViewById(R.id.thirdText);
        }
    }
}

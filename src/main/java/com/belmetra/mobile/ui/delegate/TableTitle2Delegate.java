/*
 * Renders the header row of a two-column table (type LIST_TABLE_TITLE_2) from the element's data
 * map. isForViewType claims the positions, and onCreateViewHolder inflates v_list_table_title_2
 * and caches its two title views. onBindViewHolder copies both header strings into them. The
 * inflater comes from the Activity given to the constructor and is reused for every row.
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
 * Делегат заголовка таблицы с 2-мя колонками.
 */
public class TableTitle2Delegate implements AdapterDelegate<List<DelegateElement>> {
    public final static String FIRST_TITLE_KEY = "FIRST_TITLE_KEY";
    public final static String SECOND_TITLE_KEY = "SECOND_TITLE_KEY";

    /**
     * Taken from the Activity once, so header rows use its context and theme.
     */
    private LayoutInflater inflater;

    public TableTitle2Delegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        return items.get(position).getDelegateType() == DelegateType.LIST_TABLE_TITLE_2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the inflated header itself.
        return new TableTitle2DelegateViewHolder(inflater.inflate(R.layout.v_list_table_title_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The cast relies on the adapter pairing this delegate's positions with holders from its
        // own onCreateViewHolder.
        TableTitle2DelegateViewHolder vh = (TableTitle2DelegateViewHolder) holder;

        DelegateElement element = items.get(position);
        // Both titles are set only when both keys are present; with either key missing, neither
        // title is written during this bind.
        if (element.getData().containsKey(FIRST_TITLE_KEY) && element.getData().containsKey(SECOND_TITLE_KEY)) {
            vh.firstTitle.setText(element.getData().get(FIRST_TITLE_KEY));
            vh.secondTitle.setText(element.getData().get(SECOND_TITLE_KEY));
        }
    }

    static class TableTitle2DelegateViewHolder extends RecyclerView.ViewHolder {
        public TextView firstTitle;
        public TextView secondTitle;

        /**
         * v_list_table_title_2 must define firstTitle and secondTitle, or binding fails on a null
         * field.
         */
        public TableTitle2DelegateViewHolder(View itemView) {
            super(itemView);
            firstTitle = itemView.findViewById(R.id.firstTitle);
            secondTitle = itemView.findViewById(R.id.secondTitle);
        }
    }
}

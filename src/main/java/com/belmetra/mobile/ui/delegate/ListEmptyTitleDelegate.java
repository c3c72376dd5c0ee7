/*
 * Supplies the row for elements of type LIST_EMPTY_TITLE by inflating v_list_empty_title. The row
 * shows only what the layout itself holds, because binding sets no views. isForViewType selects
 * the positions, onCreateViewHolder inflates the layout, and onBindViewHolder only reads the
 * element at the given position.
 */
package com.belmetra.mobile.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates2.AdapterDelegate;
import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.DelegateType;

import java.util.List;

public class ListEmptyTitleDelegate implements AdapterDelegate<List<DelegateElement>> {

    public final static String TITLE_KEY = "TITLE_KEY";

    /**
     * Taken from the Activity once, in the constructor, and used for every row inflation.
     */
    private LayoutInflater inflater;

    public ListEmptyTitleDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        return items.get(position).getDelegateType() == DelegateType.LIST_EMPTY_TITLE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        return new ListTitleDelegateHolder(inflater.inflate(R.layout.v_list_empty_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ListTitleDelegateHolder vh = (ListTitleDelegateHolder) holder;

        DelegateElement element = items.get(position);
        if (element.getData().containsKey(TITLE_KEY)) {
        }
    }

    /**
     * Keeps no view references, since nothing in this row is filled from data.
     */
    static class ListTitleDelegateHolder extends RecyclerView.ViewHolder {

        public ListTitleDelegateHolder(View itemView) {
            super(itemView);
        }
    }
}

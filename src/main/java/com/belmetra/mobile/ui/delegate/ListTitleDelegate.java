/*
 * Renders rows of type LIST_TITLE as a single title taken from the element's data map.
 * isForViewType claims the positions, onCreateViewHolder inflates v_list_title and caches its
 * title view, and onBindViewHolder copies the TITLE_KEY string into that view. The inflater comes
 * from the Activity passed to the constructor.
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

public class ListTitleDelegate implements AdapterDelegate<List<DelegateElement>> {

    /**
     * The key has the same string value as ListEmptyTitleDelegate.TITLE_KEY.
     */
    public final static String TITLE_KEY = "TITLE_KEY";

    /**
     * Taken from the Activity, so inflated rows get the Activity's context and theme.
     */
    private LayoutInflater inflater;

    public ListTitleDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        return items.get(position).getDelegateType() == DelegateType.LIST_TITLE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The parent is passed so layout params resolve, with attachToRoot false because
        // RecyclerView attaches the row.
        return new ListTitleDelegateHolder(inflater.inflate(R.layout.v_list_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ListTitleDelegateHolder vh = (ListTitleDelegateHolder) holder;

        DelegateElement element = items.get(position);
        // The title is set only when the map has TITLE_KEY; if the key maps to null, the check
        // still passes and the TextView shows empty text.
        if (element.getData().containsKey(TITLE_KEY)) {
            vh.title.setText(element.getData().get(TITLE_KEY));
        }
    }

    static class ListTitleDelegateHolder extends RecyclerView.ViewHolder {
        public TextView title;

        /**
         * v_list_title must contain a view with id title, or binding fails on a null field.
         */
        public ListTitleDelegateHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}

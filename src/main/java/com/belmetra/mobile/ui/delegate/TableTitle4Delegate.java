/*
 * Renders list elements of type LIST_TABLE_TITLE_4 as a row of four title texts in a RecyclerView
 * built with AdapterDelegates. isForViewType claims the elements, onCreateViewHolder inflates the
 * row layout and caches its four TextViews in the holder, and onBindViewHolder copies values from
 * the element's data map into them. The inflater comes from the activity given to the constructor
 * and is shared by all rows.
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

public class TableTitle4Delegate implements AdapterDelegate<List<DelegateElement>> {

    /**
     * Taken from the activity once and reused for each row that is created.
     */
    private LayoutInflater inflater;
    public static final String FIRST_TITLE_KEY = "FIRST_TITLE_KEY";
    public static final String SECOND_TITLE_KEY = "SECOND_TITLE_KEY";
    public static final String THIRD_TITLE_KEY = "THIRD_TITLE_KEY";
    /**
     * Key for the fourth column's text, read together with the three other keys during binding.
     */
    public static final String FOUR_TITLE_KEY = "FOUR_TITLE_KEY";

    public TableTitle4Delegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        // Only the element's delegate type decides the match; the contents of the data map are not
        // checked until binding.
        return items.get(position).getDelegateType() == DelegateType.LIST_TABLE_TITLE_4;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflates v_list_title_4 without attaching it; the RecyclerView adds the view, and the
        // parent supplies its layout params.
        return new TableTitle4DelegateViewHolder( inflater.inflate(R.layout.v_list_title_4, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The adapter routes only holders made by this delegate here, so the cast matches.
        TableTitle4DelegateViewHolder viewHolder = (TableTitle4DelegateViewHolder) holder;
        DelegateElement element = items.get(position);
        // The condition tests the first, second and third keys. When all three are present, the
        // fourth text is also set from FOUR_TITLE_KEY. When any of the three is missing, a
        // recycled holder keeps its previous texts.
        if (element.getData().containsKey(FIRST_TITLE_KEY) && element.getData().containsKey(SECOND_TITLE_KEY)
                && element.getData().containsKey(THIRD_TITLE_KEY)) {
            viewHolder.firstTitle.setText(element.getData().get(FIRST_TITLE_KEY));
            viewHolder.secondTitle.setText(element.getData().get(SECOND_TITLE_KEY));
            viewHolder.thirdTitle.setText(element.getData().get(THIRD_TITLE_KEY));
            viewHolder.fourTitle.setText(element.getData().get(FOUR_TITLE_KEY));
        }
    }

    /**
     * Holds the four TextViews found once when the row is inflated.
     */
    static class TableTitle4DelegateViewHolder extends RecyclerView.ViewHolder {

        public TextView firstTitle;
        public TextView secondTitle;
        public TextView thirdTitle;
        public TextView fourTitle;

        public TableTitle4DelegateViewHolder(@NonNull View itemView) {
            super(itemView);
            firstTitle = itemView.findViewById(R.id.firstTitle);
            secondTitle = itemView.findViewById(R.id.secondTitle);
            thirdTitle = itemView.findViewById(R.id.thirdTitle);
            fourTitle = itemView.findViewById(R.id.fourTitle);
        }
    }

}

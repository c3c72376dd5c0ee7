/*
 * Renders list elements of type LIST_TABLE_TITLE_3 as a row of three title texts inside a
 * RecyclerView built with AdapterDelegates. The adapter calls isForViewType to find the delegate
 * that owns an element type. It then calls onCreateViewHolder to inflate a row and
 * onBindViewHolder to fill that row from the element's data map under the three key constants. The
 * inflater is taken from the activity once, at construction, and reused for every row.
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

public class TableTitle3Delegate implements AdapterDelegate<List<DelegateElement>> {

    /**
     * Taken from the activity once, so every row inflates with the activity's theme and context.
     */
    private LayoutInflater inflater;
    /**
     * Keys the element's data map must hold for a row to show its texts; a producer of
     * LIST_TABLE_TITLE_3 elements has to use these same constants.
     */
    public static final String FIRST_TITLE_KEY = "FIRST_TITLE_KEY";
    public static final String SECOND_TITLE_KEY = "SECOND_TITLE_KEY";
    public static final String THIRD_TITLE_KEY = "THIRD_TITLE_KEY";

    public TableTitle3Delegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        // Matching on the delegate type alone means the data map is not looked at here; a missing
        // key only matters at bind time.
        return items.get(position).getDelegateType() == DelegateType.LIST_TABLE_TITLE_3;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView, and the RecyclerView attaches the view itself.
        return new TableTitle3DelegateViewHolder( inflater.inflate(R.layout.v_list_table_title_3, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The cast holds because the adapter hands this method only holders that this delegate's
        // onCreateViewHolder created.
        TableTitle3DelegateViewHolder viewHolder = (TableTitle3DelegateViewHolder) holder;
        DelegateElement element = items.get(position);
        // All three keys must be present or no text is set, so a recycled holder then keeps the
        // texts of the row it last showed.
        if (element.getData().containsKey(FIRST_TITLE_KEY) && element.getData().containsKey(SECOND_TITLE_KEY)
                && element.getData().containsKey(THIRD_TITLE_KEY)) {
            viewHolder.firstTitle.setText(element.getData().get(FIRST_TITLE_KEY));
            viewHolder.secondTitle.setText(element.getData().get(SECOND_TITLE_KEY));
            viewHolder.thirdTitle.setText(element.getData().get(THIRD_TITLE_KEY));
        }
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding does not repeat findViewById.
     */
    static class TableTitle3DelegateViewHolder extends RecyclerView.ViewHolder {

        public TextView firstTitle;
        public TextView secondTitle;
        public TextView thirdTitle;

        public TableTitle3DelegateViewHolder(@NonNull View itemView) {
            super(itemView);
            firstTitle = itemView.findViewById(R.id.firstTitle);
            secondTitle = itemView.findViewById(R.id.secondTitle);
            thirdTitle = itemView.findViewById(R.id.thirdTitle);
        }
    }

}

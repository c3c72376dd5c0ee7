/*
 * Renders list rows of type CANCEL_ELEMENT. isForViewType claims the row, onCreateViewHolder
 * inflates v_cancel_element into a ViewHolder that caches its child views, and onBindViewHolder
 * fills them. Date, title and number come from the row's string map, and each view is hidden when
 * its key is absent. The icon depends on the SnilsInfoElement stored as the row's information
 * object. A callback set through setCallbackClick receives the adapter position and that object
 * when the row is tapped.
 */
package com.belmetra.mobile.ui.delegate;

import android.app.Activity;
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
import com.belmetra.mobile.api.json.cancelrecord.SnilsInfoElement;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.DelegateType;

import java.util.List;

public final class CancelElementDelegate implements AdapterDelegate<List<DelegateElement>> {

    /**
     * Keys the caller puts into the row's data map. Whether a key is present, not what it holds,
     * decides if the matching view is shown.
     */
    public static final String DATE_KEY = "date_key";
    public static final String TITLE_KEY = "title_key";
    public static final String NUMBER_KEY = "number_key";

    /**
     * Taken from the activity once in the constructor and reused for every inflation.
     */
    private LayoutInflater inflater;

    /**
     * Receives the row's adapter position at click time and the row's information object, which
     * for this delegate is a SnilsInfoElement.
     */
    public interface CallbackClick {
        void onItemClick(int position, Object information);
    }

    private CallbackClick callbackClick;

    public CancelElementDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        // Claims only rows typed CANCEL_ELEMENT, so the adapter routes creation and binding of
        // those rows here.
        return items.get(position).getDelegateType() == DelegateType.CANCEL_ELEMENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflated with attachToRoot false so the RecyclerView attaches the view itself while the
        // parent's layout params still apply.
        return new ViewHolder(inflater.inflate(R.layout.v_cancel_element, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;

        DelegateElement delegateElement = items.get(position);
        // The cast requires every CANCEL_ELEMENT row to carry a SnilsInfoElement; any other type
        // throws ClassCastException.
        SnilsInfoElement info = (SnilsInfoElement) delegateElement.getInformation();

        // Each of the three fields sets visibility in both branches, so a recycled holder never
        // shows a view left from its previous row when the key is missing.
        if (delegateElement.getData().containsKey(DATE_KEY)) {
            vh.date.setVisibility(View.VISIBLE);
            vh.date.setText(delegateElement.getData().get(DATE_KEY));
        } else {
            vh.date.setVisibility(View.GONE);
        }

        if (delegateElement.getData().containsKey(TITLE_KEY)) {
            vh.title.setVisibility(View.VISIBLE);
            vh.title.setText(delegateElement.getData().get(TITLE_KEY));
        } else {
            vh.title.setVisibility(View.GONE);
        }

        if (delegateElement.getData().containsKey(NUMBER_KEY)) {
            vh.number.setVisibility(View.VISIBLE);
            vh.number.setText(delegateElement.getData().get(NUMBER_KEY));
        } else {
            vh.number.setVisibility(View.GONE);
        }

        // Only the exact string "false" selects tr_znp. Any other value, including "False",
        // selects tr_doc, and a null getDocRequest() throws NullPointerException.
        if (info.getDocRequest().equals("false")) {
            vh.image.setImageResource(R.drawable.tr_znp);
        } else {
            vh.image.setImageResource(R.drawable.tr_doc);
        }

        // The listener is attached only if setCallbackClick ran before this row was bound.
        if (callbackClick != null) {
            // getAdapterPosition is read at click time, so it reflects moves since binding. It can
            // be NO_POSITION (-1) while the row is being removed.
            vh.layout.setOnClickListener(v -> callbackClick.onItemClick(vh.getAdapterPosition(), delegateElement.getInformation()));
        }
    }

    public void setCallbackClick(CallbackClick callbackClick) {
        this.callbackClick = callbackClick;
    }

    /**
     * Looks up the child views once per inflated layout so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ImageView image;
        public TextView title;
        public TextView date;
        public TextView number;

        public ViewHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.layout);
            image = v.findViewById(R.id.image);
            date = v.findViewById(R.id.date);
            title = v.findViewById(R.id.title);
            number = v.findViewById(R.id.number);
        }
    }
}

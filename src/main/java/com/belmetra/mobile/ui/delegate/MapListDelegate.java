/*
 * Binds rows of type MAP_LIST_ELEMENT that show a name, an address and an optional distance, and
 * reports taps through CallbackClick. Each of the three fields is shown only when its key is in
 * the element's data map, and is set to GONE otherwise, so a recycled row never shows a field left
 * over from an earlier element. The distance also depends on the global
 * PfrCoreApplication.showDistance flag. The click listener is attached at bind time, so
 * setCallbackClick must be called before rows are bound for their taps to be reported.
 */
package com.belmetra.mobile.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates2.AdapterDelegate;
import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.DelegateType;

import java.util.List;

/**
 * Делегат элемента списка карты: название, адрес и расстояние.
 */
public class MapListDelegate implements AdapterDelegate<List<DelegateElement>> {

    /**
     * Callers must put values under these exact key strings; the constant names do not match the
     * string contents.
     */
    public final static String DISTANCE_KEY = "date_key";
    public final static String ADDRESS_KEY = "title_key";
    public final static String NAME_KEY = "number_key";


    private LayoutInflater inflater;

    /**
     * Stays null until setCallbackClick is called; while it is null, rows get no click listener.
     */
    private CallbackClick callbackClick;

    public MapListDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DelegateElement> items, int position) {
        return items.get(position).getDelegateType() == DelegateType.MAP_LIST_ELEMENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.v_map_list_delegate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DelegateElement> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;

        DelegateElement element = items.get(position);

        /*
         *Расстояние показываем, только если включён PfrCoreApplication.showDistance и оно есть в данных
         */
        if(PfrCoreApplication.showDistance){
            if (element.getData().containsKey(DISTANCE_KEY)) {
                vh.distance.setVisibility(View.VISIBLE);
                // The raw distance value is used as the format argument of the pfr_map_distance
                // string resource, so units and wording come from that resource.
                vh.distance.setText(inflater
                        .getContext()
                        .getString(R.string.pfr_map_distance,
                                element.getData().get(DISTANCE_KEY)));
            }else {
                vh.distance.setVisibility(View.GONE);
            }
        }else {
            // With the flag off, the distance is hidden even when the data holds one.
            vh.distance.setVisibility(View.GONE);
        }

        if (element.getData().containsKey(ADDRESS_KEY)) {
            vh.address.setVisibility(View.VISIBLE);
            vh.address.setText(element.getData().get(ADDRESS_KEY));
        }else {
            vh.address.setVisibility(View.GONE);
        }

        if (element.getData().containsKey(NAME_KEY) ) {
            vh.name.setVisibility(View.VISIBLE);
            vh.name.setText(element.getData().get(NAME_KEY));
        }else {
            vh.name.setVisibility(View.GONE);
        }

        // The listener is attached only when a callback exists at bind time.
        if (callbackClick != null) {
            vh.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so it reflects moves made since
                    // binding and can be RecyclerView.NO_POSITION during an update; getInformation
                    // comes from the element captured at bind time.
                    callbackClick.onItemClick(vh.getAdapterPosition(), element.getInformation());
                }
            });
        }
    }

    /**
     * Affects only rows bound after this call, because listeners are attached in onBindViewHolder.
     */
    public void setCallbackClick(CallbackClick callbackClick) {
        this.callbackClick = callbackClick;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public TextView distance;
        public TextView address;
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            distance = itemView.findViewById(R.id.distance);
            address = itemView.findViewById(R.id.address);
            name = itemView.findViewById(R.id.name);
        }
    }


    /**
     * Receives the row's adapter position and the element's information object on each tap.
     */
    public interface CallbackClick {
        void onItemClick(int position, Object data);
    }
}

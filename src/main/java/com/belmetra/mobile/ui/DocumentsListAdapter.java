package com.belmetra.mobile.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.belmetra.mobile.R;
import com.belmetra.mobile.api.json.getdocuments.DocumentsListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkbox list of documents. Checked state is kept on each DocumentsListItem, so it survives view
 * recycling and getCheckedElement reads it back.
 */
public class DocumentsListAdapter extends RecyclerView.Adapter<DocumentsListAdapter.ViewHolder> {

    private List<DocumentsListItem> weatherList;
    private List<Boolean> booleanList;
    private Context context;
    private Callback callback;

    public DocumentsListAdapter(Context context, List<DocumentsListItem> weatherList) {
        this.context = context;
        setWeatherList(weatherList);
    }

    private void setWeatherList(List<DocumentsListItem> weatherList) {
        this.weatherList = weatherList;
        // A null list throws here. The list is kept by reference, so later changes to it appear on
        // the next bind.
        this.booleanList = new ArrayList<>(weatherList.size());
        for (int i = 0; i < weatherList.size(); i++) {
            booleanList.add(false);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return this.weatherList.size();
    }

    @Override
    public DocumentsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v_list_element_with_check_box, parent, false);
        // set the view holder
        ViewHolder vh = new ViewHolder(v);
        // onBindViewHolder always sets a new checkbox listener, which replaces this one before the
        // row can be clicked.
        vh.checkBox.setOnClickListener(view -> {
            if (callback != null) {
                callback.onItemClick(vh.getAdapterPosition());
            }
        });
        return vh;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public TextView timeToPrepare;

        public TextView date;

        public AppCompatCheckBox checkBox;

        public DocumentsListItem item;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            timeToPrepare = v.findViewById(R.id.timeToPrepare);
            date = v.findViewById(R.id.date);
            checkBox = v.findViewById(R.id.checkBox);

        }


    }


    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //find element for position
        DocumentsListItem weather = weatherList.get(position);
        holder.item = weather;

        // Each field sets visibility in both branches because holders are reused. Null or empty
        // text hides the field instead of showing a previous item's value.
        if (!TextUtils.isEmpty(weather.getWorkDays())) {
            holder.timeToPrepare.setText(context.getString(R.string.element_with_checkbox_time, weather.getWorkDays()));
            holder.timeToPrepare.setVisibility(View.VISIBLE);
        } else {
            holder.timeToPrepare.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(weather.getTitle())) {
            holder.title.setText(weather.getTitle());
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(weather.getMinDate())) {
            holder.date.setText(context.getString(R.string.element_with_checkbox_date, weather.getMinDate()));
            holder.date.setVisibility(View.VISIBLE);
        } else {
            holder.date.setVisibility(View.GONE);
        }
        // Reapplied on every bind because this holder may have shown another item.
        holder.checkBox.setChecked(weatherList.get(position).isChecked());

        //save item for checkbox
        holder.checkBox.setTag(weatherList.get(position));

        // The item's flag is updated before the callback, so the callback already sees the new
        // state through getCheckedElement.
        holder.checkBox.setOnClickListener(view -> {
            AppCompatCheckBox cb = (AppCompatCheckBox) view;
            DocumentsListItem weather17 = (DocumentsListItem) cb.getTag();
            weather17.setChecked(cb.isChecked());
            weatherList.get(position).setChecked(cb.isChecked());
            if (callback != null) {
                callback.onItemClick(position);
            }
        });

        // A tap anywhere on the row goes through performClick, toggling the checkbox and running
        // the same listener.
        holder.itemView.setOnClickListener(
                view -> holder.checkBox.performClick()
        );
    }

    /**
     * Returns a new list in adapter order; it is empty when nothing is checked.
     */
    public ArrayList<DocumentsListItem> getCheckedElement() {
        ArrayList<DocumentsListItem> elementList = new ArrayList<>();
        for (int i = 0; i < weatherList.size(); i++) {
            if (weatherList.get(i).isChecked()) {
                elementList.add(weatherList.get(i));
            }
        }
        return elementList;
    }

    public interface Callback {
        void onItemClick(int position);
    }
}

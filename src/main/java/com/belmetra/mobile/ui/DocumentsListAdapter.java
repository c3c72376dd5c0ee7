/*
 * RecyclerView adapter for DocumentsListItem rows showing a title, preparation time, date and
 * checkbox. Checked state is kept on the items themselves rather than in the views, so
 * onBindViewHolder restores it on recycled rows and getCheckedElement collects it by scanning the
 * list. Each checkbox or row click writes the new state to the item and then tells the optional
 * Callback the position.
 */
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

public class DocumentsListAdapter extends RecyclerView.Adapter<DocumentsListAdapter.ViewHolder> {

    private List<DocumentsListItem> documents;
    private List<Boolean> booleanList;
    private Context context;
    private Callback callback;

    public DocumentsListAdapter(Context context, List<DocumentsListItem> documents) {
        this.context = context;
        setDocuments(documents);
    }

    /**
     * Keeps the caller's list by reference, so setChecked on items is visible to its owner; the
     * list must be non-null because size() is called. booleanList gets one false per document.
     */
    private void setDocuments(List<DocumentsListItem> documents) {
        this.documents = documents;
        this.booleanList = new ArrayList<>(documents.size());
        for (int i = 0; i < documents.size(); i++) {
            booleanList.add(false);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return this.documents.size();
    }

    @Override
    public DocumentsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v_list_element_with_check_box, parent, false);
        // set the view holder
        ViewHolder vh = new ViewHolder(v);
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
        DocumentsListItem document = documents.get(position);
        holder.item = document;

        // Each of the three texts is hidden when null or empty (TextUtils.isEmpty covers both), so
        // a recycled row never shows a stale value.
        if (!TextUtils.isEmpty(document.getWorkDays())) {
            holder.timeToPrepare.setText(context.getString(R.string.element_with_checkbox_time, document.getWorkDays()));
            holder.timeToPrepare.setVisibility(View.VISIBLE);
        } else {
            holder.timeToPrepare.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(document.getTitle())) {
            holder.title.setText(document.getTitle());
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(document.getMinDate())) {
            holder.date.setText(context.getString(R.string.element_with_checkbox_date, document.getMinDate()));
            holder.date.setVisibility(View.VISIBLE);
        } else {
            holder.date.setVisibility(View.GONE);
        }
        // Restored from the item because the holder may have shown another position before.
        holder.checkBox.setChecked(documents.get(position).isChecked());

        //save item for checkbox
        holder.checkBox.setTag(documents.get(position));

        // The click has already toggled the box, so its state is the new one: e.g. clicking an
        // unchecked row gives true, which is stored on the item. The callback gets the position
        // captured at bind time.
        holder.checkBox.setOnClickListener(view -> {
            AppCompatCheckBox cb = (AppCompatCheckBox) view;
            DocumentsListItem checkedDocument = (DocumentsListItem) cb.getTag();
            checkedDocument.setChecked(cb.isChecked());
            documents.get(position).setChecked(cb.isChecked());
            if (callback != null) {
                callback.onItemClick(position);
            }
        });

        // A tap anywhere on the row goes through the checkbox click, toggling it and running the
        // listener above.
        holder.itemView.setOnClickListener(
                view -> holder.checkBox.performClick()
        );
    }

    /**
     * Builds a new list each call, in adapter order; empty when nothing is checked.
     */
    public ArrayList<DocumentsListItem> getCheckedElement() {
        ArrayList<DocumentsListItem> elementList = new ArrayList<>();
        for (int i = 0; i < documents.size(); i++) {
            if (documents.get(i).isChecked()) {
                elementList.add(documents.get(i));
            }
        }
        return elementList;
    }

    public interface Callback {
        void onItemClick(int position);
    }
}

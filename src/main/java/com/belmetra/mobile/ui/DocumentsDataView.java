/*
 * Compound view for choosing documents, inflated from documents_view, which shows either a single
 * choose prompt or a layout with formatted documents text. Clicks on either part go to the
 * OnDocumentsClick listener given to setOnDocumentsClickListener, which has to be set before the
 * user can click.
 */
package com.belmetra.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmetra.mobile.R;

public class DocumentsDataView extends LinearLayout {

    private TextView choseDocuments;
    private TextView documentsText;
    private LinearLayout documentsLayout;
    private OnDocumentsClick listener;

    public DocumentsDataView(Context context) {
        super(context);
        init();
    }

    public DocumentsDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DocumentsDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnDocumentsClickListener(OnDocumentsClick listener) {
        this.listener = listener;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.documents_view, this, true);
        choseDocuments = findViewById(R.id.choseDocuments);
        documentsText = findViewById(R.id.documentsText);
        documentsLayout = findViewById(R.id.documentsLayout);
        // Both views raise the same callback; the listener is read at click time, so setting it
        // after construction works.
        choseDocuments.setOnClickListener(view -> listener.onDocumentsSelected());
        documentsLayout.setOnClickListener(view -> listener.onDocumentsSelected());
    }

    /**
     * Basic mode shows only the prompt; enableDocumentsMode is the exact inverse.
     */
    public void enableBasicMode() {
        choseDocuments.setVisibility(VISIBLE);
        documentsLayout.setVisibility(GONE);
    }

    public void enableDocumentsMode() {
        choseDocuments.setVisibility(GONE);
        documentsLayout.setVisibility(VISIBLE);
    }

    public void setDocumentsDate(String date) {
        // The displayed text is built by RussianLanguageFormatter from the given date string.
        documentsText.setText(RussianLanguageFormatter.getInstance().getFormattedDocuments(date));
    }

    public interface OnDocumentsClick {
        void onDocumentsSelected();
    }
}

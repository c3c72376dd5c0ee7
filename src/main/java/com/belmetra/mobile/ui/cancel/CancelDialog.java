/*
 * A one-button dialog that shows an image, a title, optional text and an optional ticket number.
 * Each create method picks one layout of these views and must be called after onCreate has run,
 * which happens on show(), because the views are looked up there. Pressing the button dismisses
 * the dialog and then calls the ButtonClick listener.
 */
package com.belmetra.mobile.ui.cancel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmetra.mobile.R;

public class CancelDialog extends Dialog {

    private ImageView image;
    private TextView title;
    private TextView text;
    private TextView talonNumber;

    private TextView button;

    private ButtonClick listener;

    public CancelDialog(Context context, ButtonClick listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cancel_dialog);

        button = findViewById(R.id.button);
        title = findViewById(R.id.title);
        text = findViewById(R.id.text);
        image = findViewById(R.id.image);
        talonNumber = findViewById(R.id.talonNumber);

        // Dismisses first so the listener can open another screen or dialog without this one still
        // on top.
        button.setOnClickListener(view -> {
            dismiss();
            listener.click();
        });
    }

    /**
     * The only variant that shows the text line; every other variant hides it.
     */
    public void createSearchDialog() {
        image.setImageResource(R.drawable.dialog_search);
        title.setText(R.string.cancel_dialog_search_title);
        text.setText(R.string.cancel_dialog_search_text);
        text.setVisibility(View.VISIBLE);
        talonNumber.setVisibility(View.GONE);
    }

    /**
     * The moved and cancel variants differ only in image and title; each hides both the text and
     * the ticket number.
     */
    public void createMovedAppointmentDialog() {
        image.setImageResource(R.drawable.dialog_record_moved);
        title.setText(R.string.cancel_dialog_moved_title);
        text.setVisibility(View.GONE);
        talonNumber.setVisibility(View.GONE);
    }

    public void createMovedDocumentsDialog() {
        image.setImageResource(R.drawable.dialog_record_moved);
        title.setText(R.string.cancel_dialog_moved_document_title);
        text.setVisibility(View.GONE);
        talonNumber.setVisibility(View.GONE);
    }

    public void createCancelAppointmentDialog() {
        image.setImageResource(R.drawable.dialog_record_cancel);
        title.setText(R.string.cancel_dialog_cancel_record_title);
        text.setVisibility(View.GONE);
        talonNumber.setVisibility(View.GONE);
    }

    public void createCancelDocumentsDialog() {
        image.setImageResource(R.drawable.dialog_record_cancel);
        title.setText(R.string.cancel_dialog_cancel_document_title);
        text.setVisibility(View.GONE);
        talonNumber.setVisibility(View.GONE);
    }

    /**
     * The only variant that shows the ticket number, formatted into the d_moved_talon_number
     * string.
     */
    public void createSuccessAppealsDialog(String ticketNumber) {
        image.setImageResource(R.drawable.dialog_send_ok);
        title.setText(R.string.appeals_dialog_text);
        text.setVisibility(View.GONE);
        talonNumber.setVisibility(View.VISIBLE);
        talonNumber.setText(getContext().getString(R.string.d_moved_talon_number, ticketNumber));
    }

    /**
     * Called after the dialog is dismissed, whichever variant was shown.
     */
    public interface ButtonClick {
        public void click();
    }
}

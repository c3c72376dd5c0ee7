package com.belmetra.mobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belmetra.mobile.R;

/**
 * Title, text and up to two buttons (d_message); the base of the app's simple dialogs. A null
 * cancel text hides the cancel button, which otherwise cancels the dialog.
 */
abstract class MessageDialog extends Dialog {

    private final CharSequence title;
    private final CharSequence text;
    private final CharSequence okText;
    private final CharSequence cancelText;

    MessageDialog(Context context, CharSequence title, CharSequence text, CharSequence okText, CharSequence cancelText) {
        super(context);
        this.title = title;
        this.text = text;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.d_message);
        ((TextView) findViewById(R.id.dialogTitle)).setText(title);
        ((TextView) findViewById(R.id.dialogText)).setText(text);
        Button ok = findViewById(R.id.dialogOk);
        ok.setText(okText);
        ok.setOnClickListener(v -> onOk());
        Button cancelButton = findViewById(R.id.dialogCancel);
        if (cancelText == null) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(v -> cancel());
        }
    }

    /**
     * The positive button; dismisses by default.
     */
    protected void onOk() {
        dismiss();
    }
}

// Stand-in for input-mask-android (not served by any registry): re-formats an EditText to a mask as the user types.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.redmadrobot.inputmask.helper.Mask;
import com.redmadrobot.inputmask.model.CaretString;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {

    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue, String formattedValue);
    }

    private final Mask mask;
    private final boolean autocomplete;
    private final EditText field;
    private final TextWatcher listener;
    private final ValueListener valueListener;
    private Mask.Result result;
    private boolean editing;

    public MaskedTextChangedListener(String format, boolean autocomplete, EditText field,
                                     TextWatcher listener, ValueListener valueListener) {
        this.mask = new Mask(format);
        this.autocomplete = autocomplete;
        this.field = field;
        this.listener = listener;
        this.valueListener = valueListener;
    }

    private Mask.Result apply(String text, boolean complete) {
        // The caret is always taken as the end of the text, while the library uses the field's
        // actual caret position.
        return mask.apply(new CaretString(text, text.length(), CaretString.CaretGravity.FORWARD), complete);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!editing && listener != null) {
            listener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editing) {
            return;
        }
        // Fixed characters are completed only while typing, so deleting them stays possible.
        result = apply(s.toString(), autocomplete && count > 0);
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing || result == null) {
            return;
        }
        Mask.Result current = result;
        String formatted = current.getFormattedText().getString();
        editing = true;
        if (!formatted.equals(s.toString())) {
            s.replace(0, s.length(), formatted);
        }
        // The caret always goes to the end here; the library places it where the mask's result
        // puts it, so edits in the middle keep their cursor there.
        Selection.setSelection(s, s.length());
        editing = false;
        if (listener != null) {
            listener.afterTextChanged(s);
        }
        if (valueListener != null) {
            valueListener.onTextChanged(current.getComplete(), current.getExtractedValue(), formatted);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (autocomplete && hasFocus) {
            String text = field.getText().toString();
            String formatted = apply(text, true).getFormattedText().getString();
            if (!formatted.equals(text)) {
                field.setText(formatted);
            }
            field.setSelection(field.getText().length());
        }
    }
}

package com.belmetra.mobile.ui.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Reformats an EditText's number as the user types, grouping thousands with spaces and keeping at
 * most two fraction digits after a dot. onTextChanged records whether the text has a decimal
 * point. afterTextChanged removes this watcher, strips the spaces, formats the number again, sets
 * the text and moves the cursor by the change in length. It then adds the watcher back.
 */
public class NumberTextWatcher implements TextWatcher {

    private static final char GROUPING_SEPARATOR = ' ';
    private EditText editText;
    /**
     * decimalFormat always shows the decimal point and is used for the integer part when a
     * fraction is present; format has no forced point and is used for whole numbers.
     */
    private DecimalFormat decimalFormat;
    private DecimalFormat format;

    private boolean hasFractionalPart;

    public NumberTextWatcher(EditText editText) {
        this.editText = editText;
        // Locale.US fixes the decimal separator as '.', and grouping is switched to a space below.
        this.decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(GROUPING_SEPARATOR);
        decimalFormat.setDecimalSeparatorAlwaysShown(true);
        decimalFormat.setDecimalFormatSymbols(symbols);
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setGroupingUsed(true);

        this.format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols formatSymbols = format.getDecimalFormatSymbols();
        formatSymbols.setGroupingSeparator(GROUPING_SEPARATOR);
        format.setDecimalFormatSymbols(formatSymbols);
        format.setGroupingUsed(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The flag must be set before afterTextChanged runs, because that method picks its branch
        // from it.
        hasFractionalPart = s.toString().contains(String.valueOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()));
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The watcher is removed while it sets the text, otherwise setText would call it again
        // recursively.
        editText.removeTextChangedListener(this);
        try {
            int inilen, endlen;
            // This is the length of the text as the user left it, before reformatting.
            inilen = editText.getText().length();

            String v = editable.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
            int cp = editText.getSelectionStart();
            if (hasFractionalPart) {
                String[] strings = v.split(Pattern.quote(String.valueOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator())));
                // The integer part is formatted with its trailing point, so "1234.567" becomes "1
                // 234." and then "56" is appended, giving "1 234.56".
                Number n = decimalFormat.parse(strings[0]);
                String first = decimalFormat.format(n);
                // Text ending in a point splits into one element, so strings[1] throws, and the
                // catch below leaves the text as typed.
                if (!TextUtils.isEmpty(strings[1])) {
                    if (strings[1].length() <= decimalFormat.getMaximumFractionDigits()) {
                        first += strings[1];
                    } else {
                        first += strings[1].substring(0, decimalFormat.getMaximumFractionDigits());
                    }
                }
                editText.setText(first);
            } else {
                Number n = decimalFormat.parse(v);
                // Whole numbers are regrouped without a point, so "12345" becomes "12 345".
                editText.setText(format.format(n));
            }
            endlen = editText.getText().length();
            // The cursor moves by the number of characters formatting added or removed. Typing the
            // fourth digit of "1234" at position 4 gives "1 234", so the cursor goes to 5.
            int sel = (cp + (endlen - inilen));
            if (sel > 0 && sel <= editText.getText().length()) {
                editText.setSelection(sel);
            } else if (sel <= 0) {
                editText.setSelection(0);
            } else {
                // A position past the end is clamped to one before the last character.
                editText.setSelection(editText.getText().length() - 1);
            }
        } catch (Exception ignore) {
        }
        // The watcher is added back on every path, including after an exception.
        editText.addTextChangedListener(this);
    }
}

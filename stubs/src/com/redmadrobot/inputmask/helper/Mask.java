// Stand-in for input-mask-android (not served by any registry): applies masks like "{+7} ([000]) [000]-[00]-[00]".
// [0] required digit, [9] optional digit, {x} fixed char kept in the extracted value, other chars are literals.
package com.redmadrobot.inputmask.helper;

import com.redmadrobot.inputmask.model.CaretString;

/**
 * Parses the mask into parallel kind and character lists, then applies them to input text in one
 * pass.
 */
public class Mask {
    private static final char REQUIRED = '0', OPTIONAL = '9', FIXED = 'F', LITERAL = 'L';

    private final StringBuilder kinds = new StringBuilder();
    private final StringBuilder chars = new StringBuilder();

    public Mask(String format) {
        char block = 0;
        for (char c : format.toCharArray()) {
            if (block == 0 && (c == '[' || c == '{')) {
                block = c;
            } else if ((block == '[' && c == ']') || (block == '{' && c == '}')) {
                block = 0;
            } else if (block == '[') {
                // Only digit slots pass here, while the real library also accepts letter and
                // alphanumeric slots such as [A] and [_].
                if (c != REQUIRED && c != OPTIONAL) {
                    throw new IllegalArgumentException("Unsupported mask character '" + c + "' in " + format);
                }
                add(c, c);
            } else {
                add(block == '{' ? FIXED : LITERAL, c);
            }
        }
    }

    private void add(char kind, char c) {
        kinds.append(kind);
        chars.append(c);
    }

    public Result apply(CaretString text, boolean autocomplete) {
        String in = text.getString();
        StringBuilder out = new StringBuilder();
        StringBuilder value = new StringBuilder();
        int i = 0;
        int k = 0;
        for (; k < kinds.length(); k++) {
            char kind = kinds.charAt(k);
            char c = chars.charAt(k);
            if (kind == FIXED || kind == LITERAL) {
                if (i < in.length()) {
                    if (in.charAt(i) == c) {
                        i++;
                    }
                } else if (!autocomplete) {
                    break;
                }
                out.append(c);
                if (kind == FIXED) {
                    value.append(c);
                }
            } else {
                if (kind == REQUIRED) {
                    while (i < in.length() && !Character.isDigit(in.charAt(i))) {
                        i++;
                    }
                }
                if (i >= in.length()) {
                    break;
                }
                if (Character.isDigit(in.charAt(i))) {
                    out.append(in.charAt(i));
                    value.append(in.charAt(i));
                    i++;
                }
            }
        }
        boolean complete = kinds.indexOf(String.valueOf(REQUIRED), k) < 0;
        String formatted = out.toString();
        // The caret always lands at the end here; the real library derives it from the input
        // caret.
        return new Result(new CaretString(formatted, formatted.length(), CaretString.CaretGravity.FORWARD),
                value.toString(), complete);
    }

    public static class Result {
        private final CaretString formattedText;
        private final String extractedValue;
        private final boolean complete;

        public Result(CaretString formattedText, String extractedValue, boolean complete) {
            this.formattedText = formattedText;
            this.extractedValue = extractedValue;
            this.complete = complete;
        }

        public CaretString getFormattedText() {
            return formattedText;
        }

        public String getExtractedValue() {
            return extractedValue;
        }

        public boolean getComplete() {
            return complete;
        }
    }
}

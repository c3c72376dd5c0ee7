// Stand-in for input-mask-android (not served by any registry): a text with a caret position.
package com.redmadrobot.inputmask.model;

public class CaretString {
    public enum CaretGravity { FORWARD, BACKWARD }

    private final String string;
    private final int caretPosition;

    public CaretString(String string, int caretPosition, CaretGravity caretGravity) {
        this.string = string;
        this.caretPosition = caretPosition;
    }

    public String getString() {
        return string;
    }

    public int getCaretPosition() {
        return caretPosition;
    }
}

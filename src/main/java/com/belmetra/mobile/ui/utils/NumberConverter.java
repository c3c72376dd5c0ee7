package com.belmetra.mobile.ui.utils;

/**
 * Parses typed numbers; empty or unparseable text gives 0, which callers read as "not entered".
 */
public final class NumberConverter {

    private NumberConverter() {
    }

    public static int convertToInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static float convertToFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}

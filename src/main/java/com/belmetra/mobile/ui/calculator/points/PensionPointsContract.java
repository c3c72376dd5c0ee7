/*
 * Pairs the points screen's view callbacks with its single calculation entry point.
 */
package com.belmetra.mobile.ui.calculator.points;

public interface PensionPointsContract {
    interface View {
        void showError(boolean show);

        void showPensionPoints(float points);
    }

    interface Presenter {

        void calculatePoints(String inputText);
    }
}

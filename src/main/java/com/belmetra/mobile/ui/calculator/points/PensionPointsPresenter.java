/*
 * Turns the typed amount into pension points and pushes both the result and the error state to the
 * view on every call.
 */
package com.belmetra.mobile.ui.calculator.points;

public final class PensionPointsPresenter implements PensionPointsContract.Presenter {

    private final PensionPointsContract.View pensionPointsView;

    private final PensionPointsArg pensionPointsArg;

    PensionPointsPresenter(final PensionPointsContract.View pensionPointsView,
                           final PensionPointsArg pensionPointsArg) {
        this.pensionPointsView = pensionPointsView;
        this.pensionPointsArg = pensionPointsArg;
    }


    @Override
    public void calculatePoints(String inputText) {
        // -1 marks unparsable input, such as an empty string, because the caught exception leaves
        // the value unchanged.
        float value = -1F;
        try {
            value = Float.valueOf(inputText);
        } catch (NumberFormatException ignore) {

        }
        // Unparsable input shows 0 points with no error. Amounts below MROT show 0 points with the
        // error visible.
        if (value == -1F) {
            pensionPointsView.showPensionPoints(0F);
            pensionPointsView.showError(false);
        } else if (value < pensionPointsArg.getMROT()) {
            pensionPointsView.showPensionPoints(0F);
            pensionPointsView.showError(true);

        } else {
            // Example: 146000 with ZPM 73000 gives 146000 / 73000 * 10 = 20 points. If that
            // exceeds KpkMax, KpkMax is shown instead.
            float points = (value / pensionPointsArg.getZPM()) * 10F;
            pensionPointsView.showError(false);
            if (points <= pensionPointsArg.getKpkMax()) {
                pensionPointsView.showPensionPoints(points);
            } else {
                pensionPointsView.showPensionPoints(pensionPointsArg.getKpkMax());
            }
        }
    }
}

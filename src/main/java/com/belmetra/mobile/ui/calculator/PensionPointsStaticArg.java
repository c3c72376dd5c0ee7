/*
 * One mutable static FuturePensionArg instance, shared process-wide by every caller.
 */
package com.belmetra.mobile.ui.calculator;

import com.belmetra.mobile.ui.calculator.future.FuturePensionArg;

public class PensionPointsStaticArg {

    public static FuturePensionArg arg = new FuturePensionArg();
}

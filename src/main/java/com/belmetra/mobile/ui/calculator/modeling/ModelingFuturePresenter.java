/*
 * Checks the employment inputs and, when they pass, runs a PensionCalculator and sends its four
 * results to the view. Only work types 0 and 2 are checked: income must reach the MROT value of
 * the stored CalculatorItem, and career length must lie between 1 and 60. Both checks run, so both
 * errors can show at once. When a check fails, nothing is calculated and the view keeps its input.
 */
package com.belmetra.mobile.ui.calculator.modeling;

import com.belmetra.mobile.api.json.calculator.CalculatorItem;
import com.belmetra.mobile.ui.calculator.PensionCalculator;
import com.belmetra.mobile.ui.utils.NumberConverter;

public final class ModelingFuturePresenter implements ModelingFutureContract.Presenter {

    private final ModelingFutureContract.View view;
    private final CalculatorItem calculatorItem;

    ModelingFuturePresenter(ModelingFutureContract.View view, CalculatorItem calculatorItem) {

        this.view = view;
        this.calculatorItem = calculatorItem;
    }

    @Override
    public void calculate(int opsVariantInt, String dontApplyInformation, String militaryYearInformation, String militaryMonthInformation, String childInformation, String childCareInformation, String invalidYearInformation, String invalidMonthInformation, String invalidDayInformation, int workTypeInt, String employerPayments, String employerCareerLength, String selfEmploymentPayments, String selfEmploymentCareerLength, String combineCareerLength) {

        boolean isPaymentValid = true;
        boolean isCareerLengthValid = true;

        // Any other type skips these checks; for type 0 or 2 the second check runs even when the
        // first one fails.
        if (workTypeInt == 0 || workTypeInt == 2){
            float employerPaymentsF = NumberConverter.convertToFloat(employerPayments);
            int employerCareerLengthI = NumberConverter.convertToInt(employerCareerLength);

            // With MROT at 15000, an income of 12000 shows the payment error, while exactly 15000
            // passes.
            if (employerPaymentsF < calculatorItem.commonItem.MROT) {
                view.showEmployerPaymentsError();
                isPaymentValid = false;
            }

            // Accepts 1 to 60 years; 0 or 61 fails.
            if (employerCareerLengthI > 60 || employerCareerLengthI == 0) {
                view.showEmployerCareerLengthError();
                isCareerLengthValid = false;
            }
        }

        // Nothing is calculated or opened unless both flags stayed true; any error has already
        // been shown by the view.
        if (isPaymentValid && isCareerLengthValid) {

        // Inputs are converted again here rather than reused from above; the constant true, the
        // empty string and the zeros are fixed arguments on every call.
        PensionCalculator calculator = new PensionCalculator(
                true,
                "",
                opsVariantInt,
                NumberConverter.convertToInt(militaryYearInformation),
                NumberConverter.convertToInt(militaryMonthInformation),
                0,
                NumberConverter.convertToInt(childInformation),
                NumberConverter.convertToInt(childCareInformation),
                NumberConverter.convertToInt(invalidYearInformation),
                NumberConverter.convertToInt(invalidMonthInformation),
                NumberConverter.convertToInt(invalidDayInformation),
                NumberConverter.convertToInt(dontApplyInformation),
                workTypeInt,
                NumberConverter.convertToInt(employerCareerLength),
                NumberConverter.convertToFloat(employerPayments),
                NumberConverter.convertToInt(selfEmploymentCareerLength),
                NumberConverter.convertToFloat(selfEmploymentPayments),
                NumberConverter.convertToInt(combineCareerLength),
                // общие данные
                calculatorItem,
                0,
                0,
                0,
                0,
                0,
                0,
                0);

        // Results map in order to pensionPoints, pensionSum, workTime and workTimeAll on the view,
        // so calculateOs feeds workTime and calculateWorkTime feeds workTimeAll.
        view.showResult(
                calculator.calculateIPK(),
                calculator.calculateInsurerPension(),
                calculator.calculateOs(),
                calculator.calculateWorkTime()
        );
        }
    }

}

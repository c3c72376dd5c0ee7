/*
 * Validates the rights form and, when it passes, runs PensionCalculator on the parsed fields and
 * reports experience and points back to the view. Validation collects every failure before
 * returning, so the view can mark both the gender and birth-date fields in one pass.
 */
package com.belmetra.mobile.ui.calculator.rights;

import com.belmetra.mobile.api.json.calculator.CalculatorItem;
import com.belmetra.mobile.ui.calculator.PensionCalculator;
import com.belmetra.mobile.ui.utils.NumberConverter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PensionRightsPresenter implements PensionRightsContract.Presenter {
    private final PensionRightsContract.View view;
    private final CalculatorItem calculatorItem;
    private DateFormat df;

    public PensionRightsPresenter(PensionRightsContract.View view, CalculatorItem calculatorItem) {
        this.view = view;
        this.calculatorItem = calculatorItem;
        // Birth dates are read as day.month.year, for example 05.03.1970. SimpleDateFormat is
        // lenient by default, so out-of-range parts such as day 32 roll over into the next month.
        df = new SimpleDateFormat("dd.MM.yyyy");
    }

    @Override
    public void calculate(String gender, String birthDay,
                          String currentIpk, String insuranceExperienceYear, String insuranceExperienceMonth,
                          String insuranceExperienceDay, String childInformation, String childYearInformation,
                          String invalidYearInformation, String invalidMonthInformation, String invalidDayInformation,
                          String militaryYearInformation, String militaryMonthInformation, String militaryDayInformation) {
        boolean canCalculate = true;

        if ("".equals(gender)) {
            view.showGenderError();
            canCalculate = false;
        }

        // An empty birth date also fails parsing below, so the same error callback runs a second
        // time.
        if ("".equals(birthDay)) {
            view.showEmptyBirthDayError();
            canCalculate = false;
        }

        Date tempDate = null;

        try {
            tempDate = df.parse(birthDay);
        } catch (ParseException e) {
            //Ignore
        }

        if (tempDate == null) {
            view.showEmptyBirthDayError();
            canCalculate = false;
        } else {
            Calendar tempCalendar = new GregorianCalendar();
            tempCalendar.setTime(tempDate);

            // Rejects a birth year before 1966 only when personal data exists and its pensionTarif
            // converts to 1; for example, 10.10.1965 with tariff 1 fails and 10.10.1966 passes.
            if (tempCalendar.get(Calendar.YEAR) < 1966 && calculatorItem.personalItem != null
                    && NumberConverter.convertToInt(calculatorItem.personalItem.pensionTarif) == 1) {
                view.showBirthDayError();
                canCalculate = false;
            }
        }

        if (!canCalculate) {
            return;
        }

        // Commas in IPK become dots, so a value like 12,5 parses as 12.5; the other text fields go
        // through NumberConverter.convertToInt.
        PensionCalculator calculator = new PensionCalculator(
                true,
                birthDay,
                NumberConverter.convertToFloat(currentIpk.replaceAll(",", ".")),
                NumberConverter.convertToInt(insuranceExperienceYear),
                NumberConverter.convertToInt(insuranceExperienceMonth),
                NumberConverter.convertToInt(insuranceExperienceDay),
                NumberConverter.convertToInt(childInformation),
                NumberConverter.convertToInt(childYearInformation),
                NumberConverter.convertToInt(invalidYearInformation),
                NumberConverter.convertToInt(invalidMonthInformation),
                NumberConverter.convertToInt(invalidDayInformation),
                NumberConverter.convertToInt(militaryYearInformation),
                NumberConverter.convertToInt(militaryMonthInformation),
                NumberConverter.convertToInt(militaryDayInformation),
                calculatorItem);

        // Experience comes from calculateOStoday and points from calculateKPKtoday, in the order
        // showResult expects.
        view.showResult(calculator.calculateOStoday(), calculator.calculateKPKtoday());
    }
}

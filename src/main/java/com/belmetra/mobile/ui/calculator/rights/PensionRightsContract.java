/*
 * Pairs a View that has four rendering methods with a Presenter that has a single calculate entry
 * point.
 */
package com.belmetra.mobile.ui.calculator.rights;

/**
 * View/presenter split for the pension rights screen. The view only renders, and the presenter
 * gets raw text.
 */
public interface PensionRightsContract {
    interface View {
        void showEmptyBirthDayError();

        void showGenderError();

        void showBirthDayError();

        /**
         * experience and points are passed by position as two floats, so swapping them at a call
         * site still compiles.
         */
        void showResult(float experience, float points);
    }

    interface Presenter {

        /**
         * All fourteen arguments are strings, gender and birthDay included, so the presenter must
         * parse them and report bad input through the View's three error methods.
         */
        void calculate(String gender, String birthDay,
                       String currentIpk, String insuranceExperienceYear, String insuranceExperienceMonth,
                       String insuranceExperienceDay, String childInformation, String childYearInformation,
                       String invalidYearInformation, String invalidMonthInformation, String invalidDayInformation,
                       String militaryYearInformation, String militaryMonthInformation, String militaryDayInformation);
    }
}

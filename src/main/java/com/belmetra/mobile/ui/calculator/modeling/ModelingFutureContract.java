/*
 * Two nested interfaces: a View with three rendering methods and a Presenter with a single
 * calculate entry point.
 */
package com.belmetra.mobile.ui.calculator.modeling;

/**
 * View/presenter split for the modeling screen. The view only renders, and the presenter gets raw
 * text.
 */
public interface ModelingFutureContract {
    interface View {
        void showEmployerPaymentsError();

        void showEmployerCareerLengthError();

        /**
         * The four floats are told apart only by their order (pensionPoints, pensionSum, workTime,
         * workTimeAll), so presenter and view must agree on it.
         */
        void showResult(float pensionPoints, float pensionSum, float workTime, float workTimeAll);
    }

    interface Presenter {

        /**
         * Of the fifteen parameters, two are ints and thirteen are Strings; the Strings are told
         * apart only by position, so swapping two at a call site still compiles.
         */
        void calculate(int opsVariantInt, String dontApplyInformation, String militaryYearInformation,
                       String militaryMonthInformation, String childInformation, String childCareInformation,
                       String invalidYearInformation, String invalidMonthInformation, String invalidDayInformation,
                       int workTypeInt, String employerPayments, String employerCareerLength,
                       String selfEmploymentPayments, String selfEmploymentCareerLength, String combineCareerLength);
    }
}

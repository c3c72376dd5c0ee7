/*
 * Builds count phrases by appending a number and then one of three resource strings picked by its
 * value: one form for exactly 1, one for 2 to 4, and one for every other value such as 0 or 5. A
 * single lazily created instance keeps the application context for resource lookup. Each method
 * parses its string argument before formatting, so a non-numeric argument throws
 * NumberFormatException.
 */
package com.belmetra.mobile.ui;

import android.content.Context;

import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.R;

public class RussianLanguageFormatter {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RussianLanguageFormatter INSTANCE;

    private Context context;

    private RussianLanguageFormatter(Context context) {
        this.context = context;
    }

    public static RussianLanguageFormatter getInstance() {
        if (INSTANCE == null) {
            // Uses the application context, so the shared instance holds no reference to a
            // particular screen.
            INSTANCE = new RussianLanguageFormatter(PfrCoreApplication.getInstance().getApplicationContext());
        }
        return INSTANCE;
    }

    /**
     * For "1", "3", "7" the result is "1 " plus the one-year string, then "3 " plus the
     * two-to-four-month string, then "7 " plus the five-and-above-day string, each part separated
     * by a space.
     */
    public String getFormattedDate(String year, String month, String day) {
        int yearInt = Integer.valueOf(year);
        int monthInt = Integer.valueOf(month);
        int dayInt = Integer.valueOf(day);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(yearInt);
        stringBuilder.append(" ");
        if (yearInt == 1) {
            stringBuilder.append(context.getString(R.string.one_year));
        } else if (yearInt >= 2 && yearInt <= 4) {
            stringBuilder.append(context.getString(R.string.two_four_year));
        } else {
            stringBuilder.append(context.getString(R.string.five_above_year));
        }

        stringBuilder.append(" ");
        stringBuilder.append(monthInt);
        stringBuilder.append(" ");
        if (monthInt == 1) {
            stringBuilder.append(context.getString(R.string.one_month));
        } else if (monthInt >= 2 && monthInt <= 4) {
            stringBuilder.append(context.getString(R.string.two_four_month));
        } else {
            stringBuilder.append(context.getString(R.string.five_above_month));
        }

        stringBuilder.append(" ");
        stringBuilder.append(dayInt);
        stringBuilder.append(" ");
        if (dayInt == 1) {
            stringBuilder.append(context.getString(R.string.one_day));
        } else if (dayInt >= 2 && dayInt <= 4) {
            stringBuilder.append(context.getString(R.string.two_four_day));
        } else {
            stringBuilder.append(context.getString(R.string.five_above_day));
        }
        return stringBuilder.toString();
    }

    public String getFormattedPoints(String point) {
        // The value stays a float, so "3" is printed as "3.0" before its word; a fractional value
        // such as 1.5 is neither 1 nor between 2 and 4 and takes the last form.
        float pointInt = Float.valueOf(point);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(pointInt);
        stringBuilder.append(" ");
        if (pointInt == 1) {
            stringBuilder.append(context.getString(R.string.one_point));
        } else if (pointInt >= 2 && pointInt <= 4) {
            stringBuilder.append(context.getString(R.string.two_four_point));
        } else {
            stringBuilder.append(context.getString(R.string.five_above_point));
        }
        return stringBuilder.toString();
    }

    public String getFormattedDocuments(String docCount) {
        // "12" is neither 1 nor between 2 and 4, so it gets the five-and-above form.
        int docCountInt = Integer.valueOf(docCount);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(docCountInt);
        stringBuilder.append(" ");
        if (docCountInt == 1) {
            stringBuilder.append(context.getString(R.string.one_documents));
        } else if (docCountInt >= 2 && docCountInt <= 4) {
            stringBuilder.append(context.getString(R.string.two_four_documents));
        } else {
            stringBuilder.append(context.getString(R.string.five_above_documents));
        }
        return stringBuilder.toString();
    }
}

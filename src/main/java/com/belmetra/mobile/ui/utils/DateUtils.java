/*
 * Reformats date strings and money amounts for display, each time returning the input unchanged if
 * it cannot be parsed. The two date converters turn server-style year-month-day text into
 * day.month.year, one without and one with a time of day. The amount formatter groups thousands
 * with spaces and always shows two decimals after a dot.
 */
package com.belmetra.mobile.ui.utils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * df and from are the output and input pairs for plain dates; dfV and fromV are the same pair
     * with hours, minutes and seconds added.
     */
    private static DateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    private static DateFormat from = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static DateFormat dfV = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", new Locale("ru"));
    private static DateFormat fromV = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("ru"));

    public static String convert(String oldDate){
        try {
            // DateFormat.parse reads only a leading match, so trailing text after a valid date is
            // ignored rather than rejected.
            Date date = from.parse(oldDate);
            return df.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input comes back as it was given, so the caller can show it without a
            // null check.
            return oldDate;
        }
    }

    public static String convertV(String oldDate){
        try {
            Date date = fromV.parse(oldDate);
            return dfV.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return oldDate;
        }
    }

    public static String convertToRubString(String amount) {
        try {
            double parsedAmount = Double.parseDouble(amount);
            // The ".00" part of the pattern forces exactly two fraction digits, so an input of
            // 1234.5 gives "1 234.50".
            DecimalFormat formatter = new DecimalFormat("###,###.00");
            DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
            // The grouping and decimal symbols are set explicitly, so the output does not depend
            // on the device locale.
            symbols.setGroupingSeparator(' ');
            symbols.setDecimalSeparator('.');
            formatter.setDecimalFormatSymbols(symbols);
            formatter.setDecimalSeparatorAlwaysShown(true);
            formatter.setMaximumFractionDigits(2);
            formatter.setGroupingUsed(true);
            formatter.setGroupingSize(3);
            return formatter.format(parsedAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return amount;
    }
}

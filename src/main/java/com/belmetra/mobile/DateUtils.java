/*
 * Formats and records refresh dates kept in the UserProfileManager singleton. The refresh* methods
 * store today's day, zero-based month and year for the Ils, Msk and Pen sections, and the matching
 * get*RefreshDate methods read them back as "day monthName year". getRefreshDataWithDot and
 * checkData build "dd.MM.yyyy" strings. The first uses stored string fields and falls back to
 * today; the second uses whichever is earlier, a given date or now.
 */
package com.belmetra.mobile;

import android.content.Context;
import android.text.TextUtils;

import com.belmetra.mobile.managers.profile.UserProfileManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtils {

  public static String getIlsRefreshDate(Context context) {

    final int day = UserProfileManager.getInstance().getIlsRefreshDay();
    final int month = UserProfileManager.getInstance().getIlsRefreshMonth();
    final int year = UserProfileManager.getInstance().getIlsRefreshYear();

    // The stored month is an index into R.array.months through getMonth: day 5 and month 2 give "5
    // " + months[2] + " " + year.
    return String.valueOf(day)
        + " "
        + getMonth(context, month)
        + " "
        + year;
  }

  public static String getPenRefreshDate(Context context) {

    final int day = UserProfileManager.getInstance().getPenRefreshDay();
    final int month = UserProfileManager.getInstance().getPenRefreshMonth();
    final int year = UserProfileManager.getInstance().getPenRefreshYear();

    return String.valueOf(day)
        + " "
        + getMonth(context, month)
        + " "
        + year;
  }

  public static String getMskRefreshDate(Context context) {

    final int day = UserProfileManager.getInstance().getMskRefreshDay();
    final int month = UserProfileManager.getInstance().getMskRefreshMonth();
    final int year = UserProfileManager.getInstance().getMskRefreshYear();

    return String.valueOf(day)
        + " "
        + getMonth(context, month)
        + " "
        + year;
  }

  public static void refreshIlsDate() {
    final Calendar date = Calendar.getInstance();
    final int day = date.get(Calendar.DAY_OF_MONTH);
    final int year = date.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based and is stored unchanged, because getMonth uses it directly as
    // an array index.
    final int month = date.get(Calendar.MONTH);
    UserProfileManager.getInstance().setIlsRefreshDate(day, month, year);
  }

  public static void refreshMskDate() {
    final Calendar date = Calendar.getInstance();
    final int day = date.get(Calendar.DAY_OF_MONTH);
    final int year = date.get(Calendar.YEAR);
    final int month = date.get(Calendar.MONTH);
    UserProfileManager.getInstance().setMskRefreshDate(day, month, year);
  }

  public static void refreshPenDate() {
    final Calendar date = Calendar.getInstance();
    final int day = date.get(Calendar.DAY_OF_MONTH);
    final int year = date.get(Calendar.YEAR);
    final int month = date.get(Calendar.MONTH);
    UserProfileManager.getInstance().setPenRefreshDate(day, month, year);
  }

  public static String getRefreshDataWithDot() {

    final UserProfileManager manager = UserProfileManager.getInstance();

    // Дата обновления
    final String rDay = manager.getRefreshDay();
    final String rMonth = manager.getRefreshMonth();
    final String rYear = manager.getRefreshYear();

    final Calendar date = Calendar.getInstance();
    final int day = date.get(Calendar.DAY_OF_MONTH);
    final int year = date.get(Calendar.YEAR);
    // Adding 1 turns the zero-based Calendar month into a display month, so index 2 is shown as
    // "03".
    final int month = date.get(Calendar.MONTH) + 1;

    UserProfileManager.getInstance().setRefreshDate(String.valueOf(rDay),
        String.valueOf(rMonth), String.valueOf(rYear));

    final StringBuilder data = new StringBuilder();

    // The stored values are used only if all three parts are non-empty; otherwise today's date is
    // formatted. Integer.valueOf throws NumberFormatException if a stored part is not numeric.
    if (!TextUtils.isEmpty(rDay) && !TextUtils.isEmpty(rMonth) && !TextUtils.isEmpty(rYear)) {
      // Days 1 to 9 get a leading zero, so "7" becomes "07" and "12" stays as it is.
      if (Integer.valueOf(rDay) >= 1 && Integer.valueOf(rDay) <= 9) {
        data.append("0");
        data.append(rDay);
      } else {
        data.append(rDay);
      }

      data.append(".");

      if (Integer.valueOf(rMonth) >= 1 && Integer.valueOf(rMonth) <= 9) {
        data.append("0");
        data.append(rMonth);
      } else {
        data.append(rMonth);
      }

      data.append(".");
      data.append(rYear);

    } else {

      // The fallback path formats today's day and the month already shifted by one above.
      if (day >= 1 && day <= 9) {
        data.append("0");
        data.append(day);
      } else {
        data.append(day);
      }

      data.append(".");

      if (month >= 1 && month <= 9) {
        data.append("0");
        data.append(month);
      } else {
        data.append(month);
      }

      data.append(".");
      data.append(year);

    }

    return data.toString();
  }

  private static String getMonth(Context context, int number) {

    String[] months = context.getResources().getStringArray(R.array.months);

    // number must be from 0 to months.length - 1, or ArrayIndexOutOfBoundsException is thrown.
    return months[number];
  }

  public static String getCurrentYear() {
    return "" + Calendar.getInstance().get(Calendar.YEAR);
  }

  /**
   * rMonth is zero-based, as the GregorianCalendar constructor expects, and the output adds 1. A
   * date in the future is replaced by today, so the result is never later than now. The default
   * lenient calendar rolls out-of-range days forward: rDay 32 with rMonth 0 becomes the first day
   * of month 1.
   */
  public static String checkData(int rYear, int rMonth, int rDay) {

    final GregorianCalendar currentDate = new GregorianCalendar();
    final GregorianCalendar refreshD = new GregorianCalendar(rYear, rMonth, rDay);

    Calendar data;

    // currentDate holds the current time of day and refreshD holds midnight. A refresh date equal
    // to today is therefore not "after" and is used as given, which yields the same day anyway.
    if (refreshD.after(currentDate)) {
      data = currentDate;
    } else {
      data = refreshD;
    }

    final int day = data.get(Calendar.DAY_OF_MONTH);
    final int month = data.get(Calendar.MONTH);
    final int year = data.get(Calendar.YEAR);

    final StringBuilder publishDateD = new StringBuilder();
    if (day >= 1 && day <= 9) {
      publishDateD.append("0");
      publishDateD.append(day);
    } else {
      publishDateD.append(day);
    }
    final StringBuilder publishDateM = new StringBuilder();
    // The test uses month + 1, so Calendar index 8 (the ninth month) is padded to "09" and index 9
    // prints "10".
    if (month + 1 >= 1 && month + 1 <= 9) {
      publishDateM.append(0);
      publishDateM.append((month + 1));
    } else {
      publishDateM.append((month + 1));
    }

    return (publishDateD.toString() + "." + publishDateM.toString() + "." + year);
  }
}

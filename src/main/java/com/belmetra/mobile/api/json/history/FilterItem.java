/*
 * Plain holder with public fields for text, start and end dates, and statuses.
 */
package com.belmetra.mobile.api.json.history;

public class FilterItem {
    public String text;
    public String date_start;
    public String date_end;
    public String[] status;
}

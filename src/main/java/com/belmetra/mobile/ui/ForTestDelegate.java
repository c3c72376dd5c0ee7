/*
 * Static holder for a list of history Result objects, shared across the whole process and set,
 * read and cleared through static methods.
 */
package com.belmetra.mobile.ui;

import com.belmetra.mobile.api.json.history.Result;

import java.util.List;

public class ForTestDelegate {

    private static List<Result> historyResult;

    public static void setHistoryResult(List<Result> historyResult) {
        ForTestDelegate.historyResult = historyResult;
    }

    public static List<Result> getHistoryResult() {
        return historyResult;
    }

    /**
     * After this, getHistoryResult returns null until set again.
     */
    public static void clear() {
        historyResult = null;
    }
}

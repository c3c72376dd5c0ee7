/*
 * Keeps the caller's list reference as given: no copy is made, and a null list comes back as null
 * from getHistoryList.
 */
package com.belmetra.mobile.api;

import com.belmetra.mobile.api.json.history.Result;

import java.util.List;

/**
 * Оболочка для списка заявлений {@link Result}
 */
public class HistoryList {
    private final List<Result> historyList;

    public HistoryList(final List<Result> historyList) {
        this.historyList = historyList;
    }

    public List<Result> getHistoryList() {
        return historyList;
    }
}

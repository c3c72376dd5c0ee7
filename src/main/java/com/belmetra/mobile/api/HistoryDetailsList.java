/*
 * Holds the list passed to the constructor by reference without copying it, so later changes by
 * its owner show through getList, and null stays null.
 */
package com.belmetra.mobile.api;

import com.belmetra.mobile.api.json.history.details.Result;

import java.util.List;

/**
 * Оболочка для истории рассмотрения заявления {@link Result}
 */
public class HistoryDetailsList {
    private final List<Result> list;

    public HistoryDetailsList(final List<Result> list) {
        this.list = list;
    }

    public List<Result> getList() {
        return list;
    }
}

/*
 * Holds its own copy of the appeals list, so later changes to the caller's list do not reach it.
 */
package com.belmetra.mobile.api.json;

import com.belmetra.mobile.api.json.appeals.AppealsListElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Оболочка для списков обращений {@link AppealsListElement}
 */
public class AppealsResponseList {
    private final List<AppealsListElement> list;

    public AppealsResponseList(final List<AppealsListElement> list) {
        // A null input becomes an empty list, so getList never returns null.
        this.list = list != null ? new ArrayList<>(list) : new ArrayList<AppealsListElement>();
    }

    public List<AppealsListElement> getList() {
        return list;
    }
}

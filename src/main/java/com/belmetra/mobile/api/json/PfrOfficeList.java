/*
 * Keeps a private copy of the office list it is given; a null input becomes an empty list, so
 * getOfficeList never returns null.
 */
package com.belmetra.mobile.api.json;

import com.belmetra.mobile.api.json.map.PfrOffice;

import java.util.ArrayList;
import java.util.List;

/**
 * Оболочка для списка отделений {@link PfrOffice}
 */
public class PfrOfficeList {
    private final List<PfrOffice> officeList;

    public PfrOfficeList(final List<PfrOffice> list) {
        officeList = list != null ? new ArrayList<>(list) : new ArrayList<PfrOffice>();
    }

    public List<PfrOffice> getOfficeList() {
        return officeList;
    }
}

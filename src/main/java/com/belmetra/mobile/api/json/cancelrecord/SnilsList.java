/*
 * Gson maps the reply's "list" array to SnilsInfoElement items; the constructor keeps the given
 * list without copying it.
 */
package com.belmetra.mobile.api.json.cancelrecord;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SnilsList {
    @SerializedName("list")
    private List<SnilsInfoElement> list;

    public SnilsList(List<SnilsInfoElement> list) {
        this.list = list;
    }

    public List<SnilsInfoElement> getList() {
        return list;
    }
}

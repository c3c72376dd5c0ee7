/*
 * Holds the "list" array of subjects; getSubjectList returns that field directly, null when the
 * key is absent.
 */
package com.belmetra.mobile.api.json.getsubject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SubjectList {

    @SerializedName("list")
    private List<SubjectItem> list;

    public List<SubjectItem> getSubjectList() {
        return list;
    }
}

/*
 * Holds one document entry parsed from JSON, with read-only getters, plus a local checked flag; it
 * is Serializable so whole entries can be passed on.
 */
package com.belmetra.mobile.api.json.getdocuments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class DocumentsListItem implements Serializable {

    @SerializedName("workDays")
    private String workDays;

    @SerializedName("title")
    private String title;

    @SerializedName("id")
    private String id;

    @SerializedName("minDate")
    private String minDate;

    /**
     * Has no SerializedName and starts false; setChecked records selection, and since it is not
     * transient it is kept when the item is serialized.
     */
    private boolean checked;

    public String getWorkDays() {
        return workDays;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getMinDate() {
        return minDate;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return this.checked;
    }
}

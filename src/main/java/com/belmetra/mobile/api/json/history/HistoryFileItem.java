/*
 * The name and url of a file attached to a history entry, read by Gson and marked Serializable.
 */
package com.belmetra.mobile.api.json.history;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryFileItem implements Serializable {
    /**
     * When reading, either "file_name" or "fileName" is accepted; when writing, Gson always uses
     * "file_name".
     */
    @SerializedName(value = "file_name", alternate = {"fileName"})
    private String fileName;

    @SerializedName("url")
    private String url;

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}

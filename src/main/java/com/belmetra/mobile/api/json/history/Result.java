/*
 * One history record: each field is bound to its JSON key and marked with Expose, so it is still
 * read when Gson is set to skip unexposed fields. Text fields are public; only the files list sits
 * behind a getter.
 */
package com.belmetra.mobile.api.json.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {
    @Expose
    @SerializedName("guid")
    public String guid;

    @Expose
    @SerializedName("number")
    public String number;

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("statement_title")
    public String statementTitle;

    @Expose
    @SerializedName("service")
    public String service;

    @Expose
    @SerializedName("status_text")
    public String statusText;

    @Expose
    @SerializedName("send_date")
    public String sendDate;

    @Expose
    @SerializedName("recipient")
    public String recipient;

    /**
     * The "files" array becomes a list of HistoryFileItem, left null when the key is missing.
     */
    @Expose
    @SerializedName("files")
    private List<HistoryFileItem> historyFileList;

    public List<HistoryFileItem> getHistoryFileList() {
        return historyFileList;
    }
}

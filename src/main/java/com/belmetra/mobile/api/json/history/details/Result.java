/*
 * Holds one history-detail record that Gson parses from JSON. Each field is bound to the key named
 * in its @SerializedName, and every value is kept as a raw string.
 */
package com.belmetra.mobile.api.json.history.details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("comment")
    @Expose
    public String comment;
    @SerializedName("status_text")
    @Expose
    public String statusText;
    @SerializedName("guid")
    @Expose
    public String guid;
    @SerializedName("created")
    @Expose
    public String created;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("direction")
    @Expose
    public String direction;


}

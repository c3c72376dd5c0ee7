/*
 * Serializable wrapper whose single JSON key holds an array of Platech entries.
 */
package com.belmetra.mobile.api.json.msk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Platechi implements Serializable {
    /**
     * Starts empty, so an absent key yields an empty list rather than null.
     */
    @SerializedName("Платеж")
    @Expose
    public List<Platech> platech = new ArrayList<Platech>();
}

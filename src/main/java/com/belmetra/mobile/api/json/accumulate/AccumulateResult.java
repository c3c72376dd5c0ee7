package com.belmetra.mobile.api.json.accumulate;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.pension.InsurerInfo;

/**
 * Class for storing accumulate
 *
 */
public class AccumulateResult {
    /**
     * UK (Пенсионный фонд)
     */
    @SerializedName("acmChoice")
    private String acmChoice;

    /**
     * InsurerInfo
     */
    @SerializedName("insurerInfo")
    private InsurerInfo insurerInfo;

    /**
     * Gson uses this no-argument constructor. Both fields stay null when the matching key is
     * absent.
     */
    public AccumulateResult() {
    }

    /**
     * Returns accumulate company
     *
     * @return string
     */
    public String getAcmChoice() {
        return acmChoice;
    }

    /**
     * Returns InsurerInfo (information about the insurer)
     *
     * @return InsurerInfo object
     */
    public InsurerInfo getInsurerInfo() {
        return insurerInfo;
    }
}

/*
 * Wraps a list of PensionPayments passed to the constructor.
 */
package com.belmetra.mobile.api.json;

import com.belmetra.mobile.api.json.user.PensionPayments;

import java.util.List;

/**
 * Result of getting pension list
 *
 */

public class PensionResult {
    private List<PensionPayments> pensionList;

    public PensionResult(List<PensionPayments> pensionList) {
        this.pensionList = pensionList;
    }

    /**
     * Returns the same list reference the constructor received; no copy is made.
     */
    public List<PensionPayments> getPensionList() {
        return pensionList;
    }

}

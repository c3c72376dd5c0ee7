/*
 * Receives the office list under the JSON key result and hands it out wrapped in a PfrOfficeList.
 */
package com.belmetra.mobile.api.json.map;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;
import com.belmetra.mobile.api.json.PfrOfficeList;

import java.util.List;

public final class PfrMapResponse extends JsonResponse {
	@SerializedName("result")
	private List<PfrOffice> officeList;

	public PfrMapResponse() {
	}

	/**
	 * Builds a new wrapper around the same parsed list on every call.
	 */
	public PfrOfficeList getOfficeList() {
		return new PfrOfficeList(this.officeList);
	}
}

/*
 * Builds a getNearestList request whose positional params array is filled by the three setters.
 */
package com.belmetra.mobile.api.json.map;

import com.belmetra.mobile.api.json.JsonRequest;

public final class PfrMapRequest extends JsonRequest {
	private final String method = "getNearestList";
	/**
	 * The slots are fixed: 0 is latitude, 1 is longitude and 2 is amount. The setters can run in
	 * any order, and any slot left unset stays null.
	 */
	private final Object[] params = new Object[3];


	public PfrMapRequest() {
	}

	public void setLongitude(double longitude) {
		this.params[1] = longitude;
	}

	public void setLatitude(double latitude) {
		this.params[0] = latitude;
	}

	public void setAmount(int amount) {
		this.params[2] = amount;
	}

}

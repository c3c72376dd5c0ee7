/*
 * Holds the single "result" string of a cancellation status reply.
 */
package com.belmetra.mobile.api.json.cancelrecord;

import com.google.gson.annotations.SerializedName;

public class CancelAppointmentResultElement {

	@SerializedName("result")
	private String result;
	
	public String getResult(){
		return result;
	}
}

/*
 * Exposes the "result" object of a change-status reply as a ChangeAppointmentResultElement. It
 * returns null when that member is absent.
 */
package com.belmetra.mobile.api.json.cancelrecord;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public class ChangeAppointmentResultResponse extends JsonResponse {
	
	@SerializedName("result")
	private ChangeAppointmentResultElement result;
	
	public ChangeAppointmentResultElement getResult(){
		return result;
	}
}

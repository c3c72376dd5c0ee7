/*
 * Unwraps the "result" object of a cancellation status reply to its string. getResult throws
 * NullPointerException if that member was absent.
 */
package com.belmetra.mobile.api.json.cancelrecord;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public class CancelAppointmentResultResponse extends JsonResponse {

	@SerializedName("result")
	private CancelAppointmentResultElement result;
	
	public String getResult(){
		return result.getResult();
	}
}

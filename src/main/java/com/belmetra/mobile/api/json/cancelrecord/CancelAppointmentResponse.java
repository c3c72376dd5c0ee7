/*
 * Reads the "result" member of a cancellation reply into an AppointmentId. Each call to
 * getAppointmentId wraps it in a new AppointmentResponseItem.
 */
package com.belmetra.mobile.api.json.cancelrecord;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.AppointmentResponseItem;
import com.belmetra.mobile.api.json.JsonResponse;
import com.belmetra.mobile.api.json.getappointment.AppointmentId;

public class CancelAppointmentResponse extends JsonResponse {

	@SerializedName("result")
	private AppointmentId requestId;
	
	public AppointmentResponseItem getAppointmentId(){
		return new AppointmentResponseItem(requestId);
	}
}

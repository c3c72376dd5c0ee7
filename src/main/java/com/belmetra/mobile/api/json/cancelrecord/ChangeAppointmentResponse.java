/*
 * Reads the "result" member of a change reply into an AppointmentId. getAppointmentId wraps it in
 * a new AppointmentResponseItem on every call, just as the cancellation reply does.
 */
package com.belmetra.mobile.api.json.cancelrecord;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.AppointmentResponseItem;
import com.belmetra.mobile.api.json.JsonResponse;
import com.belmetra.mobile.api.json.getappointment.AppointmentId;

public class ChangeAppointmentResponse extends JsonResponse {
	
	@SerializedName("result")
	private AppointmentId requestId;
	
	public AppointmentResponseItem getAppointmentId(){
		return new AppointmentResponseItem(requestId);
	}

}

/*
 * Builds a requestChangeAppointmentResult call carrying one positional parameter, the appointment
 * id stored in slot 0.
 */
package com.belmetra.mobile.api.json.cancelrecord;

import com.belmetra.mobile.api.json.JsonRequest;

public class ChangeAppointmentResultRequest extends JsonRequest{
	
	private final String method;
	private final Object[] params;
	
	public ChangeAppointmentResultRequest(){
		method = "requestChangeAppointmentResult";
		params = new Object[1];
	}
	
	public void setAppointmentId(String id){
		this.params[0] = id;
	}

}

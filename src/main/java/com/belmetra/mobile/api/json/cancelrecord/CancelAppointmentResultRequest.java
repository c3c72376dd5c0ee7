/*
 * Builds a requestCancelAppointmentResult call whose only positional parameter, slot 0, is the
 * appointment id given to setAppointmentId.
 */
package com.belmetra.mobile.api.json.cancelrecord;

import com.belmetra.mobile.api.json.JsonRequest;

public class CancelAppointmentResultRequest extends JsonRequest{

	private final String method;
	private final Object[] params;
	
	public CancelAppointmentResultRequest(){
		method = "requestCancelAppointmentResult";
		params = new Object[1];
	}
	
	public void setAppointmentId(String id){
		this.params[0] = id;
	}
}

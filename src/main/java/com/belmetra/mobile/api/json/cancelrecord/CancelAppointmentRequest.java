/*
 * Builds a requestCancelAppointment call whose fixed-size params array is filled slot by slot
 * through the setters.
 */
package com.belmetra.mobile.api.json.cancelrecord;

import com.belmetra.mobile.api.json.JsonRequest;

public class CancelAppointmentRequest extends JsonRequest {
	
	private final String method;
	private final Object[] params;
	
	public CancelAppointmentRequest(){
		method = "requestCancelAppointment";
		// Slot 0 holds user information, slot 1 the session id and slot 2 the captcha. Any slot
		// left unset stays null.
		params = new Object[3];
	}
	
	public void setUserInformation(Object element){
		this.params[0] = element;
	}
	
	public void setSessionId(String id){
		this.params[1] = id;
	}
	
	public void setCaptcha(String captcha){
		this.params[2] = captcha;
	}
}

/*
 * Builds a getAppointmentInfoByNumber call with three positional slots filled by the setters.
 */
package com.belmetra.mobile.api.json.cancelrecord;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetAppointmentInfoByNumberRequest extends JsonRequest {
	
	private final String method;
	private final Object[] params;
	
	public GetAppointmentInfoByNumberRequest(){
		method = "getAppointmentInfoByNumber";
		// The order differs from the cancel and change requests: information goes in slot 0, the
		// captcha in slot 1 and the session id in slot 2.
		params = new Object[3];
	}
	
	public void setInformation(Object obj){
		params[0] = obj;
	}
	
	public void setCaptcha(String captcha){
		params[1] = captcha;
	}
	
	public void setSessionId(String id){
		params[2] = id;
	}

}

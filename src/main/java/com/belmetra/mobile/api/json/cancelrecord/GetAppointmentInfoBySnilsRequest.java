/*
 * Builds a getAppointmentInfoBySNILS call whose single positional parameter, slot 0, is the
 * session id.
 */
package com.belmetra.mobile.api.json.cancelrecord;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetAppointmentInfoBySnilsRequest extends JsonRequest {
	
	private final String method;
	private final Object[] params;
	
	public GetAppointmentInfoBySnilsRequest(){
		this.method = "getAppointmentInfoBySNILS";
		this.params = new Object[1];
	}
	
	public void setSessionId(String id){
		this.params[0] = id;
	}

}

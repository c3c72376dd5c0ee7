/*
 * Reads the "result" member into an InfoByNumberInformation. Each getInformation call returns it
 * wrapped in a new InfoByNumberResponseItem, even when the member was absent and the field is
 * null.
 */
package com.belmetra.mobile.api.json.cancelrecord;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.InfoByNumberResponseItem;
import com.belmetra.mobile.api.json.JsonResponse;

public class GetAppointmentInfoByNumberResponse extends JsonResponse {
	
	@SerializedName("result")
	private InfoByNumberInformation item;
	
	public InfoByNumberResponseItem getInformation(){
		return new InfoByNumberResponseItem(item);
	}

}

/*
 * Reads the "result" member of a SNILS lookup reply into a SnilsList.
 */
package com.belmetra.mobile.api.json.cancelrecord;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public class GetAppointmentInfoBySnilsResponse extends JsonResponse {
	
	@SerializedName("result")
	private SnilsList list;
	
	public SnilsList getInformation(){
		// This method never returns null. A missing list is wrapped as new SnilsList(null), and
		// otherwise a new SnilsList is built from the parsed list's getList().
		if (list !=null)
			return new SnilsList(list.getList());
		else
			return new SnilsList(null);
	}


}

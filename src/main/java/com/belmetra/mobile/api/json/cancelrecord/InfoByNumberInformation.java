/*
 * Holds the appointment details returned by a lookup by number: place and subject ids, document
 * request, target date and time, and a result string. Each value is read from the JSON key named
 * in its SerializedName annotation. Being Serializable, an instance can be passed on whole, and
 * any key absent from the reply makes its getter return null.
 */
package com.belmetra.mobile.api.json.cancelrecord;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InfoByNumberInformation implements Serializable {

	@SerializedName("placeId")
	String placeId;
	@SerializedName("subjectId")
	String subjectId;
	@SerializedName("docRequest")
	String docRequest;
	@SerializedName("targetTime")
	String targetTime;
	@SerializedName("targetDate")
	String targetDate;
	@SerializedName("result")
	String result;
	
	public String getSubjectId(){
		return subjectId;
	}
	
	public String getPlaceId(){
		return placeId;
	}
	
	public String getDocRequest(){
		return docRequest;
	}
	
	public String getTargetTime(){
		return targetTime;
	}
	
	public String getTargetDate(){
		return targetDate;
	}
	
	public String getResult(){
		return result;
	}
}

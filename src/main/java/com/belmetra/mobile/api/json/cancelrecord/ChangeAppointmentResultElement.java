/*
 * Receives the outcome of an appointment change: a result string plus ticket number, registration
 * and target date, target time, room, place, address, subject, full name and documents. Each field
 * is a plain string filled from the JSON key named in its SerializedName annotation. The getters
 * return the fields unchanged, so any key missing from the reply reads as null.
 */
package com.belmetra.mobile.api.json.cancelrecord;

import com.google.gson.annotations.SerializedName;

public class ChangeAppointmentResultElement {
	
	@SerializedName("result")
	String result;
	@SerializedName("documents")
	String documents;
	@SerializedName("targetTime")
	String targetTime;
	@SerializedName("rooom")
	String room;
	@SerializedName("targetDate")
	String targetDate;
	@SerializedName("regDate")
	String regDate;
	@SerializedName("fullName")
	String fullName;
	@SerializedName("subject")
	String subject;
	@SerializedName("address")
	String address;
	@SerializedName("place")
	String place;
	@SerializedName("ticketNumber")
	String ticketNumber;
	
	public String getResult(){
		return result;
	}
	
	public String getDocuments(){
		return documents;
	}
	
	public String getTargetTime(){
		return targetTime;
	}
	
	public String getRoom(){
		return room;
	}
	
	public String getTargetDate(){
		return targetDate;
	}
	
	public String getRegDate(){
		return regDate;
	}
	
	public String getFullName(){
		return fullName;
	}
	
	public String getSubject(){
		return subject;
	}
	
	public String getAddress(){
		return address;
	}

	public String getPlace(){
		return place;
	}
	
	public String getTicketNumber(){
		return ticketNumber;
	}
}

/*
 * Collects seven strings describing an appointment change for use as a request parameter: contact,
 * target date and time, ticket number, document request, territory id and territory. No field has
 * a SerializedName annotation, so Gson keys each one by its field name.
 */
package com.belmetra.mobile.api.json.cancelrecord;

public class ChangeAppointmentCaptchaElement {
	
	String contact;
	String targetDate;
	String targetTime;
	String ticketNumber;
	String docRequest;
	String territoryId;
	String territory;
	
	public void setContact(String element){
		this.contact = element;
	}
	
	public void setTargetDate(String element){
		this.targetDate = element;
	}
	
	public void setTargetTime(String element){
		this.targetTime = element;
	}
	
	public void setTicketNumber(String element){
		this.ticketNumber = element;
	}
	
	public void setDocRequest(String element){
		this.docRequest = element;
	}
	
	public void setTerritoryId(String element){
		this.territoryId = element;
	}
	
	public void setTerritory(String element){
		this.territory = element;
	}
}

/*
 * Setter-only holder for ticket number, contact and territory id. Without SerializedName
 * annotations, Gson keys these fields by their field names.
 */
package com.belmetra.mobile.api.json.cancelrecord;

public class InfoNumber {
	
	String ticketNumber;
	String contact;
	String territoryId;
	
	public void setContact(String element){
		this.contact = element;
	}
	
	public void setTicketNumber(String element){
		this.ticketNumber = element;
	}
	
	public void setTerritoryId(String element){
		this.territoryId = element;
	}

}

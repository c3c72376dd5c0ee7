/*
 * Holds the four strings sent as the user information of a cancellation request. None has a
 * SerializedName annotation, so Gson keys each one by its field name.
 */
package com.belmetra.mobile.api.json.cancelrecord;

public class CancelAppointmentElement {
    String contact;
    String docRequest;
    String territoryId;
    String ticketNumber;

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setTerritoryId(String territoryId) {
        this.territoryId = territoryId;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public void setDocRequest(String docRequest) {
        this.docRequest = docRequest;
    }
}

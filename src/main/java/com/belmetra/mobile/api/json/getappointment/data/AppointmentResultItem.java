/*
 * Gson-mapped appointment details: each field reads the JSON key of the same name, giving strings
 * for person, place, date, time and ticket data, plus two string lists of documents. Only
 * requestDocuments has a setter; every other field is read-only after parsing.
 */
package com.belmetra.mobile.api.json.getappointment.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AppointmentResultItem {
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("phone")
    private String phone;
    @SerializedName("place")
    private String place;
    @SerializedName("address")
    private String address;
    @SerializedName("subject")
    private String subject;
    /**
     * Dates and the time stay as the raw JSON strings; no format is checked here.
     */
    @SerializedName("regDate")
    private String regDate;
    @SerializedName("targetDate")
    private String targetDate;
    @SerializedName("targetTime")
    private String targetTime;
    @SerializedName("ticketNumber")
    private String ticketNumber;
    @SerializedName("result")
    private String result;
    @SerializedName("email")
    private String email;
    @SerializedName("room")
    private String room;
    @SerializedName("requestDocuments")
    private List<String> requestDocuments;
    @SerializedName("documents")
    private List<String> documents;

    /**
     * Returns the list itself, not a copy, so a caller's changes show up in this item.
     */
    public List<String> getRequestDocuments() {
        return requestDocuments;
    }

    /**
     * Stores the given reference without copying; passing null clears the value.
     */
    public void setRequestDocuments(List<String> requestDocuments) {
        this.requestDocuments = requestDocuments;
    }

    public String getPhone() {
        return phone;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getPlace() {
        return place;
    }

    public String getAddress() {
        return address;
    }

    public String getSubject() {
        return subject;
    }

    public String getFullName() { return fullName; }

    public String getRegDate() { return regDate; }

    public String getTargetDate() { return targetDate; }

    public String getTargetTime() { return targetTime; }

    public String getEmail() { return email; }

    /**
     * Returns the stored list, which is null when the "documents" key was missing.
     */
    public List<String> getDocuments() { return documents; }

    public String getRoom() { return room; }

    public String getResult() { return result; }
}

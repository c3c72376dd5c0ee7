/*
 * Carries one appointment record from a SNILS lookup reply: ids, document lists, contact, full
 * name, schedule, location and ticket details. Every field has both a getter and a setter, so a
 * record can be filled or changed in code as well as parsed. It is Serializable, so a whole record
 * can be stored or handed on.
 */
package com.belmetra.mobile.api.json.cancelrecord;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SnilsInfoElement implements Serializable {
	@SerializedName("subjectId")
	String subjectId;
	@SerializedName("placeId")
	String placeId;
	/**
	 * documents and requestDocuments are lists rather than strings. Their setters keep the given
	 * list reference and their getters return it directly, so a change made through one side is
	 * visible through the other.
	 */
	@SerializedName("documents")
	List<String> documents;
	@SerializedName("requestDocuments")
	List<String> requestDocuments;
	@SerializedName("docRequest")
	String docRequest;
	@SerializedName("contact")
	String contact;
	@SerializedName("fullName")
	String fullName;
	@SerializedName("targetTime")
	String targetTime;
	@SerializedName("territoryId")
	String territoryId;
	@SerializedName("territory")
	String territory;
	@SerializedName("room")
	String room;
	@SerializedName("targetDate")
	String targetDate;
	@SerializedName("regDate")
	String regDate;
	@SerializedName("address")
	String address;
	@SerializedName("ticketNumber")
	String ticketNumber;
	@SerializedName("place")
	String place;
	@SerializedName("subject")
	String subject;
	/**
	 * userType is the only field without a SerializedName annotation. Gson still maps it, using
	 * the field name itself as the JSON key.
	 */
	String userType;
	
	public String getUserType(){
		return userType;
	}
	
	public void setUserType(String element){
		this.userType = element;
	}
	
	public void setDocuments(List<String> s){
		this.documents = s;
	}
	
	public void setPlaceId(String placeId){
		this.placeId = placeId;
	}
	
	public void setSubjectId(String subjectId){
		this.subjectId = subjectId;
	}
	
	public void setSubject(String subject){
		this.subject = subject;
	}
	
	public void setRequestDocuments(List<String> documents){
		this.requestDocuments = documents;
	}
	
	public void setDocRequest(String element){
		this.docRequest = element;
	}
	
	public void setContact(String element){
		this.contact = element;
	}
	
	public void setFullName(String element){
		this.fullName = element;
	}
	
	public void setTargetTime(String element){
		this.targetTime = element;
	}
	
	public void setTerritoryId(String element){
		this.territoryId = element;
	}
	
	public void setTerritory(String element){
		this.territory = element;
	}
	
	public void setRoom(String element){
		this.room = element;
	}
	
	public void setTargetDate(String element){
		this.targetDate = element;
	}
	
	public void setRegDate(String element){
		this.regDate = element;
	}
	
	public void setAddress(String element){
		this.address = element;
	}
	
	public void setPlace(String element){
		this.place = element;
	}
	
	public void setTicketNumber(String element){
		this.ticketNumber = element;
	}
	
	/**
	 * The getters return fields unchanged, so any member that is absent from the reply and never
	 * set comes back as null.
	 */
	public String getSubjectId(){
		return subjectId;
	}
	
	public String getPlaceId(){
		return placeId;
	}
	
	public List<String> getDocuments(){
		return documents;
	}
	
	public List<String> getRequestDocuments(){
		return requestDocuments;
	}
	
	public String getDocRequest(){
		return docRequest;
	}
	
	public String getContact(){
		return contact;
	}
	
	public String getFullName(){
		return fullName;
	}
	
	public String getTargetTime(){
		return targetTime;
	}
	
	public String getTerritoryId(){
		return territoryId;
	}
	
	public String getTerritory(){
		return territory;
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
	
	public String getAddress(){
		return address;
	}
	
	public String getTicketNumber(){
		return ticketNumber;
	}

	public String getPlace(){
		return place;
	}
	
	public String getSubject(){
		return subject;
	}
}

/*
 * Mutable appointment form data: place, subject, territory, subject and room ids, target date and
 * time, an agree value, a place id and an untyped user object. Each field has only a setter, with
 * no getters or validation, and stays null until set.
 */
package com.belmetra.mobile.api.json.getappointment.data;

public class UserInformation {

    private String place;
    private String subject;
    private String territory;
    private String territoryId;
    private String subjectId;
    private String roomId;
    private String targetDate;
    private String targetTime;
    private String agree;
    private String placeId;
    private Object user;

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public void setTargetDate(String targetDate) {
        this.targetDate = targetDate;
    }

    public void setTargetTime(String targetTime) {
        this.targetTime = targetTime;
    }

    /**
     * Accepts any object; its shape is not checked here.
     */
    public void setUser(Object user) {
        this.user = user;
    }

    public void setTerritoryId(String territoryId) {
        this.territoryId = territoryId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}

/*
 * Mutable holder for document request data: document ids, an agree value, place, territory, target
 * date, place id and an untyped user object. Values go in only through setters, with no getters or
 * validation, and any field left unset stays null.
 */
package com.belmetra.mobile.api.json.getappointment.data;

public class DocumentsInformation {

    private String documentsIds[];
    private String agree;
    private String place;
    private String territory;
    private String territoryId;
    private String targetDate;
    private String placeId;
    private Object user;

    /**
     * Keeps the caller's array reference, so later changes to that array show up here.
     */
    public void setDocumentsIds(String[] documentsIds) {
        this.documentsIds = documentsIds;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public void setTerritoryId(String territoryId) {
        this.territoryId = territoryId;
    }

    public void setTargetDate(String targetDate) {
        this.targetDate = targetDate;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setUser(Object user) {
        this.user = user;
    }
}

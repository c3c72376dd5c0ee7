/*
 * Set-only holder of an appeal author's personal data: there are no getters, and the protected
 * fields are visible to subclasses and to classes in the same package.
 */
package com.belmetra.mobile.api.json.appeals.send.data;

/**
 * Fields common to the signed-in and guest authors of an appeal; fields not set stay null.
 */
public class BaseUser {
    protected String surname;
    protected String name;
    protected String patronymic;
    /**
     * These fields are plain strings with no format check, so each setter accepts any value, null
     * included, and a field never set stays null.
     */
    protected String snils;
    protected String birthDate;
    protected String phone;
    protected String postalAddress;
    protected String residenceType;

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatronymic(String patronymic) {
        this.patronymic = patronymic;
    }

    public void setSnils(String snils) {
        this.snils = snils;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostalAddress(String postalAddress) {
        this.postalAddress = postalAddress;
    }

    public void setResidenceType(String residenceType) {
        this.residenceType = residenceType;
    }
}

/*
 * A user profile as read by Gson: seven string fields, each mapped to the JSON key of the same
 * name and exposed only through a getter.
 */
package com.belmetra.mobile.api.json.user;

import com.google.gson.annotations.SerializedName;

public class UserProfile {
    @SerializedName("surname")
    private String surname;
    @SerializedName("name")
    private String name;
    @SerializedName("patronymic")
    private String patronymic;
    @SerializedName("snils")
    private String snils;
    /**
     * birthDate is kept as the reply's raw, unparsed string, and a missing key leaves any of these
     * fields null.
     */
    @SerializedName("birthDate")
    private String birthDate;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;

    public String getSurname() {
        return surname;
    }

    public String getName() {
        return name;
    }

    public String getPatronymic() {
        return patronymic;
    }

    public String getSnils() {
        return snils;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}

/*
 * Reads the getCountries reply, whose "result" is a JSON array of CountryListElement objects.
 */
package com.belmetra.mobile.api.json.appeals.country;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.CountryList;
import com.belmetra.mobile.api.json.JsonResponse;

import java.util.List;

/**
 * Ответ на запрос getCountries
 *
 */
public final class GetCountriesResponse extends JsonResponse {
    @SerializedName("result")
    private List<CountryListElement> countyList;

    public GetCountriesResponse() {}

    /**
     * Builds a new CountryList from the parsed list on each call; that list is null if result was
     * absent.
     */
    public CountryList getResult() {
        return new CountryList(countyList);
    }
}

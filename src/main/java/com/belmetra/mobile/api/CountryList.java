/*
 * Holds a list of country elements.
 */
package com.belmetra.mobile.api;

import com.belmetra.mobile.api.json.appeals.country.CountryListElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Оболочка для списка стран {@link CountryListElement}
 */
public class CountryList {

  public List<CountryListElement> getCountryList() {
    return countryList;
  }

  private List<CountryListElement> countryList;

  /**Создаёт копию входящего списка */
  public CountryList(final List<CountryListElement> list) {
    // A null input becomes an empty list, so getCountryList never returns null; the copy is not
    // affected by later changes to the caller's list.
    if (list != null)
      countryList = new ArrayList<>(list);
    else
      countryList = new ArrayList<>();
  }
}

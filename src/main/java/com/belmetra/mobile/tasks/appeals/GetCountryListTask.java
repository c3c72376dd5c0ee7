/*
 * Fetches the CountryList from the shared API object when run; it takes no arguments, so its label
 * is a fixed string.
 */
package com.belmetra.mobile.tasks.appeals;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.CountryList;
import com.belmetra.mobile.taskmanager.Task;

public final class GetCountryListTask extends Task<CountryList> {

    public GetCountryListTask() {
        super(CountryList.class);
    }

    @Override
    protected CountryList run() throws Exception {
        // Any exception from the API call is not caught here and propagates out of run.
        return Application.getApi().getCountriesList();
    }

    @Override
    protected String getName() {
        return "GetCountryListTask";
    }
}

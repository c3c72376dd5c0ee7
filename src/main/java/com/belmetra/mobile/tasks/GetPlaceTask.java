/*
 * Task that loads the PlaceList for one territory id from the given url through the shared API
 * client. Both inputs are fixed at construction and also appear in the name that getName returns.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.getplace.PlaceList;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetPlaceTask extends Task<PlaceList> {

    private final String territoryId;

    private final String url;

    public GetPlaceTask(String territoryId, String url) {
        super(PlaceList.class);
        this.territoryId = territoryId;
        this.url = url;
    }

    @Override
    protected PlaceList run() throws Exception {
        return Application.getApi().getPlaceList(territoryId, url);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetPlaceTask[territoryId=%s, url=%s]", territoryId, url);
    }
}

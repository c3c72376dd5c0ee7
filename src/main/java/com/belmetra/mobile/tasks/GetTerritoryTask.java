/*
 * Task that fetches a single TerritoryItem, rather than a list, for one territory id from the
 * given url through the shared API client. The same two values appear in the getName label.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.getterritory.TerritoryItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetTerritoryTask extends Task<TerritoryItem> {

    private final String territoryId;

    private final String url;

    public GetTerritoryTask(String territoryId, String url) {
        super(TerritoryItem.class);
        this.territoryId = territoryId;
        this.url = url;
    }

    @Override
    protected TerritoryItem run() throws Exception {
        return Application.getApi().getTerritory(territoryId, url);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetTerritoryTask[territoryId=%s, url=%s]", territoryId, url);
    }
}

/*
 * Task that loads a SubjectList for a territory and place from the given url. Its three inputs are
 * fixed at construction, passed in that order to getSubjectList when run executes, and repeated in
 * the getName label.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.getsubject.SubjectList;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetSubjectListTask extends Task<SubjectList> {

    private final String territoryId;
    private final String placeId;
    private final String url;

    public GetSubjectListTask(String territoryId, String placeId, String url) {
        super(SubjectList.class);
        this.territoryId = territoryId;
        this.placeId = placeId;
        this.url = url;
    }

    @Override
    protected SubjectList run() throws Exception {
        return Application.getApi().getSubjectList(territoryId, placeId, url);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetSubjectListTask[territoryId=%s, placeId=%s, url=%s]",
                territoryId, placeId, url);
    }
}

/*
 * Task that retrieves a DocumentsList for a territory, place and user type within a session, from
 * the given url. The five strings are captured at construction and passed unchanged, in that
 * order, to getDocumentsList when run executes. getName formats the same five values into the task
 * label.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.getdocuments.DocumentsList;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetDocumentsTask extends Task<DocumentsList> {

    private final String territoryId;
    private final String placeId;
    private final String userType;
    private final String sessionId;
    private final String url;

    public GetDocumentsTask(String territoryId, String placeId,
                         String userType, String sessionId, String url) {
        super(DocumentsList.class);
        this.territoryId = territoryId;
        this.placeId = placeId;
        this.userType = userType;
        this.sessionId = sessionId;
        this.url = url;
    }

    @Override
    protected DocumentsList run() throws Exception {
        // All parameters are strings, so this order must match the API method's signature exactly.
        return Application.getApi().getDocumentsList(territoryId, placeId, userType, sessionId, url);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetDocumentsTask[territoryId=%s, placeId=%s ," +
                "userType=%s, sessionId=%s, url=%s]", territoryId, placeId, userType, sessionId, url);
    }
}

/*
 * Maps the "result" key of a document-list reply to a DocumentsList; the getter returns null when
 * the reply had no result.
 */
package com.belmetra.mobile.api.json.getdocuments;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public final class GetDocumentsListResponse extends JsonResponse {

    @SerializedName("result")
    private DocumentsList documentsList;

    public DocumentsList getDocumentsList() {
        return documentsList;
    }
}

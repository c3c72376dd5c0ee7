/*
 * Gson target for the "list" array in a document-list result; the getter returns the parsed list,
 * or null if the key was absent.
 */
package com.belmetra.mobile.api.json.getdocuments;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DocumentsList {

    @SerializedName("list")
    private List<DocumentsListItem> documentsList;

    public List<DocumentsListItem> getDocumentsList() {
        return documentsList;
    }
}

/*
 * Holds the attachment limits from the getAttachRestriction result: a maximum file count, a
 * maximum size and a list of MIME types.
 */
package com.belmetra.mobile.api.json.appeals.attach;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class GetAttachRestrictionResponseItem {

    /**
     * Stays 0 when the key is absent, because Gson leaves a missing primitive field at its default
     * value.
     */
    @SerializedName("attachedFilesMaxCount")
    private int attachedFilesMaxCount;

    @SerializedName("attachedFilesMaxSize")
    private int attachedFilesMaxSize;

    /**
     * This serialized name must match the server's key exactly as it is spelled here, or the list
     * stays null.
     */
    @SerializedName("attachecFilesMimeTypes")
    private List<String> attachecFilesMimeTypes;

    public GetAttachRestrictionResponseItem() {
    }

    public int getAttachedFilesMaxCount() {
        return attachedFilesMaxCount;
    }

    public int getAttachedFilesMaxSize() {
        return attachedFilesMaxSize;
    }

    public List<String> getAttachecFilesMimeTypes() {
        return attachecFilesMimeTypes;
    }
}

/*
 * Binds the "result" key of a subject-list reply to a SubjectList and returns it directly, null if
 * missing.
 */
package com.belmetra.mobile.api.json.getsubject;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public final class GetSubjectListResponse extends JsonResponse {

    @SerializedName("result")
    private SubjectList subjectList;

    public SubjectList getSubjectList() {
        return subjectList;
    }
}

/*
 * Holds the reply to SendAppealsRequest: Gson fills an AppealsResponse from the JSON "result"
 * member, and getResponse wraps it in a new AppealsResponseItem on each call.
 */
package com.belmetra.mobile.api.json.appeals.send;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.AppealsResponseItem;
import com.belmetra.mobile.api.json.JsonResponse;
import com.belmetra.mobile.api.json.appeals.send.data.AppealsResponse;

/**
 * Ответ для {@link SendAppealsRequest}.
 */
public final class SendAppealsResponse extends JsonResponse {

    @SerializedName("result")
    private AppealsResponse response;

    public AppealsResponseItem getResponse() {
        return new AppealsResponseItem(response);
    }
}

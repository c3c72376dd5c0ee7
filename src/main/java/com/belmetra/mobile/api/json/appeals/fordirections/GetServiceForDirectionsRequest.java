/*
 * Request for getServicesForDirection whose params array carries a single value, the service id
 * set through setServiceId.
 */
package com.belmetra.mobile.api.json.appeals.fordirections;

import com.belmetra.mobile.api.json.JsonRequest;

/**
 * Запрос для получения видов обращений по теме обращения
 *
 */
public final class GetServiceForDirectionsRequest extends JsonRequest {

    private final String method = "getServicesForDirection";
    /**
     * The array is fixed at one slot; setServiceId overwrites index 0, and until it is called that
     * slot is null.
     */
    private final Object[] params = new Object[1];

    public GetServiceForDirectionsRequest() {
    }

    public void setServiceId(String serviceId) {
        this.params[0] = serviceId;
    }
}

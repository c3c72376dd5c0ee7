/*
 * Looks up offices near a coordinate. The constructor stores latitude, longitude and a count, and
 * run passes them to the UsersApi instance obtained from the application, not to
 * Application.getApi.
 */
package com.belmetra.mobile.tasks.map;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.api.json.PfrOfficeList;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetPfrOfficeTask extends Task<PfrOfficeList> {

    private final double latitude;
    private final double longitude;
    private final int amount;

    public GetPfrOfficeTask(double latitude, double longitude, int amount) {
        super(PfrOfficeList.class);
        this.latitude = latitude;
        this.longitude = longitude;
        this.amount = amount;
    }

    @Override
    protected PfrOfficeList run() throws Exception {
        return UsersApi.getInstance(Application.app()).getPfrOffice(latitude, longitude, amount);
    }

    @Override
    protected String getName() {
        // The %s format turns each double into text through String.valueOf, so 55.75 prints as
        // 55.75 whatever the locale.
        return String.format(Locale.US, "GetPfrOfficeTask[latitude=%s, longitude=%s, amount=%s]",
                latitude, longitude, amount);
    }
}

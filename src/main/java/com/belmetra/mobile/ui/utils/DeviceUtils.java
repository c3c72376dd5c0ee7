package com.belmetra.mobile.ui.utils;

import android.os.Build;

/**
 * Name of the device sent with the sign-in request.
 */
public class DeviceUtils {

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }
}

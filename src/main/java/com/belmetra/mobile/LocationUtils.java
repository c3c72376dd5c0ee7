package com.belmetra.mobile;

import android.location.Location;

public class LocationUtils {

    /**
     * For example, 12345.6 m gives 12.3456 × 100 = 1234.56, which rounds to 1235, returned as
     * 12.35.
     */
    public static float getDistanceInKilometers(double latitudeFrom, double longitudeFrom, double latitudeTo, double longitudeTo) {
        float[] results = new float[2];
        Location.distanceBetween(latitudeFrom, longitudeFrom, latitudeTo, longitudeTo, results);
        // Первое в массиве -- расстояние в метрах. Приводим к километрам с округлением до сотых
        return Math.round((results[0] / 1000) * 100) / (float) 100;
    }

}

/*
 * Gives the distance between two latitude/longitude points in kilometres, using the first value
 * from Location.distanceBetween, which is in metres; for example, 1234.5 m becomes 1.23.
 */
package com.belmetra.mobile.ui.map;

import android.location.Location;

public final class LocationUtils
{
    public static float getDistanceInKilometers(double lat1, double lng1, double lat2, double lng2)
    {
        float[] result = new float[2];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        // Kilometres rounded to two decimals.
        return Math.round(result[0] / 1000 * 100) / 100.0f;
    }
}

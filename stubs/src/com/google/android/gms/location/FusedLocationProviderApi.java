// Stand-in for Google Play services' fused location (needs the Play services host and GPS): answers from Android's
// own LocationManager (its last known fixes, or updates from the best enabled provider).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Map<LocationListener, android.location.LocationListener> bridges = new HashMap<>();

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        Location best = null;
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        return best;
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager manager = manager(client);
        // The fused provider blends sources; here only the first enabled provider in GPS, network,
        // passive order is used, and priority and fastest interval are ignored.
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                android.location.LocationListener bridge = listener::onLocationChanged;
                bridges.put(listener, bridge);
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, bridge, Looper.getMainLooper());
                return;
            }
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener bridge = bridges.remove(listener);
        if (bridge != null) {
            manager(client).removeUpdates(bridge);
        }
    }
}

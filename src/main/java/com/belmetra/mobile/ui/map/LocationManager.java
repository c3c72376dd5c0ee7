/*
 * Gets one device location through Google Play services and passes it to a listener. connect
 * stores the activity and connects the client. onConnected then either asks for location
 * permission or checks the location settings. The host activity must forward
 * onRequestPermissionsResult and onActivityResult so the settings check runs again. A passing
 * check reads the last known location, or, if none is cached, subscribes to updates and
 * unsubscribes after the first. disconnect clears the activity, so pending connection and settings
 * callbacks return early.
 */
package com.belmetra.mobile.ui.map;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.belmetra.mobile.PfrCoreApplication;

public class LocationManager implements GoogleApiClient.ConnectionCallbacks
{
    public interface LocationListener
    {
        void onLocationUpdated(Location location);
    }

    /**
     * Request code for the permission dialog, matched in onRequestPermissionsResult.
     */
    private final static int REQUEST_CODE_LOCATION = 1000;

    private final GoogleApiClient client;
    /**
     * Set by connect and cleared by disconnect; while it is null, client and settings callbacks do
     * nothing.
     */
    private AppCompatActivity activity;
    private LocationListener locationListener;

    /**
     * Built once in the constructor with a 10 s interval, a 5 s fastest interval and high
     * accuracy. It is used both for the settings check and for the location updates.
     */
    private final LocationRequest locationRequest;

    /**
     * Stays true until the settings dialog has been shown once for this instance. It is never
     * reset, so a later unresolved check reports null instead of asking again.
     */
    private boolean resolutionCheck = true;
    /**
     * Request code for the settings dialog, matched in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1001;

    /**
     * Holds the last location found, whether it came from the cache or from the first update.
     */
    private Location location;

    /**
     * The client is built on the application instance, not the activity. The activity is supplied
     * later by connect.
     */
    LocationManager()
    {
        client = new GoogleApiClient.Builder(PfrCoreApplication.getInstance())
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();

        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public void setLocationListener(LocationListener locationListener)
    {
        this.locationListener = locationListener;
    }

    /**
     * The activity is stored before connecting because onConnected needs it for permission checks
     * and dialogs.
     */
    public void connect(AppCompatActivity activity)
    {
        this.activity = activity;
        this.client.connect();
    }

    public void disconnect()
    {
        this.client.disconnect();
        activity = null;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle)
    {
        if (activity == null)
        {
            return;
        }

        // Permission is requested only when neither fine nor coarse location is granted. Either
        // one alone lets the settings check go ahead.
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_CODE_LOCATION);
        }
        else
        {
            checkSettings();
        }
    }

    @Override
    public void onConnectionSuspended(int i)
    {

    }

    /**
     * The result code is not looked at, so the settings are checked again whether the user
     * accepted or cancelled. A second RESOLUTION_REQUIRED then reports null to the listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_CHECK_SETTINGS)
        {
            checkSettings();
        }
    }

    /**
     * The grant results are not looked at. If permission is still missing, requestLocation checks
     * again and returns without telling the listener.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == REQUEST_CODE_LOCATION)
        {
            checkSettings();
        }
    }

    /**
     * Asks Play services whether the device settings satisfy locationRequest. The answer arrives
     * later, in the callback.
     */
    private void checkSettings()
    {
        if (activity == null || client == null)
        {
            return;
        }

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(client, builder.build());

        result.setResultCallback(locationSettingsResult ->
        {
            // The manager may have been disconnected while the check was pending.
            if (activity == null)
            {
                return;
            }

            final Status status = locationSettingsResult.getStatus();

            switch (status.getStatusCode())
            {
                case LocationSettingsStatusCodes.SUCCESS:
                    requestLocation();
                    break;

                // On the first call this shows the system dialog, and its outcome comes back
                // through onActivityResult.
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try
                    {
                        // Ask the user to change the settings only once.
                        if (resolutionCheck)
                        {
                            status.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                            resolutionCheck = false;
                        }
                        else
                        {
                            locationListener.onLocationUpdated(null);
                        }
                    }
                    catch (IntentSender.SendIntentException e)
                    {
                    }

                    break;

                // The settings cannot be fixed from here, so the listener is given null to mean no
                // location.
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    if (locationListener != null)
                    {
                        locationListener.onLocationUpdated(null);
                    }
                    break;
            }
        });
    }

    /**
     * Permission is checked again because this can run after a permission request was denied.
     */
    private void requestLocation()
    {
        if (activity == null)
        {
            return;
        }

        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }

        // This can be null when the fused provider has no location yet.
        location = LocationServices.FusedLocationApi.getLastLocation(client);

        if (location != null)
        {
            if (locationListener != null)
            {
                locationListener.onLocationUpdated(location);
            }
        }
        else
        {
            // No cached location: wait for a single update.
            LocationServices.FusedLocationApi.requestLocationUpdates(client, locationRequest, new com.google.android.gms.location.LocationListener()
            {
                @Override
                public void onLocationChanged(Location location)
                {
                    // Removing the listener first means only one update is handled for each
                    // request.
                    LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
                    LocationManager.this.location = location;

                    if (location != null && locationListener != null)
                    {
                        locationListener.onLocationUpdated(location);
                    }
                }
            });
        }
    }
}

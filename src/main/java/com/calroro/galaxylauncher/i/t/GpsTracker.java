/*
 * Reads location once at construction and again on each getLocation call. For each enabled
 * provider, network then GPS, it registers for updates and takes the last known fix. Updates
 * arrive on the main looper. The first one replaces the stored fix and unregisters this listener
 * from every provider. Latitude and longitude read 0.0 until some fix is stored.
 */
package com.calroro.galaxylauncher.i.t;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

/**
 * Location for the weather, from the platform LocationManager. getLocation takes the last known
 * fix of the enabled providers and asks them for a fresh one; canGetLocation is true once a fix is
 * known. Without the location permission nothing is read and no fix is known.
 */
public class GpsTracker implements LocationListener {

    /**
     * Updates come at most once per 60,000 ms (one minute) and only after a move of at least 10
     * metres.
     */
    private static final long MIN_TIME_BW_UPDATES = 60 * 1000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final Context mContext;
    private final LocationManager locationManager;
    private Location location;
    private double latitude;
    private double longitude;

    public GpsTracker(Context context) {
        this.mContext = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    public Location getLocation() {
        // Without the location service nothing can be read, and the stored fix is returned, which
        // is null at first.
        if (locationManager == null)
            return location;
        try {
            // GPS is checked second, so when both providers have a last fix, the GPS one replaces
            // the network one. A last known fix can be old.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (!locationManager.isProviderEnabled(provider))
                    continue;
                // Delivering on the main looper lets getLocation run on a thread without a looper;
                // onLocationChanged then runs on the main thread.
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null)
                    setLocation(last);
            }
        } catch (SecurityException e) {
            // location permission not granted yet
            e.printStackTrace();
        }
        // Null when no provider is enabled, no provider has a last fix, or the permission is
        // missing.
        return location;
    }

    /**
     * Keeps latitude and longitude in step with location, so the getters never mix two fixes.
     */
    private void setLocation(Location newLocation) {
        location = newLocation;
        latitude = newLocation.getLatitude();
        longitude = newLocation.getLongitude();
    }

    public boolean canGetLocation() {
        // Reports only whether a fix is stored, not whether location is currently switched on.
        return location != null;
    }

    public boolean isLocationEnabled() {
        // True when either provider is on, even if no fix has arrived yet.
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public double getLatitude() {
        // Stays 0.0 until a fix is stored; check canGetLocation before trusting it.
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Tells the user location is off and offers the location settings.
     */
    public void showSettingsAlert() {
        // The platform needs mContext to be an activity context for this dialog window to show.
        new AlertDialog.Builder(mContext)
                .setTitle("Location is off")
                .setMessage("Turn on location to see the weather of your place. Open the settings?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        // A fix from either provider replaces the stored one, whatever its accuracy.
        setLocation(newLocation);
        // one fresh fix is enough for the weather
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    /**
     * Required by the LocationListener interface; provider state changes are ignored here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

package com.baidu.homework.common.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.homework.base.AppInitializer;

import java.util.List;
import java.util.Locale;

/**
 * Where the device last was, as the system last knew it (no new fix is asked for). Everything is
 * empty when the app may not read the location or the system knows none.
 */
public final class LocationUtils {
    private static Location cachedFor;
    private static Address cachedAddress;

    private LocationUtils() {
    }

    public static String getLatitude() {
        Location location = lastKnownLocation();
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    public static String getLongitude() {
        Location location = lastKnownLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    public static String getCachedProvince() {
        Address address = address();
        return address == null || address.getAdminArea() == null ? "" : address.getAdminArea();
    }

    public static String getCachedCity() {
        Address address = address();
        return address == null || address.getLocality() == null ? "" : address.getLocality();
    }

    public static String getCachedArea() {
        Address address = address();
        return address == null || address.getSubLocality() == null ? "" : address.getSubLocality();
    }

    private static Location lastKnownLocation() {
        try {
            LocationManager manager = (LocationManager) AppInitializer.getApplication()
                    .getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The address of the last known location, looked up once for each new location. */
    private static synchronized Address address() {
        Location location = lastKnownLocation();
        if (location == null || !Geocoder.isPresent()) {
            return null;
        }
        if (location != cachedFor) {
            cachedFor = location;
            cachedAddress = null;
            try {
                List<Address> addresses = new Geocoder(AppInitializer.getApplication(), Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    cachedAddress = addresses.get(0);
                }
            } catch (Exception e) {
                // no address for this location
            }
        }
        return cachedAddress;
    }
}

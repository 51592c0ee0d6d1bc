package com.syronix.airclass.serviceimpl.location;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.spi.service.location.LocationService;

/**
 * Reads a place from a locator result and answers the last known place. A platform location gives
 * its coordinates; the last city is the one that the course list stored.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/location/locationserviceimpl")
public class LocationServiceImpl implements LocationService {
    private volatile Location last;

    @Override
    public void init(Context context) {
    }

    @Override
    public Location getLocation(Object locatorResult) {
        Location location = null;
        if (locatorResult instanceof Location) {
            location = (Location) locatorResult;
        } else if (locatorResult instanceof android.location.Location) {
            android.location.Location fix = (android.location.Location) locatorResult;
            location = new Location();
            location.latitude = fix.getLatitude();
            location.longitude = fix.getLongitude();
        }
        if (location != null) {
            last = location;
        }
        return location;
    }

    @Override
    public String getCachedProvince() {
        Location location = last;
        return location == null || location.province == null ? "" : location.province;
    }

    @Override
    public String getCachedCity() {
        Location location = last;
        if (location != null && location.city != null) {
            return location.city;
        }
        String city = LivePreferenceUtils.getString(LiveCommonPreference.KEY_LIVE_LOCATION_INFO);
        return city == null ? "" : city;
    }

    @Override
    public String getCachedArea() {
        Location location = last;
        return location == null || location.area == null ? "" : location.area;
    }
}

package com.syronix.spi.service.location;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The device's place: a location read from a locator result, and the last known province, city and
 * area.
 */
public interface LocationService extends IProvider {
    Location getLocation(Object locatorResult);

    String getCachedProvince();

    String getCachedCity();

    String getCachedArea();

    class Location {
        public double latitude;
        public double longitude;
        public String province;
        public String city;
        public String area;
    }
}

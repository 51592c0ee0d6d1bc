package com.syronix.spi.service.cityinfo;

import android.content.Context;

/**
 * The city that the user chose.
 */
public interface CityInfoService {
    void init(Context context);

    void setCityInfo(int cityId, String cityName);
}

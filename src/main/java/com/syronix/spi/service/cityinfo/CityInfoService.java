package com.syronix.spi.service.cityinfo;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The city that the user chose.
 */
public interface CityInfoService extends IProvider {
    void setCityInfo(int cityId, String cityName);
}

package com.syronix.airclass.serviceimpl.cityinfo;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.live.helper.LivePreference;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.spi.service.cityinfo.CityInfoService;

/**
 * Stores the chosen city where the course list reads it: its id as the school city, its name as
 * the location.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/cityinfo/cityinfoserviceimpl")
public class CityInfoServiceImpl implements CityInfoService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void setCityInfo(int cityId, String cityName) {
        PreferenceUtils.setInt(LivePreference.KEY_USER_SCHOOL_CITY_ID, cityId);
        LivePreferenceUtils.putString(LiveCommonPreference.KEY_LIVE_LOCATION_INFO, cityName == null ? "" : cityName);
    }
}

package com.baidu.homework.livecommon.debug;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import app.prefs3.AppContext;

/** LiveDebugService from the app's id sources; each id is "" when it cannot be read. */
@Route(path = "/livecommon/debug/service")
public class LiveDebugServiceImpl implements LiveDebugService {

    @Override
    public void init(Context context) {
    }

    @Override
    public String getDid() {
        return safe(AppInitializer.getDid());
    }

    @Override
    public String getAdid() {
        return safe(AppInitializer.getAdid());
    }

    @Override
    public String getUid() {
        try {
            return String.valueOf(AppContext.getUid());
        } catch (RuntimeException e) {
            // no uid source before the app's init
            return "";
        }
    }

    @Override
    public String getOaid() {
        try {
            return safe(LivePreferenceUtils.getString(LiveCommonPreference.KEY_MSA_OAID_VALUE));
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }
}

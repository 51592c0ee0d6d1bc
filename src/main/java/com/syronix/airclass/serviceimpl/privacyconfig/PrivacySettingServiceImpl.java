package com.syronix.airclass.serviceimpl.privacyconfig;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.spi.service.privacyconfig.PrivacySettingService;

/**
 * Keeps the choice not to give a grade in the app's preferences.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/privacyconfig/privacysettingserviceimpl")
public class PrivacySettingServiceImpl implements PrivacySettingService {
    private static final String PREFS = "privacy_setting";
    private static final String KEY_NOT_GRADE = "not_grade";

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSetNotGrade() {
        return context != null && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_NOT_GRADE, false);
    }

    @Override
    public void setNotGrade(boolean notGrade) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_NOT_GRADE, notGrade).apply();
    }
}

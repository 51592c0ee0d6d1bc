package com.syronix.spi.service.privacyconfig;

import android.content.Context;

/**
 * The privacy choice not to give a grade.
 */
public interface PrivacySettingService {
    void init(Context context);

    boolean isSetNotGrade();

    void setNotGrade(boolean notGrade);
}

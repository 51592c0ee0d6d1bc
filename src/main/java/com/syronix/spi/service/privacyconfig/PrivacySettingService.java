package com.syronix.spi.service.privacyconfig;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The privacy choice not to give a grade.
 */
public interface PrivacySettingService extends IProvider {
    boolean isSetNotGrade();

    void setNotGrade(boolean notGrade);
}

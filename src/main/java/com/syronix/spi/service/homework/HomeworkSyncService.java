package com.syronix.spi.service.homework;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Keeps the user info in step with the server after a change.
 */
public interface HomeworkSyncService extends IProvider {
    void syncUserInfo();

    void setLastChangeGradeTime(long seconds);
}

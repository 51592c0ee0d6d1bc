package com.syronix.spi.service.homework;

import android.content.Context;

/**
 * Keeps the user info in step with the server after a change.
 */
public interface HomeworkSyncService {
    void init(Context context);

    void syncUserInfo();

    void setLastChangeGradeTime(long seconds);
}

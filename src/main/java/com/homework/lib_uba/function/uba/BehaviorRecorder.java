package com.homework.lib_uba.function.uba;

import core.UbaDatabase;
import sdkutil.TaskRunner;

/**
 * Records user behaviours as rows of the recorder's "ubainfo" table, off the caller's thread, and
 * checks after each whether enough rows wait for an upload.
 */
public final class BehaviorRecorder {
    private static final BehaviorRecorder INSTANCE = new BehaviorRecorder();
    private final DownloadTask countCheck = new DownloadTask();

    private BehaviorRecorder() {
    }

    public static BehaviorRecorder getInstance() {
        return INSTANCE;
    }

    public void record(final String name, final int type, final String value) {
        TaskRunner.execute(() -> {
            UbaDatabase database = UbaDatabase.getInstance();
            if (database == null) {
                return;
            }
            database.getDao().insert(name, type, value);
            countCheck.checkRecordCount();
        });
    }
}

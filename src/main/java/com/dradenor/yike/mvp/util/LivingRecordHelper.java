package com.dradenor.yike.mvp.util;

/**
 * State of the live lesson as the room's recorders see it: the lesson status (0 not started,
 * 1 in class, 2 ended), whether recording is allowed (not after the student was logged out) and
 * whether a recording runs.
 */
public final class LivingRecordHelper {

    private static final LivingRecordHelper INSTANCE = new LivingRecordHelper();

    private int courseStatus;
    private boolean effective = true;
    private boolean recording;

    private LivingRecordHelper() {
    }

    public static LivingRecordHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void setCourseStatus(int status) {
        courseStatus = status;
        if (status == 2) {
            stopRecord();
        }
    }

    public synchronized int getCourseStatus() {
        return courseStatus;
    }

    public synchronized void setEffective(boolean effective) {
        this.effective = effective;
        if (!effective) {
            recording = false;
        }
    }

    public synchronized void stopRecord() {
        recording = false;
    }
}

package com.baidu.homework.activity.web.actions.audio2.impl.record;

/** What a recorder's observer hears about a recording. */
public interface IRecordCallback {
    void onRecordStart(String localRecordId, String path);

    void onRecordInnerStart(String localRecordId, String path);

    void onRecordPause(String localRecordId, String path);

    void onRecordResume(String localRecordId, String path);

    void onRecordStop(String localRecordId, String path, int duration, long size, boolean isActive, String event);

    void onRecordVolume(int volume);

    void onRecordTime(int time);

    void onRecordError(RecordError error);
}

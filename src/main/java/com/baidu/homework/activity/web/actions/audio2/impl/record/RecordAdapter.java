package com.baidu.homework.activity.web.actions.audio2.impl.record;

/** A recording observer that overrides only what it needs. */
public abstract class RecordAdapter implements IRecordCallback {
    @Override
    public void onRecordStart(String localRecordId, String path) {
    }

    @Override
    public void onRecordInnerStart(String localRecordId, String path) {
    }

    @Override
    public void onRecordPause(String localRecordId, String path) {
    }

    @Override
    public void onRecordResume(String localRecordId, String path) {
    }

    @Override
    public void onRecordStop(String localRecordId, String path, int duration, long size, boolean isActive, String event) {
    }

    @Override
    public void onRecordVolume(int volume) {
    }

    @Override
    public void onRecordTime(int time) {
    }

    @Override
    public void onRecordError(RecordError error) {
    }
}

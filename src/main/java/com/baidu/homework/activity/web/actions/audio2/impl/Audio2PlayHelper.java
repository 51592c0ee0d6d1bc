package com.baidu.homework.activity.web.actions.audio2.impl;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.baidu.homework.activity.web.actions.audio2.impl.record.IRecordCallback;
import com.baidu.homework.activity.web.actions.audio2.impl.record.RecordCallbackSubject;
import com.baidu.homework.activity.web.actions.audio2.impl.record.RecordError;

import java.io.File;
import java.util.UUID;

/**
 * The one recorder of the pages' audio actions: records the microphone to an AAC file in the
 * cache and reports start, stop (with the file, its length in seconds and size) and errors to
 * the one observer set with setRecordCallback.
 */
public final class Audio2PlayHelper {
    private static final Audio2PlayHelper INSTANCE = new Audio2PlayHelper();

    private final RecordCallbackSubject subject = new RecordCallbackSubject();
    private MediaRecorder mediaRecorder;
    private String recordId;
    private File recordFile;
    private long startedAt;
    private boolean recording;

    private Audio2PlayHelper() {
    }

    public static Audio2PlayHelper getInstance() {
        return INSTANCE;
    }

    public boolean isRecording() {
        return recording;
    }

    /** The one observer of the recordings; null drops it. */
    public void setRecordCallback(IRecordCallback callback) {
        subject.setCallback(callback);
    }

    public void startRecord(Activity activity) {
        if (recording) {
            return;
        }
        recordId = UUID.randomUUID().toString();
        recordFile = new File(activity.getCacheDir(), "audio2_" + recordId + ".aac");
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception | Error e) {
            recorder.release();
            subject.notifyOnRecordError(RecordError.RECORD_ERROR);
            return;
        }
        mediaRecorder = recorder;
        startedAt = SystemClock.elapsedRealtime();
        recording = true;
        subject.notifyOnRecordStart(recordId, recordFile.getAbsolutePath());
    }

    /**
     * Ends the recording. isActive: the user ended it (not a cancel); notify: tell the observer.
     */
    public void stopRecord(boolean isActive, boolean notify) {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails on a recording with no data; the file is then empty.
        }
        mediaRecorder.release();
        mediaRecorder = null;
        int seconds = (int) ((SystemClock.elapsedRealtime() - startedAt) / 1000);
        if (notify) {
            subject.notifyOnRecordStop(recordId, recordFile.getAbsolutePath(), seconds, recordFile.length(), isActive,
                    isActive ? "stop" : "cancel");
        }
    }
}

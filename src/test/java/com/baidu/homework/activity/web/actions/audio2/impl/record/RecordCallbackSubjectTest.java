package com.baidu.homework.activity.web.actions.audio2.impl.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.audio2.impl.Audio2PlayHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The recorder's events reach its observer; a stop ends the session and drops the observer. */
@RunWith(RobolectricTestRunner.class)
public class RecordCallbackSubjectTest {
    private final Audio2PlayHelper recorder = Audio2PlayHelper.getInstance();

    @After
    public void tearDown() {
        recorder.stopRecord(false, false);
        recorder.setRecordCallback(null);
    }

    @Test
    public void startAndStopReachTheObserverUntilTheStopEndsTheSession() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        final String[] started = new String[2];
        recorder.setRecordCallback(new RecordAdapter() {
            @Override
            public void onRecordStart(String localRecordId, String path) {
                started[0] = localRecordId;
                started[1] = path;
                events.add("start");
            }

            @Override
            public void onRecordStop(String localRecordId, String path, int duration, long size, boolean isActive,
                    String event) {
                assertEquals(started[0], localRecordId);
                assertEquals(started[1], path);
                events.add(event + ":" + isActive);
            }
        });

        recorder.startRecord(activity);
        assertTrue(recorder.isRecording());
        recorder.stopRecord(true, true);
        assertEquals("[start, stop:true]", events.toString());
        assertTrue(started[1].startsWith(activity.getCacheDir().getAbsolutePath()));

        // the stop dropped the observer: the next recording reaches nobody
        recorder.startRecord(activity);
        recorder.stopRecord(false, true);
        assertEquals("[start, stop:true]", events.toString());
    }
}

package com.syronix.airclass.live.playback.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baidu.homework.common.net.model.v1.Videomap;

import org.junit.Test;

import java.util.Arrays;

public class PlaybackLogTest {

    @Test
    public void exerciseAtAPositionIsTheOneWhoseSpanHoldsIt() {
        Videomap.ExerciseNewListItem first = new Videomap.ExerciseNewListItem();
        first.startTime = 1000;
        first.endTime = 5000;
        Videomap.ExerciseNewListItem second = new Videomap.ExerciseNewListItem();
        second.startTime = 8000;
        second.endTime = 9000;

        assertSame(first, PlaybackLog.getExercise(Arrays.asList(first, second), 5000));
        assertSame(second, PlaybackLog.findExercise(Arrays.asList(first, second), 8500));
        assertNull(PlaybackLog.getExerciseItem(Arrays.asList(first, second), 6000));
    }

    @Test
    public void timeLabelsShowMinutesAndHours() {
        assertEquals("00:30", PlaybackLog.formatTime(30));
        assertEquals("1:01:05", PlaybackLog.formatTime(3665));
    }
}

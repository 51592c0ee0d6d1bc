package com.syronix.airclass.live.plugin.clock;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.zaldarix.LessonStatusCallback;
import app.zaldarix.SelviFenSession;
import selvifen.base.LessonType;

import static org.robolectric.Shadows.shadowOf;

/**
 * The lesson clock counts down to the lesson's start, tells the room, and then, if the room is
 * not live yet, syncs the lesson state; a start already past starts no countdown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClockPluginTest {

    private static class Room implements LessonStatusCallback {
        int finished;
        int synced;
        boolean live;

        @Override
        public void onFinish() {
            finished++;
        }

        @Override
        public boolean isLive() {
            return live;
        }

        @Override
        public void syncLessonStatus() {
            synced++;
        }
    }

    @Test
    public void countdownEndsInAStateSyncUnlessLive() {
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        Room room = new Room();
        long start = DateUtils.getApproximateServerTimeMillis() + 5_000;
        new ClockPlugin(new SelviFenSession(activity, 11L, 22L, LessonType.LIVE_LESSON, start), room);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, room.finished);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, room.finished);
        assertEquals(1, room.synced);

        Room liveRoom = new Room();
        liveRoom.live = true;
        new ClockPlugin(new SelviFenSession(activity, 11L, 22L, LessonType.LIVE_LESSON,
                DateUtils.getApproximateServerTimeMillis() + 2_000), liveRoom);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, liveRoom.finished);
        assertEquals(0, liveRoom.synced);
    }

    @Test
    public void aStartInThePastStartsNoCountdown() {
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        Room room = new Room();
        new ClockPlugin(new SelviFenSession(activity, 11L, 22L, LessonType.LIVE_LESSON,
                DateUtils.getApproximateServerTimeMillis() - 1_000), room);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(0, room.finished);
        assertEquals(0, room.synced);
    }
}

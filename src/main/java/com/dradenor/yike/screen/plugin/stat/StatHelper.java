/*
 * Keeps the course, lesson, start time and live-room ids of the current lesson and copies them
 * into shared statistics state: the LivingRecordHelper2 singleton and static fields of
 * EventTracker, LiveCommonStat and StatSession. The constructor and onChange load that state, and
 * release clears it. onPause and onResume toggle LiveCommonStat.paused. onStop(false) reports a
 * stop event and posts a single heartbeat report one minute later, which onResume cancels. Every
 * method except the constructor first calls PatchProxy.proxy and skips its own body when the
 * result reports isSupported.
 */
package com.dradenor.yike.screen.plugin.stat;

import android.os.Handler;
import android.os.Looper;

import live.lesson.relay.SelviFenRelay;

import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.common.LiveCommonStat;

import app.evlerio.LivingRecordHelper2;

import session.StatSession;

import app.stat.StatKeys;
import app.stat.StatReporter;

import tracker.EventTracker;

public class StatHelper {
    /**
     * Delay in milliseconds (60 * 1000 = 60000, one minute) before the heartbeat runnable posted
     * by onStop runs.
     */
    private static final long DELAY_TIME = 60 * 1000;
    public static ChangeQuickRedirect changeQuickRedirect;
    private long courseId;
    private long lessonId;
    private long startTime;
    private long liveRoomId;
    /**
     * Bound to the main looper so the heartbeat runs on the UI thread; release sets it to null,
     * which is why every use checks for null first.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public StatHelper(final long courseId, long lessonId, long startTime, long liveRoomId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.startTime = startTime;
        this.liveRoomId = liveRoomId;
        // Creating a helper immediately overwrites the shared ids and marks recording as running.
        onInit();
    }

    private void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 59639, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LivingRecordHelper2.getInstance().setRunning(true);
        LivingRecordHelper2.getInstance().setStartTime(startTime);
        LivingRecordHelper2.getInstance().setLiveRoomId(liveRoomId);

        SelviFenRelay.init();
        // The chained assignment gives EventTracker.lessonId and LiveCommonStat.lessonId the same
        // value.
        EventTracker.lessonId = LiveCommonStat.lessonId = lessonId;
        EventTracker.courseId = courseId;
        EventTracker.logEvent("KZ_N51_0_1");
        StatSession.getSession().lessonId = lessonId;
        StatSession.getSession().courseId = courseId;
        // Enabled is set only after both session ids are in place.
        StatSession.getSession().enabled = true;
    }

    public void onChange(final long courseId, long lessonId, long startTime, long liveRoomId) {
        Object[] args = {new Long(courseId), new Long(lessonId), new Long(startTime), new Long(liveRoomId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[4];
        Class longType = Long.TYPE;
        paramTypes[0] = longType;
        paramTypes[1] = longType;
        paramTypes[2] = longType;
        paramTypes[3] = longType;
        if (PatchProxy.proxy(args, this, redirect, false, 59640, paramTypes, Void.TYPE).isSupported) {
            return;
        }
        // Releases the recorder before the fields are replaced; the onInit call below sets it
        // running again with the new values.
        LivingRecordHelper2.getInstance().release();
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.startTime = startTime;
        this.liveRoomId = liveRoomId;
        onInit();
        // onInit never passes the lesson id to the recorder, so it is set here after
        // re-initialising.
        LivingRecordHelper2.getInstance().setLessonId(lessonId);
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 59641, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Puts the lesson id back on the recorder, since onPause released it.
        LivingRecordHelper2.getInstance().setLessonId(lessonId);
        LiveCommonStat.paused = 0;
        Handler handler = this.mHandler;
        if (handler != null) {
            // Cancels a heartbeat that onStop scheduled, if the screen returns within the 60 s
            // delay.
            handler.removeCallbacks(this.recordRunnable);
        }
    }

    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 59642, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LivingRecordHelper2.getInstance().release();
        LiveCommonStat.paused = 1;
    }

    public void onStop(boolean isFinish) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 59643, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A finishing stop sends no stop event and schedules no heartbeat.
        if (isFinish) {
            return;
        }
        // Each id is turned into a string by concatenation, so courseId 12 is sent as "12".
        StatReporter.track(StatKeys.STOP_EVENT, "courseId", courseId + "", "lessonId", lessonId + "", "roomType", RoomData.getRoomType(courseId, lessonId) + "");
        Handler handler = this.mHandler;
        if (handler != null) {
            // Posts the heartbeat once; run does not re-post itself, so it does not repeat.
            handler.postDelayed(this.recordRunnable, DELAY_TIME);
        }
    }

    /**
     * Reads the enclosing fields when it runs, so after an onChange it reports the new ids.
     */
    private Runnable recordRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 59645, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            StatReporter.track(StatKeys.HEARTBEAT_EVENT, "courseId", courseId + "", "lessonId", lessonId + "", "roomType", RoomData.getRoomType(courseId, lessonId) + "");
        }
    };

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 59644, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // -1 marks "no lesson" in the shared trackers.
        EventTracker.lessonId = -1;
        EventTracker.courseId = -1;
        EventTracker.liveRoomId = -1;
        LivingRecordHelper2.getInstance().setRunning(false);
        LivingRecordHelper2.getInstance().setLiveRoomId(0);
        StatSession.getSession().enabled = false;
        StatSession.getSession().courseId = -1;
        StatSession.getSession().lessonId = -1;
        Handler handler = this.mHandler;
        if (handler != null) {
            // A null token removes every pending callback and message, including a scheduled
            // heartbeat; nulling the handler makes later onStop calls post nothing.
            handler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
    }
}

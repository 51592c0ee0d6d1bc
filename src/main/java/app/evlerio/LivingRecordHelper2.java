/*
 * Keeps a single in-class heartbeat for a live lesson. setLessonId stamps the current approximate
 * server time and schedules heartbeatTask 180 s later. Each tick logs the span since the previous
 * tick through logRecord, reports PerfStats for the lesson and reposts itself. logRecord tags
 * entries that fail checks against startTime, courseStatus, sign and a 190 s bound with an error
 * code before sending them. Clearing running ends the chain at the next tick, while release
 * cancels the pending one.
 */
package app.evlerio;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.common.utils.DateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.stat.PerfStats;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;
import logreport.LogReportUtils;

/**
 * 直播打点
 */
public class LivingRecordHelper2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final LivingRecordHelper2 instance = new LivingRecordHelper2();
    /**
     * Bound to the looper of the thread that initializes the singleton, so every tick runs on that
     * thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Read by each tick: when false, the tick neither logs nor reposts, which ends the chain until
     * setLessonId schedules a new one.
     */
    private boolean running = true;
    private long lessonId;
    private long lastTickTime;
    private long currentTime;
    private long startTime;
    private long liveRoomId;
    private int courseStatus = 0;

    private LivingRecordHelper2() {
        liveRoomId = 0;
    }

    public static LivingRecordHelper2 getInstance() {
        return instance;
    }


    /**
     * @param beginTime ms
     * @param finishedTime ms
     */
    private void logRecord(long beginTime, long finishedTime, String from) {
        if (!PatchProxy.proxy(new Object[]{new Long(beginTime), new Long(finishedTime), from}, this, changeQuickRedirect, false, 18221, new Class[]{Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            String error = "";
            long duration = finishedTime - beginTime;
            Logger2.debug("LivingRecordHelper.updateLog start=[" + beginTime + "] end=[" + finishedTime + "] duration=[" + duration / 1000 + "] courseStatus=[" + this.courseStatus + "] from=[" + from + "]");
            // The checks are ordered and exclusive, so only the first failing code is sent. For
            // example, begin 0 and end 200000 with startTime 0 and status 1 pass the first three
            // checks and get "4".
            if (finishedTime < this.startTime) {
                Logger2.debug("LivingRecordHelper /////////////数据出现异常，endTime < startTime//////////");
                error = "1";
            } else if (this.courseStatus > 1) {
                Logger2.debug("LivingRecordHelper /////////////数据出现异常，此时不是上课状态//////////");
                error = "2";
            } else if (finishedTime < 0 || beginTime < 0) {
                Logger2.debug("LivingRecordHelper /////////////数据出现异常,有的值是负数//////////");
                error = "3";
            } else if (duration < 0 || duration > 190000) {
                Logger2.debug("LivingRecordHelper /////////////数据出现异常，end-start不在（0，190s）//////////");
                error = "4";
            }
            // Entries are flat key/value pairs, and error and liveRoomId are appended only when
            // they are set.
            List<String> list = new ArrayList<>();
            list.add("lessonId");
            list.add("" + this.lessonId);
            list.add("bt");
            list.add("" + beginTime);
            list.add("et");
            list.add("" + finishedTime);
            if (!TextUtils.isEmpty(error)) {
                list.add("error");
                list.add(error);
            }
            if (this.liveRoomId != 0) {
                list.add("liveRoomId");
                list.add("" + this.liveRoomId);
            }
            String[] value = new String[list.size()];
            list.toArray(value);
            LogReportUtils.sendLogCat("zhibo", "inclass", value);
        }
    }

    /**
     * Starts the heartbeat for the lesson: the first entry covers the 180 s from now.
     */
    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
        lastTickTime = DateUtils.getApproximateServerTimeMillis();
        // Removing the callback first keeps only one pending tick when a lesson is set again.
        handler.removeCallbacks(heartbeatTask);
        handler.postDelayed(heartbeatTask, 180 * 1000);
    }


    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public void setLiveRoomId(long liveRoomId) {
        this.liveRoomId = liveRoomId;
    }


    public void setRunning(boolean running) {
        this.running = running;
    }


    /** Stops the heartbeat; setLessonId starts it again. */
    public void release() {
        handler.removeCallbacks(heartbeatTask);
    }


    public void setCourseStatus(int status) {
        this.courseStatus = status;
    }

    private Runnable heartbeatTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18223, new Class[0], Void.TYPE).isSupported && LivingRecordHelper2.this.running) {
                currentTime = DateUtils.getApproximateServerTimeMillis();
                logRecord(lastTickTime, currentTime, "runnable");
                PerfStats.report(lessonId);
                // Each tick's end becomes the next tick's start, so consecutive entries share a
                // boundary.
                lastTickTime = currentTime;
                handler.postDelayed(this, 180 * 1000);
            }
        }
    };
}

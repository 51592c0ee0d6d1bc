/*
 * Counts a lesson timer down once a second on the main thread, saving the seconds used so far to
 * RoomBaseCache on each tick and passing the seconds left to an optional TickListener. The
 * constructor schedules the first tick itself, so counting starts one second after construction.
 * cancel or finish stops it by clearing the handler's queue. reportListenTime then posts how long
 * was listened during this instance's run, plus a base amount, unless the UploadChecker says no
 * upload is needed.
 */
package com.baidu.homework.livecommon.sellcountdown;

import logging.Logger2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Calcupload;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.baseroom.util.RoomBaseCache;

import app.config2.LiveCommonHelper;
import live.netrequest.NetRequests;

/**
 * 倒计时封装
 *
 */
public class CountDown {
    /**
     * 打印日志
     */
    public final static Logger2 logger = new Logger2("adCountDown", true);

    /**
     * Stays null when the constructor rejects its durations, so no tick is ever scheduled and
     * cancel has nothing to clear.
     */
    private Handler handler;
    private long duration;
    private long elapsed;
    private long usedTimeAtStart;
    /**
     * Seconds left, kept equal to duration minus elapsed; it can start negative when the used time
     * already exceeds the duration.
     */
    private int remainingTime;
    private int baseTime;
    private TickListener tickListener;
    private long courseId;
    private long lessonId;
    private long teacherId;
    private int roomMode;
    private UploadChecker uploadChecker;

    /**
     * 秒数为单位
     *
     * @param duration       倒计时总时长
     * @param usedTimeAtStart 已用时长
     */
    public CountDown(long courseId, long lessonId, long teacherId, int roomMode,
                     long duration, long usedTimeAtStart, int baseTime, CountDown.UploadChecker uploadChecker) {
        this.duration = duration;
        this.usedTimeAtStart = usedTimeAtStart;
        // elapsed starts at the time already used, so a resumed countdown continues where it was;
        // duration 600 and used 100 leave 500 seconds to count.
        this.elapsed = usedTimeAtStart;
        this.baseTime = baseTime;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.teacherId = teacherId;
        this.roomMode = roomMode;
        this.uploadChecker = uploadChecker;
        this.remainingTime = (int) (duration - usedTimeAtStart);
        // With nothing left to count no handler is built, and remainingTime keeps the possibly
        // negative difference, e.g. 100 - 120 = -20.
        if (duration <= 0 || duration <= usedTimeAtStart) {
            logger.e("init", "倒计时未初始化，druation: " + duration + ", usedTime: " + usedTimeAtStart);
            return;
        }
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    tick();
                }
            }
        };
        // Message 1 is the only tick trigger, and each tick schedules the next, which keeps a
        // single chain of one-second messages.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * 格式化时间
     *
     * @param second 秒数
     */
    public static String formatTime(int second) {
        if (second <= 0) {
            return "0分00秒";
        }
        // For example 125 seconds becomes 2 minutes followed by the result of unitFormat(5) for
        // the seconds part.
        return (second / 60) + "分" + DateUtils.unitFormat(second % 60) + "秒";
    }

    /**
     * 计算已经听课时长
     *
     * @param startTime 听课开始时间
     * @param endTime   听课结束时间
     */
    public static int diffSeconds(long startTime, long endTime) {
        return RoomBaseCache.getAudientUsedTimeCount(startTime, endTime);
    }

    private void tick() {
        // The cache receives duration - remainingTime, which equals elapsed, so the stored used
        // time grows by one each second.
        if (elapsed < duration) {
            elapsed ++;
            remainingTime = (int) (duration - elapsed);

            //及时更新听课时长
            RoomBaseCache.setAudientUsedTime(courseId, lessonId, (int)(duration - remainingTime));

            if (tickListener != null) {
                tickListener.onTick(remainingTime);
            }
            // The tick that brings remainingTime to 0 still reschedules, so the next tick lands in
            // the else branch, reports 0 a second time and stops without rescheduling.
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            elapsed = duration;
            remainingTime = 0;
            if (tickListener != null) {
                tickListener.onTick(remainingTime);
            }
        }
    }

    /**
     * 获取剩余时间
     *
     */
    public int getRemainingTime() {
        return remainingTime;
    }

    public void cancel() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // The checker is dropped only when a handler exists; after that reportListenTime skips
            // the check and always posts.
            uploadChecker = null;
        }
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    /**
     * 完成倒计时
     */
    public void finish() {
        // Marks the full duration as used unless the countdown started past its end, since a
        // negative remainingTime from the constructor skips the write.
        if (remainingTime >= 0) {
            //标记听课完成
            RoomBaseCache.setAudientUsedTime(courseId, lessonId, (int) duration);
        }

        remainingTime = 0;
        cancel();
    }

    public void reportListenTime() {
        // A null checker means no check, so the report is always sent.
        if (uploadChecker != null && !uploadChecker.needUploadTime()) {
            logger.e("uploadTime", "已下课，无需上报时间");
            return;
        }
        // Counts only the seconds elapsed since construction, plus baseTime: with duration 600,
        // usedTimeAtStart 100, baseTime 30 and 450 seconds left, 600 - 100 - 450 + 30 = 80.
        long listDuration = duration - usedTimeAtStart - remainingTime + baseTime;
        logger.e("uploadTime", "上报试听时长：" + listDuration);
        // The outcome is only logged, and nothing is retried or stored.
        NetRequests.post(LiveCommonHelper.getApplication(),
                Calcupload.Input.buildInput(
                        courseId+"",
                        lessonId + "",
                        teacherId + "",
                        roomMode + "",
                        listDuration+""
                ), new Net.SuccessListener<Calcupload>() {
                    @Override
                    public void onResponse(Calcupload entity) {
                        logger.e("uploadTime", "上报试听时长成功");
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        logger.e("uploadTime", "上报试听时长失败" + error.toString());
                    }
                });
    }

    public interface TickListener {
        void onTick(int remainingTime);
    }

    public interface UploadChecker {
        boolean needUploadTime();
    }
}

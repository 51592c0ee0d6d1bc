package com.dradenor.yike.screen.plugin.check;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.livecommon.baseroom.util.SwitchConfigUtils;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;

import app.stat.StatEvent;
import app.stat.StatReporter;

/**
 * 线上状态检查（课堂开关 statusCheckSwitch 打开时）：在教室期间每分钟报告一次页面仍在前台。
 */
public class StatusCheckPlugin {
    public static final long INTERVAL_MS = 60_000;
    static final StatEvent EVENT_ALIVE = new StatEvent("大班直播教室在线检查", "LIVE_STATUS_CHECK");

    private static final StatusCheckPlugin INSTANCE = new StatusCheckPlugin();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private long courseId;
    private long lessonId;
    private int count;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            count++;
            StatReporter.track(EVENT_ALIVE, "courseId", String.valueOf(courseId), "lessonId", String.valueOf(lessonId),
                    "count", String.valueOf(count));
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public static StatusCheckPlugin getINSTANCE() {
        return INSTANCE;
    }

    public void init(Activity activity, long courseId, long lessonId) {
        release();
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        if (SwitchConfigUtils.isSwitchEnabled(courseId, lessonId, SwitchKey.STATUS_CHECK)) {
            handler.postDelayed(check, INTERVAL_MS);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        activity = null;
        count = 0;
    }
}

package com.dradenor.yike.mvp.ssr.service.helper;

import android.content.Context;

import com.dradenor.yike.mvp.ssr.config.SsrLog;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import org.json.JSONObject;

/**
 * 自习室推流模式切换：pushMode 0 停止推流，1 推音视频，2 只推音频。只处理本节课的信令；
 * 恢复来的（同步）信令同样执行，以便进入教室时回到老师设定的模式。
 */
public class SwitchStreamHelper {
    private static final String TAG = "cs-ssrSwitchStream";
    public static final int MODE_STOP = 0;
    public static final int MODE_AUDIO_VIDEO = 1;
    public static final int MODE_AUDIO = 2;

    private SwitchStreamHelper() {
    }

    /** The mode that was switched to, or -1 when the signal was not for this lesson or had no mode. */
    public static int onSwitchPushStreamModeEvent(Context context, long courseId, long lessonId, JSONObject msgInfoJson,
                                                  boolean isSyncMsg, MvpVideoPlayerPresenter videoPresenter) {
        if (msgInfoJson == null || videoPresenter == null || !msgInfoJson.has("pushMode")) {
            return -1;
        }
        long signalLessonId = msgInfoJson.optLong("lessonId", lessonId);
        if (signalLessonId != lessonId) {
            SsrLog.e(TAG, "lessonId mismatch " + signalLessonId + " , " + lessonId);
            return -1;
        }
        int mode = msgInfoJson.optInt("pushMode");
        SsrLog.d(TAG, "pushMode=" + mode + " sync=" + isSyncMsg);
        switch (mode) {
            case MODE_STOP:
                videoPresenter.stopPublish();
                break;
            case MODE_AUDIO_VIDEO:
                videoPresenter.startPublish(true);
                break;
            case MODE_AUDIO:
                videoPresenter.startPublish(false);
                break;
            default:
                return -1;
        }
        return mode;
    }
}

package com.dradenor.yike.mvp.evvelia.core.download.input;

import android.content.Intent;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import java.io.Serializable;

/**
 * What the download page of a lesson knows, read from its intent: the lesson, whether it is a
 * playback, whether handouts come along, and the page itself.
 */
public class BaseDownData implements Serializable {

    public static final String EXTRA_COURSE_ID = "courseId";
    public static final String EXTRA_LESSON_ID = "lessonId";
    public static final String EXTRA_IS_PLAYBACK = "isPlayBack";
    public static final String EXTRA_LECTURE_SWITCH = "lectureSwitch";

    public long courseId;
    public long lessonId;
    public boolean isPlayBack;
    public boolean lectureSwitch;
    public transient LiveBaseActivity activity;

    /** Whether the intent opens a playback's download page. */
    public static boolean isPlayBack(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_IS_PLAYBACK, false);
    }

    protected void readFrom(Intent intent) {
        if (intent == null) {
            return;
        }
        courseId = intent.getLongExtra(EXTRA_COURSE_ID, 0L);
        lessonId = intent.getLongExtra(EXTRA_LESSON_ID, 0L);
        isPlayBack = intent.getBooleanExtra(EXTRA_IS_PLAYBACK, false);
        lectureSwitch = intent.getBooleanExtra(EXTRA_LECTURE_SWITCH, false);
    }

    public void setActivity(LiveBaseActivity activity) {
        this.activity = activity;
    }
}

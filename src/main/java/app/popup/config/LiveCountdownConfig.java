package app.popup.config;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import selvifen.base.LessonType;
import selvifen.base.SelviFenParams;

/**
 * Lesson parameters plus the view group passed in; the other arguments go straight to
 * SelviFenParams.
 */
public class LiveCountdownConfig extends SelviFenParams {
    public ViewGroup parentView;

    public LiveCountdownConfig(LiveBaseActivity liveBaseActivity, long firstId, long secondId, LessonType lessonType, ViewGroup viewGroup) {
        super(liveBaseActivity, firstId, secondId, lessonType);
        this.parentView = viewGroup;
    }
}

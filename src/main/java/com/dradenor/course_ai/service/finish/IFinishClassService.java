package com.dradenor.course_ai.service.finish;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * AI 课下课页：视频播完时展示，可退出或重看。
 */
public interface IFinishClassService extends ComponentServiceMarker {
    boolean isShowing();

    interface OnFinishListener {
        void onShowSuccess();

        void onShowError();

        void exitClick();

        void reviewLesson();
    }
}

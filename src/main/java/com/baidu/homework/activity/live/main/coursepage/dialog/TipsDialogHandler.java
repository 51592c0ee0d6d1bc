package com.baidu.homework.activity.live.main.coursepage.dialog;

import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;

/**
 * The course-tips popup of the first entry. The app holds no request for these tips, so it
 * answers its round at once and never shows; the other handlers of the round go on.
 */
public class TipsDialogHandler extends CourseDialogHandler {

    public TipsDialogHandler(LiveCourseFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean tryShow() {
        return false;
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void request(Callback2 callback) {
        callback.callback(null);
    }
}

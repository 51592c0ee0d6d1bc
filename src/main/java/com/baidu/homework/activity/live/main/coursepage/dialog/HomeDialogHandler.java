package com.baidu.homework.activity.live.main.coursepage.dialog;

import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;

/**
 * The new home's popup: the home ad (or the upgrade dialog before it) of the home position,
 * requested at normal priority.
 */
public class HomeDialogHandler extends IndexAdDialogHandler {
    private static final int HOME_POSITION = 0;

    public HomeDialogHandler(LiveCourseFragment fragment) {
        super(fragment, HOME_POSITION, false);
    }
}

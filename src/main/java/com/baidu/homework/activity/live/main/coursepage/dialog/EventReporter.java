package com.baidu.homework.activity.live.main.coursepage.dialog;

import android.app.Activity;

import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.activity.live.main.gradeDialog.GradeSelectPageActivity;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.GradeService;
import com.syronix.spi.service.user.UserService;

/**
 * The last of the course page's dialog handlers: it reports that the page's dialogs were
 * settled, and asks a signed-in user who has chosen no grade to choose one, at most once a day
 * per user (the time is kept under the user's own key).
 */
public class EventReporter extends CourseDialogHandler {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public EventReporter(LiveCourseFragment fragment) {
        super(fragment);
    }

    @Override
    public void request(Callback2 callback) {
        StatisticsBase.onNlogStatEvent("LIVE_COURSE_PAGE_DIALOGS");
        callback.callback(null);
    }

    @Override
    public boolean tryShow() {
        LiveCourseFragment page = fragment.get();
        Activity activity = page == null ? null : page.getActivity();
        UserService userService = ServiceProvider.get(UserService.class);
        GradeService gradeService = ServiceProvider.get(GradeService.class);
        if (activity == null || userService == null || !userService.isLogin()
                || gradeService == null || gradeService.getGradeId() > 0) {
            return false;
        }
        SelectGradeDialogBean$1 lastShown = new SelectGradeDialogBean$1(this, userService.getUid());
        long now = System.currentTimeMillis();
        if (now - LivePreferenceUtils.getLong(lastShown) < DAY_MILLIS) {
            return false;
        }
        LivePreferenceUtils.putLong(lastShown, now);
        activity.startActivity(GradeSelectPageActivity.createIntent(activity, "index"));
        return true;
    }

    @Override
    public void dismiss() {
    }
}

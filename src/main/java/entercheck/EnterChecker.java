package entercheck;

import android.app.Activity;

import app.config2.LiveCommonHelper;

/**
 * Decides whether the live room may be entered: only by a signed-in user, for a real room and
 * lesson, from a screen that is still open.
 */
public final class EnterChecker {
    private EnterChecker() {
    }

    public static boolean canEnter(Activity activity, long roomId, long lessonId) {
        if (activity == null || activity.isFinishing() || roomId <= 0 || lessonId <= 0) {
            return false;
        }
        return LiveCommonHelper.getInstance().isLogin2();
    }
}

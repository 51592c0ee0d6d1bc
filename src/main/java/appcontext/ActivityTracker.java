package appcontext;

import android.app.Activity;

import com.baidu.homework.base.BaseApplication;

/** The screen in front. */
public final class ActivityTracker {
    private ActivityTracker() {
    }

    /** The activity in front; null when none is. */
    public static Activity getTopActivity() {
        return BaseApplication.getTopActivity();
    }
}

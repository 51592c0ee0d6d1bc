package logging;

import android.app.Activity;
import android.content.Context;

/** The stream adapter's logger and its check that the screen it serves is gone. */
public final class AppLog {
    public static final Logger logger = new Logger("ZmsStream", true);

    private AppLog() {
    }

    /** True when there is no context, or it is an activity that is finishing or destroyed. */
    public static boolean isContextReleased(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public static boolean isActivityDestroyed(Context context) {
        return isContextReleased(context);
    }

    /**
     * The audio callback forwards data only while this is false, so it answers the same question
     * as {@link #isContextReleased}: whether the screen is gone.
     */
    public static boolean isEnabled(Context context) {
        return isContextReleased(context);
    }
}

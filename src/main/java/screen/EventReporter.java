package screen;

import android.app.Activity;

import com.baidu.homework.livecommon.util.NotchUtils;

/** Screen facts for the web pages' window setup. */
public final class EventReporter {
    private EventReporter() {
    }

    /**
     * Whether a full-screen page may lay out across the whole screen; a screen with a notch gets
     * the plain full-screen window instead.
     */
    public static boolean canUseFullScreen(Activity activity) {
        return activity != null && !NotchUtils.hasNotch(activity);
    }
}

package update;

import com.baidu.homework.activity.live.main.LiveSelectTabFragment;

import liveupdate.LiveUpdateHelper;

/** Shows the app-update prompt on the course-select tab when an update is stored for it. */
public final class AppUpdateHelper {
    private AppUpdateHelper() {
    }

    public static boolean showIfNeeded(LiveSelectTabFragment fragment, String checkUrl, String fromPage) {
        return LiveUpdateHelper.showLiveSelectUpdate(fragment, checkUrl, fromPage);
    }
}

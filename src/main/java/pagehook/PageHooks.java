package pagehook;

import android.app.Activity;

import com.baidu.homework.livecommon.util.ScreenUtils;

import screenadapt.ResourcesAdapter;

/** What a screen does before its onCreate: on a tablet, lays it out at its design size. */
public final class PageHooks {
    private PageHooks() {
    }

    public static void beforeCreate(Activity activity) {
        if (activity != null && ScreenUtils.isTablet(activity.getApplicationContext())) {
            ResourcesAdapter.adaptResources(activity.getResources(), activity);
        }
    }
}

package playback.presenter;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import java.lang.ref.WeakReference;

/** Base of the playback presenters: holds its screen's activity weakly. */
public abstract class AssetPathResolver {
    private final WeakReference<LiveBaseActivity> activityRef;

    protected AssetPathResolver(LiveBaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /** The activity, or null once it is gone. */
    public LiveBaseActivity getActivity() {
        return activityRef.get();
    }
}

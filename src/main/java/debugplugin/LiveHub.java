package debugplugin;

import android.app.Activity;

/** The debug plugin as the Flutter pages reach it. */
public final class LiveHub {
    private static final LiveHub INSTANCE = new LiveHub();

    private LiveHub() {
    }

    public static LiveHub getInstance() {
        return INSTANCE;
    }

    public void initPlugin(Activity activity) {
        DebugPlugin.getInstance().initPlugin(activity);
    }

    public void release() {
        DebugPlugin.getInstance().release();
    }
}

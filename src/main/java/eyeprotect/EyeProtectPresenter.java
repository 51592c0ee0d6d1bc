package eyeprotect;

import android.app.Activity;

/** The classroom's eye-protection switch, over the same layer as the playback screen's. */
public class EyeProtectPresenter extends EyeProtectOverlay {

    public EyeProtectPresenter(Activity activity) {
        super(activity);
    }

    /** Whether the mode is on now (so the switch turns it off). */
    public boolean canEnable() {
        return isOpened();
    }

    public boolean isEnabledNow() {
        return isOpened();
    }

    /** Taps are ignored while the mode is locked. */
    public boolean isActive() {
        return isLocked();
    }

    public void enable() {
        open();
    }

    public void disable() {
        close();
    }

    public void setFullScreen(boolean fullScreen) {
        setExpanded(fullScreen);
    }
}

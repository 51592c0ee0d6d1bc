package live;

import app.live.SplitScreenLayout;

/** The three-part playback screen's name for the split-screen layout ({@link SplitScreenLayout}). */
public final class CpuUtil extends SplitScreenLayout {
    private CpuUtil() {
    }
}

package sdkcore;

import plugin.ChatDanmuPlugin;

/** Holds the settings that the user-behaviour SDK was started with. */
public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private volatile ChatDanmuPlugin config;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /** Called when the SDK starts. */
    public void setConfig(ChatDanmuPlugin config) {
        this.config = config;
    }

    /** The settings, or null before the SDK started. */
    public ChatDanmuPlugin getConfig() {
        return config;
    }
}

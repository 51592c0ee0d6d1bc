package core;

import plugin.ChatDanmuPlugin;
import sdkcore.SdkManager;

/** Starts the user-behaviour recorder with the app's settings: keeps them and opens its database. */
public final class UbaInitializer {
    private UbaInitializer() {
    }

    public static void initialize(ChatDanmuPlugin config) {
        if (config == null) {
            return;
        }
        SdkManager.getInstance().setConfig(config);
        UbaDatabase.init(config.getContext());
    }
}

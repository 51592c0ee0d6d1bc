package com.syronix.hybrid.plugin;

import android.content.Context;

import com.syronix.hybrid.plugin.exception.PluginLoadException;

/**
 * Loads the hybrid plugins of the app at start. The app ships none, so init only checks that it
 * has a context.
 */
public final class HybridPluginManager {
    private static final HybridPluginManager INSTANCE = new HybridPluginManager();

    private HybridPluginManager() {
    }

    public static HybridPluginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) throws PluginLoadException {
        if (context == null) {
            throw new PluginLoadException("no context to load hybrid plugins with", null);
        }
    }
}

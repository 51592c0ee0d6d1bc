package com.dradenor.yike.mvp.evvelia.util;

import app.kvstore.KvKey;

/**
 * The real window size that the download page measured (0 when the display size is right).
 */
public enum CacheScreenSizePreference implements KvKey {
    KEY_SCREEN_SIZE_WIDTH,
    KEY_SCREEN_SIZE_HEIGHT;

    @Override
    public String getKey() {
        return "CacheScreenSize_" + name();
    }

    @Override
    public String getNameSpace() {
        return "";
    }

    @Override
    public Object getDefaultValue() {
        return 0;
    }

    @Override
    public boolean isUser() {
        return false;
    }
}

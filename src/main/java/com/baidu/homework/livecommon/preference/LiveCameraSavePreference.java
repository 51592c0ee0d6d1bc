package com.baidu.homework.livecommon.preference;

import java.util.HashMap;

import app.kvstore.KvKey;

/**
 * Where photos taken in class were saved: KEY_CAMERA_SAVE_PATH holds a map of picture key to
 * file path (PathCache), empty at first. Not per user.
 */
public enum LiveCameraSavePreference implements KvKey {
    KEY_CAMERA_SAVE_PATH(new HashMap<String, String>());

    private final Object defaultValue;

    LiveCameraSavePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getKey() {
        return "LiveCameraSave_" + name();
    }

    @Override
    public String getNameSpace() {
        return "LiveCameraSavePreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean isUser() {
        return false;
    }
}

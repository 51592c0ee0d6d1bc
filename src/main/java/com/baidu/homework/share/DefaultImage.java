package com.baidu.homework.share;

import com.baidu.homework.R;

/**
 * The picture a share falls back to when it has none of its own: by address for the channels that
 * fetch it, as a raw resource for those that take a file.
 */
public enum DefaultImage {
    ICON_URL("https://www.example.com/share/share_default_icon.png", R.raw.share_default_icon);

    public final String url;
    public final int rawResId;

    DefaultImage(String url, int rawResId) {
        this.url = url;
        this.rawResId = rawResId;
    }
}

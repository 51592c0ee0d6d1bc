package com.baidu.homework.common.net.img;

import com.baidu.homework.base.AppInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Loads net images with the app's context, for callers that hold no screen. */
public final class NetImg {
    private NetImg() {
    }

    public static RequestManager create() {
        return Glide.with(AppInitializer.getApplication());
    }
}

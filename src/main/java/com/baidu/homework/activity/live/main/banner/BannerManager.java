package com.baidu.homework.activity.live.main.banner;

/** Frees what the home banners hold when the home screen closes. */
public final class BannerManager {
    private BannerManager() {
    }

    public static void release() {
        BannerVideoPlayer.releaseInstance();
    }
}

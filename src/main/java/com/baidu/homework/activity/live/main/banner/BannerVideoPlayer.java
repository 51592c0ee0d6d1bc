package com.baidu.homework.activity.live.main.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * The one video view that the home banner moves from slide to slide; it plays the banner's
 * video while it sits in a slide.
 */
public class BannerVideoPlayer extends VideoView {
    private static BannerVideoPlayer instance;

    private BannerVideoPlayer(Context context) {
        super(context);
    }

    public static BannerVideoPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new BannerVideoPlayer(context.getApplicationContext());
        }
        return instance;
    }

    /** Stops the video and drops the shared view. */
    static void releaseInstance() {
        if (instance == null) {
            return;
        }
        instance.stopPlayback();
        if (instance.getParent() instanceof ViewGroup) {
            ((ViewGroup) instance.getParent()).removeView(instance);
        }
        instance = null;
    }
}

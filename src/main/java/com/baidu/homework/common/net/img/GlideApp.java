package com.baidu.homework.common.net.img;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** The app's entry to Glide: the requests of a screen or view. */
public final class GlideApp {
    private GlideApp() {
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }
}

package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.Intent;

import app.live.WebUrlHelper;

/** Intents of the app's web screen. */
public class IntentHelper {
    public static Intent createWebIntent(Context context, String url) {
        return WebUrlHelper.createWebIntent(url);
    }

    /** The web screen opening url with params (k=v&k=v) sent as the body of a POST. */
    public static Intent createPostWebIntent(Context context, String url, String params) {
        Intent intent = WebUrlHelper.createWebIntent(url);
        if (intent != null) {
            // The web screen's HybridParamsInfo reads these: method 1 posts postParam to the url.
            intent.putExtra("postFunction", 1);
            intent.putExtra("postParam", params);
        }
        return intent;
    }
}

package com.baidu.homework.livecommon.videocache;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.playback.PlaybackSchemeHandler;

/**
 * A see-through screen that opens a lesson's playback from a playback scheme (courseId, lessonId,
 * from, seekToCurrentTime, ... as query parameters). PlaybackLauncher closes it once the player
 * opened or a check stopped the launch; without a scheme it closes at once.
 */
public class PlaybackSchemeActivity extends Activity {
    public static final String INPUT_SCHEME = "INPUT_SCHEME";
    public static final String INPUT_FROM = "INPUT_FROM";

    /** The scheme: the extra, else the intent's data. */
    static String readScheme(Intent intent) {
        if (intent == null) {
            return null;
        }
        String scheme = intent.getStringExtra(INPUT_SCHEME);
        if (TextUtils.isEmpty(scheme)) {
            Uri data = intent.getData();
            scheme = data == null ? null : data.toString();
        }
        return scheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scheme = readScheme(getIntent());
        if (TextUtils.isEmpty(scheme)) {
            finish();
            return;
        }
        String from = getIntent().getStringExtra(INPUT_FROM);
        if (TextUtils.isEmpty(from)) {
            from = Uri.parse(scheme).getQueryParameter("from");
        }
        PlaybackSchemeHandler.openPlayback(this, null, scheme, from);
    }
}

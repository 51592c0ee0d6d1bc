package com.baidu.homework.activity.web.actions.audio2.impl.play;

import com.baidu.homework.activity.web.actions.audio2.impl.record.PlayError;

/** What a player's observer hears about a playback. */
public interface IPlayCallback {
    void onPrepared(int duration);

    void onPlayError(PlayError error);

    void onPlayCompleted();

    void onPlayStart(String path);

    void onPlayStop(String path);

    void onPlaying(long time, int progress);

    void onRelease();
}

package com.dradenor.yike.mvp.plugin.aibanxue;

/** Hears one network audio of the AI companion's pages. */
public interface AiBxAudioPlayListener {
    void onStart();

    void onComplete();

    void onError(String message);
}

package com.dradenor.yike.mvp.video;

/**
 * 本地麦克风最近一次的音量（0..1 或 SDK 给出的值），录音开始、出错、停止与销毁时清零。
 */
public class StreamAudioVolumeCache {
    private static volatile float volume;

    private StreamAudioVolumeCache() {
    }

    public static void update(float level) {
        volume = level;
    }

    public static void reset() {
        volume = 0f;
    }
}

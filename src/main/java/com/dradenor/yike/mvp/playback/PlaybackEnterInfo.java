package com.dradenor.yike.mvp.playback;

// TODO-DR skeleton
public class PlaybackEnterInfo {

    public static class InfoBuilder {
    }
}

package com.dradenor.yike.mvp.playback.data.message;

// TODO-DR skeleton
public class PlayBackMessageDispatcher {
}

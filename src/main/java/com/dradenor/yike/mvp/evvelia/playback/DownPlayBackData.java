package com.dradenor.yike.mvp.evvelia.playback;

// TODO-DR skeleton
public class DownPlayBackData {
}

package com.dradenor.yike.mvp.playback.data;

// TODO-DR skeleton
public class MvpPlayBackData {
}

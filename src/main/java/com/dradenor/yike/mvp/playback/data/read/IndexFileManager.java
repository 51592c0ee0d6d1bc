package com.dradenor.yike.mvp.playback.data.read;

// TODO-DR skeleton
public class IndexFileManager {
}

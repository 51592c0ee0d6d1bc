package com.dradenor.yike.mvp.container.util.video;

// TODO-DR skeleton
public class VideoPlayerV2 {
}

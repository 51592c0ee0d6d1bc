package com.dradenor.yike.screen.plugin.video.input;

// TODO-DR skeleton
public interface VideoPlayerRequester {
}

package com.dradenor.yike.screen.plugin.videoui.input;

// TODO-DR skeleton
public interface ScreenLiveUiRequester {
}

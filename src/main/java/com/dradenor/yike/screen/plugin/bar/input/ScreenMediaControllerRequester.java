package com.dradenor.yike.screen.plugin.bar.input;

// TODO-DR skeleton
public interface ScreenMediaControllerRequester {
}

package com.dradenor.yike.screen.plugin.videoui;

// TODO-DR skeleton
public class ScreenLiveUiPlugin {
}

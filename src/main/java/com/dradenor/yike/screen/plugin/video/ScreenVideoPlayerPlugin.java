package com.dradenor.yike.screen.plugin.video;

// TODO-DR skeleton
public class ScreenVideoPlayerPlugin {
}

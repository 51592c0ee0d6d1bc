package com.dradenor.yike.screen.plugin.bar;

// TODO-DR skeleton
public class ScreenMediaControllerPlugin {
}

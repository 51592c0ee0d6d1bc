package com.dradenor.yike.screen.plugin.nextlive;

// TODO-DR skeleton
public class NextLiveNotifyPlugin {
}

package com.dradenor.yike.screen.plugin.nextlive.input;

// TODO-DR skeleton
public interface NextLiveNotifyRequest {
}

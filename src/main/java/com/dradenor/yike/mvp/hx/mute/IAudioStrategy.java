package com.dradenor.yike.mvp.hx.mute;

// TODO-DR skeleton
public interface IAudioStrategy {
}

package com.dradenor.yike.mvp.hx.lianmai;

// TODO-DR skeleton
public interface VideoMicRequester {
}

package com.dradenor.yike.mvp.ssr.utils;

// TODO-DR skeleton
public class SsrAudioMuteStrategy {
}

package com.dradenor.yike.mvp.hx.previewscreenshot;

// TODO-DR skeleton
public class ScreenShotInputer {
}

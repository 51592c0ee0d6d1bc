package com.dradenor.yike.mvp.util.deviceperformance.webglcheck;

// TODO-DR skeleton
public class WebglBeforePlaybackJumpCheck {
}

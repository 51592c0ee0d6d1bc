package com.dradenor.yike.mvp.hx.lianmai;

// TODO-DR skeleton
public class VideoMicInputer {
}

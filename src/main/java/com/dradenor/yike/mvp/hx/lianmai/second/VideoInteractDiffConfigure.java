package com.dradenor.yike.mvp.hx.lianmai.second;

// TODO-DR skeleton
public class VideoInteractDiffConfigure {
}

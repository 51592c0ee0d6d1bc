package com.dradenor.yike.mvp.hx.audiorecord;

// TODO-DR skeleton
public interface VadRecorder {
}

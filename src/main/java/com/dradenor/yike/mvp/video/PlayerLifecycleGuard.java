package com.dradenor.yike.mvp.video;

// TODO-DR skeleton
public class PlayerLifecycleGuard {
}

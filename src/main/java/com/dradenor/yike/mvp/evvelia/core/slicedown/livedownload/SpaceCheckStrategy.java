package com.dradenor.yike.mvp.evvelia.core.slicedown.livedownload;

// TODO-DR skeleton
public class SpaceCheckStrategy {
}

package com.dradenor.yike.mvp.common.performance;

// TODO-DR skeleton
public class LivingRoomLowMemoryListener {
}

package com.dradenor.yike.mvp.container.signal.v2.service;

// TODO-DR skeleton
public class LivingRoomSignalDriverContainerComponentServiceImpl {
}

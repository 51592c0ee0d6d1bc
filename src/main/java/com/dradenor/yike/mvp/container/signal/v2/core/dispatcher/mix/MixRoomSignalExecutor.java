package com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.mix;

// TODO-DR skeleton
public class MixRoomSignalExecutor {
}

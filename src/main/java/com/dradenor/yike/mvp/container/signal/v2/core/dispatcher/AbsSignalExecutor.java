package com.dradenor.yike.mvp.container.signal.v2.core.dispatcher;

// TODO-DR skeleton
public class AbsSignalExecutor {
}

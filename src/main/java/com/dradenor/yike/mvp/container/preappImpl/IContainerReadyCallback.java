package com.dradenor.yike.mvp.container.preappImpl;

// TODO-DR skeleton
public interface IContainerReadyCallback {
}

package com.dradenor.yike.mvp.container.preappImpl;

public interface IContainerReadyCallback {
    void onContainerReady();

    void onContainerTimeOut();
}

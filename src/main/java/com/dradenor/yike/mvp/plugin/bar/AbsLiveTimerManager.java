package com.dradenor.yike.mvp.plugin.bar;

/**
 * The control bar's clock. The bar starts it when it is built, stops it while the room is in the
 * background and starts it again on return; release stops it for good.
 */
public abstract class AbsLiveTimerManager {

    public abstract void startTime();

    public abstract void stopTime();

    /** Shows the time of one tick. */
    public abstract void updateTextByTick();

    public abstract void release();

    public void barTimerOnResume() {
        startTime();
    }

    public void barTimerOnStop() {
        stopTime();
    }
}

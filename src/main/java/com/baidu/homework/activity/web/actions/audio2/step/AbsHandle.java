package com.baidu.homework.activity.web.actions.audio2.step;

/**
 * A step of the audio actions' checks: process() says whether the step passes (and calls
 * onDeny() when it does not); the step after it is kept for the chain.
 */
public abstract class AbsHandle {
    protected final AbsHandle nextHandle;

    public AbsHandle(AbsHandle next) {
        this.nextHandle = next;
    }

    public abstract boolean process();

    public abstract void onDeny();
}

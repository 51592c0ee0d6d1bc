package com.dradenor.yike.mvp.evvelia.mix;

/**
 * 融合课堂下载页的请求回调。
 */
public class FlowCallback {
    private FlowCallback() {
    }

    /** Hears one entry request: its start, then its result or its error. */
    public interface RequestCallback<T> extends flowcallback.ResultCallback<T> {
    }
}

package com.dradenor.yike.mvp.evvelia.live;

/**
 * 直播课下载页的请求回调。
 */
public class FlowCallback {
    private FlowCallback() {
    }

    /** Hears the room info request: its start, then its result or its error. */
    public interface ResultCallback<T> extends flowcallback.ResultCallback<T> {
    }
}

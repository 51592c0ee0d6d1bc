/*
 * Runs the delayed action for a tap that VideoTouchListener posted. It acts only when no newer tap
 * has replaced its timestamp: one pending tap toggles the player controls, and two show them and
 * press the play button.
 */
package com.baidu.homework.activity.live.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DelayedTapRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3122, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 判断上次点击与这次点击时间戳是否相同
        if (tapTime == listener.lastTapTime) {
            if (listener.pendingTapCount.get() == 1) {
                listener.activity.toggleControls();
            } else if (listener.pendingTapCount.get() == 2) {
                listener.activity.showControls();
                listener.activity.playButton.performClick();
            }
            // The count is reset here even for three or more taps, which match neither branch, so
            // the next tap counts from one again.
            listener.pendingTapCount.set(0);
        }
    }

    final VideoTouchListener listener;
    final long tapTime;

    DelayedTapRunnable(VideoTouchListener listener, long tapTime) {
        this.listener = listener;
        this.tapTime = tapTime;
    }
}

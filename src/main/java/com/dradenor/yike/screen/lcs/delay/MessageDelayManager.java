/*
 * Deprecated singleton facade over the signal delay: it reads the delay in seconds from
 * DelayedSignalQueue, and on update it stores the new seconds in LiveTestManager.timeOffset, then
 * reports them with the caller's source tag to SignalMessageDispatcher.
 */
package com.dradenor.yike.screen.lcs.delay;

import bget.LiveTestManager;

import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import signalqueue.DelayedSignalQueue;

@Deprecated
public class MessageDelayManager {

    private static MessageDelayManager mInstance = new MessageDelayManager();

    private MessageDelayManager() {
    }

    public static MessageDelayManager getInstance() {
        return mInstance;
    }

    @Deprecated
    public int getDelayTimeSecond() {
        return DelayedSignalQueue.getInstance().getDelaySeconds();
    }

    @Deprecated
    public void startTimer() {
    }

    @Deprecated
    public void stopTimer() {
    }

    /**
     * 更新延时时间（秒）并通知信令分发器
     */
    @Deprecated
    public void updateDelayTimeSecond(int second, String from) {
        // The offset is written before the dispatcher is told, and the seconds are passed on
        // unchanged together with true and the from tag.
        LiveTestManager.timeOffset = second;
        SignalMessageDispatcher.getInstance().reportEvent(second, true, from);
    }
}

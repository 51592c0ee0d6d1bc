package com.dradenor.yike.mvp.playback.data.message;

import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.dradenor.yike.mvp.playback.data.read.InteractItem;

import lcs.model.LcsModel;

/**
 * 回放里的信令分发：录下的信令交给课堂的信令分发器，由登记的消费者处理。
 */
public class PlayBackMessageDispatcher {
    private static PlayBackMessageDispatcher instance;

    public static synchronized PlayBackMessageDispatcher getInstance() {
        if (instance == null) {
            instance = new PlayBackMessageDispatcher();
        }
        return instance;
    }

    public void dispatchMessage(LcsModel model) {
        if (model != null) {
            SignalMessageDispatcher.getInstance().dispatchMessage(model);
        }
    }

    public void dispatchMessage(InteractItem.Signal signal) {
        if (signal == null) {
            return;
        }
        LcsModel model = new LcsModel();
        model.sigNo = signal.sigNo;
        model.data = signal.data == null ? "{}" : signal.data.data;
        dispatchMessage(model);
    }
}

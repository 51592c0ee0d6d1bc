package com.dradenor.yike.mvp.playback.data.message;

import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.handler.SignalReceiver;
import com.dradenor.yike.mvp.playback.data.read.InteractItem;

import lcs.model.LcsModel;

/**
 * 回放里的信令分发：录下的信令直接交给在课堂信令分发器登记的消费者。直播的过滤（房间号、机房切换）
 * 读的是直播长连接的配置，回放没有长连接，所以不经过它。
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
        if (model == null) {
            return;
        }
        for (SignalReceiver receiver : SignalMessageDispatcher.getInstance().getConsumers(model.sigNo)) {
            receiver.onReceive(model, model.sigNo);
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

package com.dradenor.yike.screen;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.LiveBasePresenter;
import com.dradenor.yike.screen.lcs.RoomMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the full-screen room's presenters: it registers their signal consumers with the room's
 * signal dispatcher (every code a consumer reports), drops them again when the presenter is
 * destroyed, and gives the screen's key, network and permission events to the subclass.
 */
public class RoomPluginPresenter extends LiveBasePresenter<LiveBaseActivity> {

    private final List<SignalConsumer> consumers = new ArrayList<>();

    public RoomPluginPresenter(LiveBaseActivity activity) {
        super(activity);
    }

    /** Hands every code the consumer reports to it. */
    public void registerReceiver(SignalConsumer consumer) {
        if (consumer == null) {
            return;
        }
        for (int code : consumer.getRegisterCode()) {
            RoomMessageDispatcher.getInstance().registReceiver(code, consumer.shouldDelay(code), consumer);
        }
        consumers.add(consumer);
    }

    /**
     * Registers a consumer of signals that H5 pages also show. The full-screen room has no H5
     * dispatcher of its own, so they come through the room's signal dispatcher, without delay.
     */
    public void registerH5NativeReceiver(SignalConsumer consumer) {
        if (consumer == null) {
            return;
        }
        for (int code : consumer.getRegisterCode()) {
            RoomMessageDispatcher.getInstance().registReceiver(code, false, consumer);
        }
        consumers.add(consumer);
    }

    public void unRegisterReceiver(SignalConsumer consumer) {
        if (consumer == null) {
            return;
        }
        for (int code : consumer.getRegisterCode()) {
            RoomMessageDispatcher.getInstance().unRegistReceiver(code, consumer);
        }
        consumers.remove(consumer);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** The home key was pressed. */
    public void onHomeKeyEnent() {
    }

    /** The recent-apps key was pressed. */
    public void onLongHomeKeyEvent() {
    }

    /** The network changed. */
    public void onNetChange() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (SignalConsumer consumer : new ArrayList<>(consumers)) {
            unRegisterReceiver(consumer);
        }
    }
}

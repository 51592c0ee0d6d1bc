package com.dradenor.yike.screen;

import android.view.KeyEvent;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.LiveBasePresenter;
import com.dradenor.yike.screen.lcs.RoomMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.syronix.airclass.live.plugin.lcs.handler.SignalReceiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the full-screen room's presenters: it registers their signal consumers with the room's
 * signal dispatcher (every code a consumer reports), drops them again when the presenter is
 * destroyed, and gives the screen's key, network and permission events to the subclass.
 */
public class RoomPluginPresenter extends LiveBasePresenter<LiveBaseActivity> {

    private final List<SignalConsumer> consumers = new ArrayList<>();
    private final Map<SignalReceiver, int[]> receivers = new LinkedHashMap<>();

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

    /** Hands the given codes to a receiver (the chat room); delay says whether they wait for the video. */
    public void registerReceiver(int[] codes, boolean delay, SignalReceiver receiver) {
        if (codes == null || receiver == null) {
            return;
        }
        for (int code : codes) {
            RoomMessageDispatcher.getInstance().registReceiver(code, delay, receiver);
        }
        receivers.put(receiver, codes);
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

    /** A key of the screen; true when the presenter used it (the screen then does nothing more). */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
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
        for (Map.Entry<SignalReceiver, int[]> entry : receivers.entrySet()) {
            for (int code : entry.getValue()) {
                RoomMessageDispatcher.getInstance().unRegistReceiver(code, entry.getKey());
            }
        }
        receivers.clear();
    }
}

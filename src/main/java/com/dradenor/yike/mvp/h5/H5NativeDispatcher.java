package com.dradenor.yike.mvp.h5;

import android.util.SparseArray;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lcs.model.LcsModel;

/**
 * Signals that the room's H5 pages also answer natively (praise and the like). Consumers register
 * by signal code; the room's dispatcher asks each signal here first: a signal for another room is
 * dropped, a signal with native consumers goes to them and no further.
 */
public final class H5NativeDispatcher {

    private static final H5NativeDispatcher INSTANCE = new H5NativeDispatcher();
    private static final SparseArray<List<SignalConsumer>> receivers = new SparseArray<>();

    private boolean enabled;

    private H5NativeDispatcher() {
    }

    public static H5NativeDispatcher getInstance() {
        return INSTANCE;
    }

    public static void registReceiver(int code, SignalConsumer consumer) {
        if (consumer == null) {
            return;
        }
        synchronized (receivers) {
            List<SignalConsumer> list = receivers.get(code);
            if (list == null) {
                list = new ArrayList<>();
                receivers.put(code, list);
            }
            if (!list.contains(consumer)) {
                list.add(consumer);
            }
        }
    }

    public void init() {
        enabled = true;
    }

    public void release() {
        enabled = false;
        synchronized (receivers) {
            receivers.clear();
        }
    }

    /**
     * True when the room's dispatcher must not handle the signal itself: it is addressed to other
     * rooms, or it went to the native H5 consumers here.
     */
    public boolean isInValidH5Msg(WeakReference<?> controller, LcsModel model, long courseId, long lessonId,
                                  long classId, long groupId, long roomId) {
        if (model == null || !enabled) {
            return false;
        }
        if (!isForRoom(model.toRoomIds, roomId)) {
            return true;
        }
        List<SignalConsumer> list;
        synchronized (receivers) {
            List<SignalConsumer> registered = receivers.get(model.sigNo);
            list = registered == null ? null : new ArrayList<>(registered);
        }
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (SignalConsumer consumer : list) {
            consumer.onReceive(model, model.sigNo);
        }
        return true;
    }

    private static boolean isForRoom(JSONArray toRoomIds, long roomId) {
        if (toRoomIds == null || toRoomIds.length() == 0 || roomId <= 0) {
            return true;
        }
        for (int i = 0; i < toRoomIds.length(); i++) {
            if (toRoomIds.optLong(i) == roomId) {
                return true;
            }
        }
        return false;
    }
}

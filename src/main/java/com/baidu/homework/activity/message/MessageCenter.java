package com.baidu.homework.activity.message;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.Net;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The user's unread messages: loadUnreadCount asks the server for the count, and every listener
 * registered for a message type hears the count and how many of them are new since it was last
 * told (refresh repeats the current count). Called on the main thread.
 */
public final class MessageCenter {
    public enum MessageType {
        USER_MODAL,
        COUPON
    }

    public interface OnMessageChangeListener {
        void onChange(int count, int times);
    }

    private static final Map<MessageType, List<OnMessageChangeListener>> LISTENERS = new EnumMap<>(MessageType.class);
    private static final Map<MessageType, Integer> COUNTS = new EnumMap<>(MessageType.class);
    private static final Map<MessageType, Integer> NEW_COUNTS = new EnumMap<>(MessageType.class);

    private MessageCenter() {
    }

    public static void register(MessageType type, OnMessageChangeListener listener) {
        List<OnMessageChangeListener> list = LISTENERS.get(type);
        if (list == null) {
            list = new ArrayList<>();
            LISTENERS.put(type, list);
        }
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public static void unregister(MessageType type, OnMessageChangeListener listener) {
        List<OnMessageChangeListener> list = LISTENERS.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Tells every listener the current counts. */
    public static void refresh() {
        for (MessageType type : MessageType.values()) {
            notifyListeners(type);
        }
    }

    /** Fetches the user's unread counts (messages and coupons), then tells the listeners. */
    public static void loadUnreadCount() {
        Net.post(BaseApplication.getApplication(), MessageUnread.Input.buildInput(), new Net.SuccessListener<MessageUnread>() {
            @Override
            public void onResponse(MessageUnread response) {
                if (response != null) {
                    setCount(MessageType.USER_MODAL, response.count);
                    setCount(MessageType.COUPON, response.coupon);
                }
            }
        }, null);
    }

    static void setCount(MessageType type, int count) {
        int old = getCount(type);
        COUNTS.put(type, count);
        NEW_COUNTS.put(type, Math.max(0, count - old));
        notifyListeners(type);
    }

    /** The last unread count heard for the type. */
    public static int getCount(MessageType type) {
        Integer count = COUNTS.get(type);
        return count == null ? 0 : count;
    }

    private static void notifyListeners(MessageType type) {
        List<OnMessageChangeListener> list = LISTENERS.get(type);
        if (list == null) {
            return;
        }
        Integer fresh = NEW_COUNTS.remove(type);
        for (OnMessageChangeListener listener : new ArrayList<>(list)) {
            listener.onChange(getCount(type), fresh == null ? 0 : fresh);
        }
    }
}

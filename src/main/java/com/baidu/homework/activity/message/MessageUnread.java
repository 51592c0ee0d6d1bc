package com.baidu.homework.activity.message;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /messageunread: the signed-in user's unread message and coupon counts. */
public class MessageUnread implements Serializable {
    public int count;
    /** Unread coupon messages. */
    public int coupon;

    public static class Input extends InputBase {
        private Input() {
            __aClass = MessageUnread.class;
            __url = "/messageunread";
            __method = 1;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<>();
        }
    }
}

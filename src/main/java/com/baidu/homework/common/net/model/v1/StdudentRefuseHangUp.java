package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /stdudentrefusehangup: the "data" of the server's answer, with the fields its users read. */
public class StdudentRefuseHangUp implements Serializable {

    public static class Input extends InputBase {

        private long lessonId;
        private long userId;
        private String msg;

        private Input() {
            __aClass = StdudentRefuseHangUp.class;
            __url = "/stdudentrefusehangup";
            __method = 1;
        }

        public static Input buildWebSocketInput(long lessonId, long userId, String msg) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.userId = userId;
            input.msg = msg;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("userId", userId);
            params.put("msg", msg);
            return params;
        }
    }
}

package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /hangupmic: the "data" of the server's answer, with the fields its users read. */
public class HangupMic implements Serializable {

    public static class Input extends InputBase {

        private long categoryId;
        private String streamId;
        private long jewly;
        private String playUrl;
        private String status;

        private Input() {
            __aClass = HangupMic.class;
            __url = "/hangupmic";
            __method = 1;
        }

        public static Input buildWebSocketInput(long categoryId, String streamId, long jewly, String playUrl, String status) {
            Input input = new Input();
            input.categoryId = categoryId;
            input.streamId = streamId;
            input.jewly = jewly;
            input.playUrl = playUrl;
            input.status = status;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("categoryId", categoryId);
            params.put("streamId", streamId);
            params.put("jewly", jewly);
            params.put("playUrl", playUrl);
            params.put("status", status);
            return params;
        }
    }
}

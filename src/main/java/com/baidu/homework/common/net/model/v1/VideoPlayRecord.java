package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /videoplayrecord: the "data" of the server's answer, with the fields its users read. */
public class VideoPlayRecord implements Serializable {

    public static class Input extends InputBase {
        private String records;
        private String source;

        private Input() {
            __aClass = VideoPlayRecord.class;
            __url = "/videoplayrecord";
            __method = 1;
        }

        public static Input buildInput(String records, String source) {
            Input input = new Input();
            input.records = records;
            input.source = source;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("records", records);
            params.put("source", source);
            return params;
        }
    }
}

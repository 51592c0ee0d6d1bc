package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /privacynotice: the "data" of the server's answer, with the fields its users read. */
public class PrivacyNotice implements Serializable {
    public long privacyLatestVc;

    public static class Input extends InputBase {
        /** The privacy version that the user last accepted. */
        private long privacyVc;

        private Input() {
            __aClass = PrivacyNotice.class;
            __url = "/privacynotice";
            __method = 1;
        }

        public static Input buildInput(long privacyVc) {
            Input input = new Input();
            input.privacyVc = privacyVc;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("privacyVc", privacyVc);
            return params;
        }
    }
}

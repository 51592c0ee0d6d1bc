package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /getstudenttalkstatus: the "data" of the server's answer, with the fields its users read. */
public class Getstudenttalkstatus implements Serializable {
    public Signalrestore.FeatureStatus.ChatItem liveRoom = new Signalrestore.FeatureStatus.ChatItem();
    public Signalrestore.FeatureStatus.ChatItem singleClass = new Signalrestore.FeatureStatus.ChatItem();
    public Signalrestore.FeatureStatus.ChatItem individual = new Signalrestore.FeatureStatus.ChatItem();

    public static class Input extends InputBase {
        private String p1;
        private String p2;
        private String v;
        private String p4;
        private String p5;

        private Input() {
            __aClass = Getstudenttalkstatus.class;
            __url = "/getstudenttalkstatus";
            __method = 1;
        }

        public static Input buildInput(String p1, String p2, String v, String p4, String p5) {
            Input input = new Input();
            input.p1 = p1;
            input.p2 = p2;
            input.v = v;
            input.p4 = p4;
            input.p5 = p5;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("p1", p1);
            params.put("p2", p2);
            params.put("v", v);
            params.put("p4", p4);
            params.put("p5", p5);
            return params;
        }
    }
}

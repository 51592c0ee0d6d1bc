package com.baidu.homework.livecommon.baseroom.enterroom.netmodel;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A model of the long-connection server's answer to "last signal" (the url that the room's lcs
 * config gives, getlastsignalUrl): the newest signal of the stream.
 */
public class LastSignal implements Serializable {
    public long max_signal_id;
    public List<MsgItem> msg_list = new ArrayList<>();

    public static class MsgItem implements Serializable {
        public long signal_id;
        /** JSON text; its "data" holds the interaction containers (interact_contain_id). */
        public String msg_data = "";
    }

    public static class Input extends InputBase {
        private String signId;
        private String mid;

        private Input() {
            __aClass = LastSignal.class;
            __method = 1;
        }

        /** remoteAddress is the full url to post to. */
        public static Input buildInput(String remoteAddress, String signId, String mid) {
            Input input = new Input();
            input.__url = remoteAddress;
            input.signId = signId;
            input.mid = mid;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("sign_id", signId);
            params.put("mid", mid);
            return params;
        }
    }
}

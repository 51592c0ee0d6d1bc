package com.baidu.homework.livecommon.baseroom.enterroom.netmodel;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.util.AppRuntime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A model of the long-connection server's answer to "get signals" (the url that the room's lcs
 * config gives, getsignalsUrl): a page of the signals of the given containers, from signal_id on.
 */
public class SignalRecover implements Serializable {
    public long max_signal_id;
    public long pre_signal_id;
    /** 1: more pages follow (ask again with next_ids and pre_signal_id). */
    public int has_more;
    public List<String> next_ids = new ArrayList<>();
    public List<MsgItem> msg_list = new ArrayList<>();

    public static class MsgItem implements Serializable {
        public long signal_id;
        public String msg_data = "";
    }

    public static class Input extends InputBase {
        private String signId;
        private String mid;
        private List<String> containerIds;
        private long signalId;
        private int signalType;

        private Input() {
            __aClass = SignalRecover.class;
            __method = 1;
        }

        /** remoteAddress is the full url to post to. */
        public static Input buildInput(String remoteAddress, String signId, String mid, List<String> containerIds,
                                       long signalId, int signalType) {
            Input input = new Input();
            input.__url = remoteAddress;
            input.signId = signId;
            input.mid = mid;
            input.containerIds = containerIds;
            input.signalId = signalId;
            input.signalType = signalType;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("sign_id", signId);
            params.put("mid", mid);
            params.put("container_ids", AppRuntime.getGson().toJson(containerIds));
            params.put("signal_id", signalId);
            params.put("signal_type", signalType);
            return params;
        }
    }
}

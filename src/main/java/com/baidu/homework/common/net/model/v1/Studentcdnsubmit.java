package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /studentcdnsubmit: the "data" of the server's answer, with the fields its users read. */
public class Studentcdnsubmit implements Serializable {

    public static class Input extends InputBase {

        public int type;
        public long st;
        public long et;
        public String appVersion;
        public String deviceModel;
        public int retry;
        public String url;
        public String ip;
        public String netType;
        public long time;
        public String extra;

        private Input() {
            __aClass = Studentcdnsubmit.class;
            __url = "/studentcdnsubmit";
            __method = 1;
        }

        /** One CDN timing report of a live stream: start and end times, host IP, net type. */
        public static Input buildWebSocketInput(int type, long st, long et, String appVersion, String deviceModel,
                                                int retry, String url, String ip, String netType, long time, String extra) {
            Input input = new Input();
            input.type = type;
            input.st = st;
            input.et = et;
            input.appVersion = appVersion;
            input.deviceModel = deviceModel;
            input.retry = retry;
            input.url = url;
            input.ip = ip;
            input.netType = netType;
            input.time = time;
            input.extra = extra;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("type", type);
            params.put("st", st);
            params.put("et", et);
            params.put("appVersion", appVersion);
            params.put("deviceModel", deviceModel);
            params.put("retry", retry);
            params.put("url", url);
            params.put("ip", ip);
            params.put("netType", netType);
            params.put("time", time);
            params.put("extra", extra);
            return params;
        }
    }
}

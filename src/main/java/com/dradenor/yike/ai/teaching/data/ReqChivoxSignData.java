package com.dradenor.yike.ai.teaching.data;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The signature that the speech scoring engine needs to start: the server signs a timestamp for
 * the app. Empty fields mean no signature.
 */
public class ReqChivoxSignData implements Serializable {

    public String signature = "";
    public String timeStamp = "";

    @Override
    public String toString() {
        return "ReqChivoxSignData{signature='" + signature + "', timeStamp='" + timeStamp + "'}";
    }

    public static class Input extends InputBase {

        private Input() {
            this.__aClass = ReqChivoxSignData.class;
            this.__url = "/aiteaching/chivox/sign";
            this.__method = 1;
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

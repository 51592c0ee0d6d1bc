package com.dradenor.imp.models;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The link of the order page for a sale task.
 */
public class Lpcurl implements Serializable {

    public static class Input extends InputBase {
        public String taskId;
        public String channelId;
        public String uid;
        public String pvid;
        public String gradeId;
        public String skuId;
        public String actId;
        public String appletTypeId;

        private Input() {
            this.__aClass = Lpcurl.class;
            this.__url = "/imp/order/lpcurl";
            this.__method = 1;
        }

        public static Input buildInput(String taskId, String channelId, String uid, String pvid, String gradeId, String skuId, String actId, String appletTypeId) {
            Input input = new Input();
            input.taskId = taskId;
            input.channelId = channelId;
            input.uid = uid;
            input.pvid = pvid;
            input.gradeId = gradeId;
            input.skuId = skuId;
            input.actId = actId;
            input.appletTypeId = appletTypeId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("taskId", taskId);
            params.put("channelId", channelId);
            params.put("uid", uid);
            params.put("pvid", pvid);
            params.put("gradeId", gradeId);
            params.put("skuId", skuId);
            params.put("actId", actId);
            params.put("appletTypeId", appletTypeId);
            return params;
        }
    }
}

package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.activity.live.update.AppUpdateStoreItem;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /indexappupdate: the "data" of the server's answer, an app-update offer. */
public class Indexappupdate extends AppUpdateStoreItem implements Serializable {

    public static class Input extends InputBase {
        private int position;

        private Input() {
            __aClass = Indexappupdate.class;
            __url = "/indexappupdate";
            __method = 1;
        }

        public static Input buildInput(int position) {
            Input input = new Input();
            input.position = position;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("position", position);
            return params;
        }
    }
}

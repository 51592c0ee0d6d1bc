package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /goodsnacartnum: the "data" of the server's answer, with the fields its users read. */
public class GoodsNaCartNum implements Serializable {
    public int cartNum;

    public static class Input extends InputBase {

        private Input() {
            __aClass = GoodsNaCartNum.class;
            __url = "/goodsnacartnum";
            __method = 1;
        }

        public static Input buildInput() {
            Input input = new Input();
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            return params;
        }
    }
}

package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /coinrecordlist: the "data" of the server's answer, with the fields its users read. */
public class CoinRecordList implements Serializable {
    public boolean hasMore;
    public List<RecordListItem> recordList = new ArrayList<>();

    public static class RecordListItem implements Serializable {
        public long recordTime;
        public int fee;
    }

    public static class Input extends InputBase {
        private int offset;
        private int pageSize;

        private Input() {
            __aClass = CoinRecordList.class;
            __url = "/coinrecordlist";
            __method = 1;
        }

        public static Input buildInput(int offset, int pageSize) {
            Input input = new Input();
            input.offset = offset;
            input.pageSize = pageSize;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("offset", offset);
            params.put("pageSize", pageSize);
            return params;
        }
    }
}

package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /homeworkstatus: the "data" of the server's answer, with the fields its users read. */
public class HomeworkStatus implements Serializable {
    /** 0 while the lesson's homework paper is not yet done. */
    public int paperStatus = -1;
    /** "1" when the jump to the homework page is switched on. */
    public String switchStatus = "";
    public String pcJumpUrl = "";

    public static class Input extends InputBase {

        private long lessonId;

        private Input() {
            __aClass = HomeworkStatus.class;
            __url = "/homeworkstatus";
            __method = 1;
        }

        public static Input buildInput(long lessonId) {
            Input input = new Input();
            input.lessonId = lessonId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            return params;
        }
    }
}

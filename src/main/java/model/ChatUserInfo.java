package model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer of /chatuserinfo: how the student appears in a lesson's chat (name, avatar, name
 * pendant, chat colour and privileges, and the pictures shown for each multi-correct streak).
 */
public class ChatUserInfo implements Serializable {
    public String uname = "";
    public String avatar = "";
    public long hasChatColorPrivilege;
    public long privilegeType;
    public long privilegeSubtype;
    public String nickPendantUrl = "";
    public List<String> multiCorrectUrls = new ArrayList<>();

    public static class Input extends InputBase {
        private long courseId;
        private long lessonId;
        private long classId;

        private Input() {
            __aClass = ChatUserInfo.class;
            __url = "/chatuserinfo";
            __method = 1;
        }

        public static Input buildInput(long courseId, long lessonId, long classId) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.classId = classId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("classId", classId);
            return params;
        }
    }
}

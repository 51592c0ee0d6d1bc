package com.syronix.airclass.live.progresstrack.request;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The answer of a learning-progress upload: qid, the id under which the server kept the batch
 * (empty when it kept nothing).
 */
public class RoomAddNotice implements Serializable {
    public String qid = "";

    /** One batch of progress points (JSON) of a lesson's room, numbered by qid within the session. */
    public static class SubmitRequest extends InputBase {
        private long uid;
        private long courseId;
        private long lessonId;
        private long liveRoomId;
        private String data;
        private String sessionId;
        private String qid;

        private SubmitRequest() {
            __aClass = RoomAddNotice.class;
            __url = "/roomaddnotice";
            __method = 1;
        }

        public static SubmitRequest create(long uid, long courseId, long lessonId, long liveRoomId, String data,
                                           String sessionId, String qid) {
            SubmitRequest request = new SubmitRequest();
            request.uid = uid;
            request.courseId = courseId;
            request.lessonId = lessonId;
            request.liveRoomId = liveRoomId;
            request.data = data;
            request.sessionId = sessionId;
            request.qid = qid;
            return request;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", uid);
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("liveRoomId", liveRoomId);
            params.put("data", data);
            params.put("sessionId", sessionId);
            params.put("qid", qid);
            return params;
        }
    }
}

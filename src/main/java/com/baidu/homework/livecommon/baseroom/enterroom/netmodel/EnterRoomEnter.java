package com.baidu.homework.livecommon.baseroom.enterroom.netmodel;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A model of the server's answers (/liveme/student/classroom/enter): the room data and the signals to restore. */
public class EnterRoomEnter implements Serializable {
    public TeachingInitroom initroom = new TeachingInitroom();
    public Signalrestore signalrestore = new Signalrestore();

    /** Replaces the parts that the answer left out (null) with empty ones. */
    public void modelCheck() {
        if (initroom == null) {
            initroom = new TeachingInitroom();
        }
        if (initroom.courseInfo == null) {
            initroom.courseInfo = new TeachingInitroom.CourseInfo();
        }
        if (initroom.appConfig == null) {
            initroom.appConfig = new TeachingInitroom.AppConfig();
        }
        if (initroom.appConfig.pangtingConfig == null) {
            initroom.appConfig.pangtingConfig = new TeachingInitroom.AppConfig.PangtingConfig();
        }
        if (initroom.studentInfo == null) {
            initroom.studentInfo = new TeachingInitroom.StudentInfo();
        }
        if (initroom.studentTplConf == null) {
            initroom.studentTplConf = new TeachingInitroom.StudentTplConf();
        }
        if (signalrestore == null) {
            signalrestore = new Signalrestore();
        }
        if (signalrestore.featureStatus == null) {
            signalrestore.featureStatus = new Signalrestore.FeatureStatus();
        }
    }

    public static class Input extends InputBase {
        private final Map<String, Object> params = new HashMap<>();

        private Input() {
            __aClass = EnterRoomEnter.class;
            __url = "/liveme/student/classroom/enter";
            __method = 1;
        }

        public static Input buildInput(long courseId, long lessonId, long liveRoomId, String policy, int multiMic,
                                       String liveStage, String classCommonData, int classroomType, String classroomName,
                                       String classroomSn, int classroomMode, int roomType, int roomMode, String appRouter,
                                       int isNm) {
            Input input = new Input();
            input.params.put("courseId", courseId);
            input.params.put("lessonId", lessonId);
            input.params.put("liveRoomId", liveRoomId);
            input.params.put("policy", policy);
            input.params.put("multiMic", multiMic);
            input.params.put("liveStage", liveStage);
            input.params.put("classCommonData", classCommonData);
            input.params.put("classroomType", classroomType);
            input.params.put("classroomName", classroomName);
            input.params.put("classroomSn", classroomSn);
            input.params.put("classroomMode", classroomMode);
            input.params.put("roomType", roomType);
            input.params.put("roomMode", roomMode);
            input.params.put("appRouter", appRouter);
            input.params.put("isNm", isNm);
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<>(params);
        }
    }
}

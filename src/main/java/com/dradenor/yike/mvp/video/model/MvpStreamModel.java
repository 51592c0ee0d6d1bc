package com.dradenor.yike.mvp.video.model;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报自己的流状态：是否在线、推流是否成功、极速模式、摄像头与麦克风（1 开 2 关）。
 * 老师控制过摄像头和麦克风后以老师设定为准；下课后不再上报。
 */
public class MvpStreamModel {
    private final int liveType;
    private final long lessonId;
    private final long groupId;
    private final long courseId;
    private final long liveRoomId;
    private boolean afterClass;
    private int teacherCameraStatus;
    private int teacherMicStatus;

    public MvpStreamModel(int liveType, long lessonId, long groupId, long courseId, long liveRoomId) {
        this.liveType = liveType;
        this.lessonId = lessonId;
        this.groupId = groupId;
        this.courseId = courseId;
        this.liveRoomId = liveRoomId;
    }

    public void setAfterClass(boolean afterClass) {
        this.afterClass = afterClass;
    }

    public void setTeacherControlCameraStatusAndMicStatus(int cameraStatus, int micStatus) {
        this.teacherCameraStatus = cameraStatus;
        this.teacherMicStatus = micStatus;
    }

    /** False when nothing was sent (after class). */
    public boolean uploadStatus(String streamId, int online, int pushSuccess, int speedMode, int cameraStatus, int micStatus) {
        if (afterClass) {
            return false;
        }
        Input input = new Input();
        input.courseId = courseId;
        input.lessonId = lessonId;
        input.liveRoomId = liveRoomId;
        input.groupId = groupId;
        input.liveType = liveType;
        input.streamId = streamId == null ? "" : streamId;
        input.online = online;
        input.pushSuccess = pushSuccess;
        input.speedMode = speedMode;
        input.cameraStatus = teacherCameraStatus != 0 ? teacherCameraStatus : cameraStatus;
        input.micStatus = teacherMicStatus != 0 ? teacherMicStatus : micStatus;
        Net.post(AppInitializer.getApplication(), input, new Net.SuccessListener<Result>() {
            @Override
            public void onResponse(Result response) {
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
            }
        });
        return true;
    }

    /** The answer of /student/streamstatus. */
    public static class Result implements Serializable {
    }

    public static class Input extends InputBase {
        long courseId;
        long lessonId;
        long liveRoomId;
        long groupId;
        int liveType;
        String streamId = "";
        int online;
        int pushSuccess;
        int speedMode;
        int cameraStatus;
        int micStatus;

        Input() {
            __aClass = Result.class;
            __url = "/student/streamstatus";
            __method = 1;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("liveRoomId", liveRoomId);
            params.put("groupId", groupId);
            params.put("liveType", liveType);
            params.put("streamId", streamId);
            params.put("online", online);
            params.put("pushSuccess", pushSuccess);
            params.put("speedMode", speedMode);
            params.put("cameraStatus", cameraStatus);
            params.put("micStatus", micStatus);
            return params;
        }
    }
}

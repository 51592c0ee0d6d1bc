package com.dradenor.yike.mvp.data;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.yike.mvp.evvelia.live.FlowCallback;

import app.request.init.SignalRestoreRequest;

import logging.Logger2;

/**
 * 进教室数据的适配：请求房间信息（initroom）并缓存，再把缓存转换成教室使用的 Init。
 */
public class DataAdaptUtil {
    public static final Logger2 L = new Logger2("DataAdaptUtil", true);

    private DataAdaptUtil() {
    }

    /** The room's data is missing, so the page can't go on: it is logged and the page closes. */
    public static void dataFatalError(android.app.Activity activity) {
        L.e("dataFatalError", "教室数据缺失，关闭页面");
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Requests the room info, then the room's signal state; both are cached for the lesson before
     * the callback hears of the room info. A failed signal request is an error too.
     */
    public static void requestInitRoom(final LiveBaseActivity activity, final long courseId, final long lessonId,
                                       final FlowCallback.ResultCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        Net.post(activity, TeachingInitroom.Input.buildInput(courseId, lessonId), new Net.SuccessListener<TeachingInitroom>() {
            @Override
            public void onResponse(final TeachingInitroom response) {
                InitRoomCache.getInstance().storeValue(courseId, lessonId, response);
                requestSignalRestore(activity, courseId, lessonId, response, callback);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                L.e("requestInitRoom", "courseId=" + courseId + " lessonId=" + lessonId + " error=" + error);
                if (callback != null) {
                    callback.onError(error == null ? "请求失败，请退出重试" : error.getErrorCode().getErrorInfo(), error);
                }
            }
        });
    }

    private static void requestSignalRestore(LiveBaseActivity activity, final long courseId, final long lessonId,
                                             final TeachingInitroom initroom, final FlowCallback.ResultCallback callback) {
        new SignalRestoreRequest(activity, courseId, lessonId, new flowcallback.ResultCallback<Signalrestore>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(Signalrestore data) {
                if (callback != null) {
                    callback.onResult(initroom);
                }
            }

            @Override
            public void onError(String errorMessage, NetError error) {
                if (callback != null) {
                    callback.onError(errorMessage, error);
                }
            }
        }).requestRestore(Signalrestore.Input.buildInput(courseId, lessonId));
    }

    /** The cached room info as the classroom's Init, or null when the lesson has none cached. */
    public static Init transFormHxRoomData(long courseId, long lessonId) {
        TeachingInitroom initroom = InitRoomCache.getInstance().getInitRoomValue(courseId, lessonId);
        if (initroom == null) {
            return null;
        }
        Init init = new Init();
        init.courseId = courseId;
        init.lessonId = lessonId;
        TeachingInitroom.RoomInfoItem roomInfo = RoomData.getCurrentRoominfo(courseId, lessonId, RoomData.getLiveRoomId(courseId, lessonId));
        if (roomInfo != null) {
            init.room.status = roomInfo.lessonStatus;
        }
        if (initroom.studentInfo != null) {
            init.score = initroom.studentInfo.score;
            init.group.userList.addAll(initroom.studentInfo.groupInfos.userList);
            if (initroom.studentInfo.teacherInfo != null) {
                init.teacherInfo.avatar = initroom.studentInfo.teacherInfo.teacherAvatar;
            }
        }
        // The long-connection settings of the lesson's current live room.
        if (initroom.courseInfo != null) {
            init.lcsconfig = initroom.longConnSignOf(initroom.courseInfo.curLiveRoomId);
        }
        return init;
    }
}

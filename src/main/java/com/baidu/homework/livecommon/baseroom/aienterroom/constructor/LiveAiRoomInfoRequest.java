package com.baidu.homework.livecommon.baseroom.aienterroom.constructor;

import android.app.Activity;

import com.android.volley.Request;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;

import app.report.TrackEvent;
import flowcallback.ResultCallback;
import live.ai.cache.AiRoomInfoCache;

/**
 * Asks for an AI room's data; on success the data goes into AiRoomInfoCache before the callback
 * hears of it.
 */
public class LiveAiRoomInfoRequest {
    private final Activity activity;
    private final TrackEvent stepInfo;
    private final ResultCallback<LiveAiRoomInfo> callback;

    public LiveAiRoomInfoRequest(Activity activity, TrackEvent stepInfo, ResultCallback<LiveAiRoomInfo> callback) {
        this.activity = activity;
        this.stepInfo = stepInfo;
        this.callback = callback;
    }

    public Request<?> execute() {
        if (callback != null) {
            callback.onStart();
        }
        final long courseId = stepInfo.getCourseId();
        final long lessonId = stepInfo.getLessonId();
        return Net.post(activity, LiveAiRoomInfo.Input.buildInput(courseId, lessonId, stepInfo.getLiveRoomId()),
                new Net.SuccessListener<LiveAiRoomInfo>() {
                    @Override
                    public void onResponse(LiveAiRoomInfo response) {
                        if (response != null) {
                            AiRoomInfoCache.INSTANCE.storeValue(courseId, lessonId, response);
                        }
                        if (callback != null) {
                            callback.onResult(response);
                        }
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        if (callback != null) {
                            callback.onError(error == null ? "" : error.getErrorCode().getErrorInfo(), error);
                        }
                    }
                });
    }
}

package com.dradenor.yike.screen;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

import app.request.init.SignalRestoreRequest;
import flowcallback.ResultCallback;
import logging.Logger2;

/**
 * 大班直播教室的互动恢复：按进教室时取到的课堂功能状态（禁言、nobook 实验等）恢复连麦与这些状态，
 * 然后交给教室完成展示。释放后不再恢复。
 */
public class InteractRecoverManager {
    public static final Logger2 L = new Logger2("InteractRecover", true);

    private LiveRoomActivity activity;

    public InteractRecoverManager(LiveRoomActivity activity) {
        this.activity = activity;
    }

    /** Fetches the lesson's classroom state (the answer lands in SignalCache), then replays it, or the defaults on failure. */
    public void initRecover() {
        if (activity == null || activity.mData == null) {
            L.e("initRecover", "room not ready");
            return;
        }
        new SignalRestoreRequest(activity, activity.mData.courseId, activity.mData.lessonId, new ResultCallback<Signalrestore>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(Signalrestore data) {
                interactRecover();
            }

            @Override
            public void onError(String errorMessage, NetError error) {
                L.e("initRecover", "signal restore failed: " + errorMessage);
                interactRecover();
            }
        }).requestRestore(Signalrestore.Input.buildInput(activity.mData.courseId, activity.mData.lessonId));
    }

    /** Replays the room's recovered state; nothing happens after release or before the presenter exists. */
    public void interactRecover() {
        if (activity == null || activity.presenter == null || activity.mData == null) {
            L.e("interactRecover", "room not ready");
            return;
        }
        Signalrestore restore = SignalCache.getInstance().getValue(activity.mData.courseId, activity.mData.lessonId);
        Signalrestore.FeatureStatus status = restore != null && restore.featureStatus != null
                ? restore.featureStatus : new Signalrestore.FeatureStatus();
        int shutupStatus = status.chat == null || status.chat.liveRoom == null ? 0 : status.chat.liveRoom.status;
        activity.presenter.recoverMic();
        activity.presenter.onRecoverEnd(shutupStatus, status.chat, status.nobook, 0);
    }

    public void release() {
        activity = null;
    }
}

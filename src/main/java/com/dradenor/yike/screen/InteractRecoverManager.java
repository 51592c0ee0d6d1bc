package com.dradenor.yike.screen;

import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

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

    public void initRecover() {
        interactRecover();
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

package com.dradenor.yike.mvp.ssr.utils;

import android.text.TextUtils;

import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import java.util.HashMap;
import java.util.Map;

import app.config2.LiveCommonHelper;

/**
 * 自习室答疑或私聊期间的同学音频：开始时记下每位同学流的静音状态，只留当事学生的声音，其余静音；
 * 结束时还原记下的状态。
 */
public class SsrAudioMuteStrategy {
    private final MvpVideoPlayerPresenter videoPresenter;
    private final UserStatusManager userStatusManager;
    private final Map<String, Boolean> savedMute = new HashMap<>();

    public SsrAudioMuteStrategy(MvpVideoPlayerPresenter videoPresenter, UserStatusManager userStatusManager) {
        this.videoPresenter = videoPresenter;
        this.userStatusManager = userStatusManager;
    }

    public void startBefore(long uid) {
        if (videoPresenter == null || userStatusManager == null || userStatusManager.getUserList() == null) {
            return;
        }
        long me = LiveCommonHelper.getInstance().getUid3();
        for (UserStatusManager.UserItem user : userStatusManager.getUserList()) {
            if (user == null || TextUtils.isEmpty(user.streamId) || user.uid == me) {
                continue;
            }
            if (!savedMute.containsKey(user.streamId)) {
                savedMute.put(user.streamId, videoPresenter.getStreamAudioMuteStatus(user.streamId));
            }
            videoPresenter.muteId(user.uid != uid, user.streamId, 1);
        }
    }

    public void end(long uid) {
        if (videoPresenter == null) {
            return;
        }
        for (Map.Entry<String, Boolean> entry : savedMute.entrySet()) {
            videoPresenter.muteId(entry.getValue(), entry.getKey(), 1);
        }
        savedMute.clear();
    }
}

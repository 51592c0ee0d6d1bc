package com.dradenor.yike.mvp.common.videolistener;

import android.text.TextUtils;

import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import app.config2.LiveCommonHelper;

/**
 * Applies the teacher's mic bans to the streams: a ban of the own user mutes the own microphone,
 * a ban of a classmate mutes that classmate's pulled stream; lifting the ban opens them again.
 * While a student is on stage the room opens the banned classmates' streams for a while
 * (AudioMuteStrategy.before) and bans them again afterwards (after).
 */
public class AudioMuteAboutListenerImpl extends UserStatusManager.DefaultUserStatusChangeListenerImpl {

    private final MvpVideoPlayerPresenter presenter;

    public AudioMuteAboutListenerImpl(MvpVideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMuteAudioByLcs(UserStatusManager.UserItem user) {
        super.onMuteAudioByLcs(user);
        if (presenter == null || user == null) {
            return;
        }
        boolean banned = user.audioStatus == 0;
        if (user.uid == LiveCommonHelper.getInstance().getUid3()) {
            presenter.muteLocalAudio(banned);
        } else if (!TextUtils.isEmpty(user.streamId) && presenter.isStreamStatusInPull(user.streamId)) {
            presenter.muteId(banned, user.streamId, 1);
        }
    }

    @Override
    public void onUnMuteAudio(UserStatusManager.UserItem user) {
        super.onUnMuteAudio(user);
        if (presenter != null && user != null && !TextUtils.isEmpty(user.streamId) && presenter.isStreamStatusInPull(user.streamId)) {
            presenter.muteId(false, user.streamId, 1);
        }
    }
}

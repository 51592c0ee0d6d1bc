package com.dradenor.yike.mvp.plugin.littlestar.monitor;

import android.content.Context;

import com.dradenor.yike.mvp.common.videolistener.AbsPreviewModeStudentVideoListenerImpl;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.group.MixGroupStudentsVideoListenerImpl;
import com.dradenor.yike.mvp.plugin.littlestar.plugin.MixVideoStuStagePlugin;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

/**
 * The group video listener while a student is on the little-lecturer stage: student streams are
 * pulled only while the stage has taken the avatars, and when this student is the one on stage,
 * publishing opens the mic.
 */
public abstract class MixLittleStarStudentsVideoListenerImpl extends MixGroupStudentsVideoListenerImpl {
    protected final MixVideoStuStagePlugin plugin;

    public MixLittleStarStudentsVideoListenerImpl(Context context, MvpVideoPlayerPresenter videoPlayerPresenter,
                                                  UserStatusManager manager, MixVideoStuStagePlugin plugin) {
        super(context, videoPlayerPresenter, manager);
        this.plugin = plugin;
    }

    @Override
    public boolean shouldPullUserStream(String streamId) {
        return !AbsPreviewModeStudentVideoListenerImpl.isOriginalStatus;
    }

    @Override
    public boolean conditionAddOwnerView() {
        return ownerVideoAvatarView != null && !AbsPreviewModeStudentVideoListenerImpl.isOriginalStatus;
    }

    public boolean isOwnMicING() {
        return plugin != null && plugin.isOwnMicING();
    }

    @Override
    public void onPublishSuccess(String streamId) {
        super.onPublishSuccess(streamId);
        if (isOwnMicING() && videoPlayerPresenter != null) {
            videoPlayerPresenter.muteLocalAudio(false);
        }
    }
}

package com.dradenor.yike.mvp.common.videolistener;

import android.content.Context;
import android.text.TextUtils;

import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoListenerImpl;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

/**
 * Base of the stream subscribers that drive a student's avatar: it holds the room's presenter and
 * roster and finds the own avatar through {@link #queryOwnerAvatarView()}.
 */
public abstract class AbsPreviewModeStudentVideoListenerImpl extends VideoListenerImpl {

    /**
     * True while the student avatars show their own places; false while another layout (a student
     * on stage or on the mic with the teacher) has taken the own avatar.
     */
    public static boolean isOriginalStatus = true;

    protected Context context;
    protected MvpVideoPlayerPresenter videoPlayerPresenter;
    protected UserStatusManager userStatusManager;
    /** The own avatar, as last found by queryOwnerAvatarViewInner. */
    protected BaseVideoAvatarView ownerVideoAvatarView;

    public AbsPreviewModeStudentVideoListenerImpl(Context context, MvpVideoPlayerPresenter videoPlayerPresenter,
                                                  UserStatusManager userStatusManager) {
        this.context = context;
        this.videoPlayerPresenter = videoPlayerPresenter;
        this.userStatusManager = userStatusManager;
    }

    /** The avatar where the own camera shows, or null when this listener has none. */
    public abstract BaseVideoAvatarView queryOwnerAvatarView();

    /** Whether the own camera preview is put into the own avatar. */
    public abstract boolean conditionAddOwnerView();

    /** Looks the own avatar up again and keeps it. */
    public BaseVideoAvatarView queryOwnerAvatarViewInner() {
        ownerVideoAvatarView = queryOwnerAvatarView();
        return ownerVideoAvatarView;
    }

    /** Whether this listener has the own avatar to drive. */
    public boolean isSelf() {
        return queryOwnerAvatarViewInner() != null;
    }

    /** Whether the stream is the own user's. */
    public boolean isSelf(String streamId) {
        if (TextUtils.isEmpty(streamId) || userStatusManager == null) {
            return false;
        }
        UserStatusManager.UserItem own = userStatusManager.getOwnUserInfo();
        return own != null && streamId.equals(own.streamId);
    }
}

package com.dradenor.yike.mvp.common.videolistener;

import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

/**
 * The avatar states that a student video listener shows, as values for the avatar's changeStatus.
 * By default they are the student avatar's {@link HxLiveUserAvatarView.OtherStuType} values; a
 * listener for avatars with other states overrides them.
 */
public interface IOtherTypeGeneric {

    default Object getNoPermissionType() {
        return HxLiveUserAvatarView.OtherStuType.NO_PERMISSION;
    }

    default Object getNoVideoType() {
        return HxLiveUserAvatarView.OtherStuType.NO_VIDEO;
    }

    default Object getMainType() {
        return HxLiveUserAvatarView.OtherStuType.MAIN;
    }

    default Object getFailType() {
        return HxLiveUserAvatarView.OtherStuType.FAIL;
    }

    default Object getOutType() {
        return HxLiveUserAvatarView.OtherStuType.OUT;
    }
}

package com.dradenor.yike.mvp.hx.lianmai.minitors;

import android.content.Context;

import com.dradenor.yike.mvp.common.videolistener.CommonTeacherVideoListenerImpl;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

/**
 * The teacher's stream during a video mic with the teacher: it shows in the mic view's teacher
 * place.
 */
public abstract class VideoInteractTeacherVideoListenerImpl extends CommonTeacherVideoListenerImpl {

    public VideoInteractTeacherVideoListenerImpl(Context context, MvpVideoPlayerPresenter videoPlayerPresenter,
                                                 UserStatusManager userStatusManager) {
        super(context, videoPlayerPresenter, userStatusManager);
    }
}

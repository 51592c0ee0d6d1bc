package com.dradenor.yike.mvp.hx.lianmai.minitors;

import android.content.Context;

import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.others.hx.monitors.HxGroupStudentsVideoListenerImpl;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

/**
 * The student's stream during a video mic with the teacher: the student on the mic is handled
 * like a group classmate, in the mic view's student place.
 */
public abstract class VideoInteractStudentsVideoListenerImpl extends HxGroupStudentsVideoListenerImpl {

    public VideoInteractStudentsVideoListenerImpl(Context context, MvpVideoPlayerPresenter videoPlayerPresenter,
                                                  UserStatusManager userStatusManager) {
        super(context, videoPlayerPresenter, userStatusManager);
    }
}

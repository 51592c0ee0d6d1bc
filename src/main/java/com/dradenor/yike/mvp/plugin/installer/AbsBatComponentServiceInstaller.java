/*
 * Base for the component-service installers: the constructor stores the playback presenter, user
 * status, MVP data and course and lesson ids for subclasses, then builds a scaffold provider
 * service on the parent view and the shared ControllerProvider, installs it, and keeps its
 * component holder.
 */
package com.dradenor.yike.mvp.plugin.installer;

import android.content.Context;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import controller.ControllerProvider;

public abstract class AbsBatComponentServiceInstaller implements IBatComponentServiceInstaller {

    /**
     * Set in the constructor, so subclasses can read it as soon as the base constructor returns.
     */
    protected ILivingRoomScaffoldProviderComponentService.ComponentHolder componentHolder;
    protected Context context;
    protected MvpVideoPlayerPresenter videoPlayerPresenter;
    protected UserStatusManager userStatusManager;
    protected MvpData mvpData;
    protected long courseId;
    protected long lessonId;

    public AbsBatComponentServiceInstaller(ViewGroup parent, MvpVideoPlayerPresenter videoPlayerPresenter,
                                           UserStatusManager userStatusManager, MvpData mvpData, long courseId,
                                           long lessonId) {
        // Only the parent's context is kept, not the view, and a null parent fails here.
        this.context = parent.getContext();
        this.videoPlayerPresenter = videoPlayerPresenter;
        this.userStatusManager = userStatusManager;
        this.mvpData = mvpData;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // Casts the result of install(), so a result of another type throws a ClassCastException.
        ILivingRoomScaffoldProviderComponentService livingRoomScaffoldProviderComponentService =
                (ILivingRoomScaffoldProviderComponentService) new LivingRoomScaffoldProviderComponentServiceImpl(
                        ControllerProvider.getInstance(), parent).install();
        this.componentHolder =
                livingRoomScaffoldProviderComponentService.queryComponentHolder();
    }
}

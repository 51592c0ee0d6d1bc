package com.dradenor.yike.mvp.plugin.installer;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.container.ContainerComponentServiceImpl;
import com.dradenor.yike.mvp.container.util.ContainerUtil;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.h5.service.FePluginComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.LogoutComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.ppt.service.CourseWareComponentServiceImpl;
import com.dradenor.yike.mvp.redbag.service.RedBagComponentServiceImpl;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import controller.ComponentProvider;
import controller.ControllerProvider;

/**
 * A plain (not mix) live room's plugins, installed in one batch into the room's scaffold: its
 * courseware (the container's when the lesson's resources hold a container package, as the
 * signal driver chooses too, else the lecture's), the front-end plugins over it, the red bag, and
 * the control bar with the leave confirmation that its back entry (and the back key) asks for.
 */
public class LivingRoomComponentServiceInstaller extends AbsBatComponentServiceInstaller {

    public LivingRoomComponentServiceInstaller(ViewGroup parent, MvpVideoPlayerPresenter videoPlayerPresenter,
                                               UserStatusManager userStatusManager, MvpData mvpData, long courseId, long lessonId) {
        super(parent, videoPlayerPresenter, userStatusManager, mvpData, courseId, lessonId);
    }

    @Override
    public void install() {
        ComponentProvider provider = ControllerProvider.getInstance();
        ILivingRoomScaffoldProviderComponentService.ComponentHolder holder = componentHolder;
        if (ContainerUtil.isUseContainer(courseId, lessonId)) {
            new ContainerComponentServiceImpl(provider, videoPlayerPresenter, holder.contentContainer, userStatusManager,
                    courseId, lessonId).install();
        } else {
            new CourseWareComponentServiceImpl(provider, videoPlayerPresenter, holder.contentContainer, userStatusManager,
                    courseId, lessonId, null, false).install();
        }
        new FePluginComponentServiceImpl(provider, holder.contentContainer, holder.interactContainer, userStatusManager,
                courseId, lessonId).install();
        new RedBagComponentServiceImpl(provider, holder.interactContainer, userStatusManager, courseId, lessonId).install();
        new ControlBarComponentServiceImpl(provider, videoPlayerPresenter, holder.controlBarContainer, userStatusManager,
                courseId, lessonId, false).install();
        new LogoutComponentServiceImpl(provider, courseId, lessonId).install();
    }
}

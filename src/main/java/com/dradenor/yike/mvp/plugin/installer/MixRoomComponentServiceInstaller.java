package com.dradenor.yike.mvp.plugin.installer;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.ad.ADComponentService;
import com.dradenor.yike.mvp.plugin.audio.MixPkServiceImpl;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.box.BoxComponentService;
import com.dradenor.yike.mvp.plugin.camerafull.service.CameraFullScreenComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.classnote.ClassNoteComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.RecordCollectiveSpeakComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.digitalhuman.model.DigitalHumanConfig;
import com.dradenor.yike.mvp.plugin.digitalhuman.service.DigitalHumanInteractComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.endclass.EndClassComponentService;
import com.dradenor.yike.mvp.plugin.littlestar.MixLittleStarComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.net.service.NetCheckerComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.player.AvatarPlayerComponentService;
import com.dradenor.yike.mvp.plugin.player.PlayControllerComponentService;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.ForceLogoutComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.LogoutComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.ppt.capture.service.CaptureComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.ppt.service.CourseWareComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.ppt.service.ICourseWareComponentService;
import com.dradenor.yike.mvp.plugin.ppt.service.MixSplitResLoadComponentServiceImpl;
import com.dradenor.yike.mvp.redbag.service.RedBagComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.teacher.MixPlayerDefinitionServiceImpl;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import controller.ComponentProvider;
import controller.ControllerProvider;

/**
 * The mix room's plugins, installed in one batch into the room's scaffold. The play controller
 * goes first, so that the box, the end-of-class page and the avatar area find it and follow its
 * playback; the courseware is installed only when the room has none yet. A digital-human lesson
 * also gets its interaction, over the classroom with the avatar in the video area.
 */
public class MixRoomComponentServiceInstaller extends AbsBatComponentServiceInstaller {

    public MixRoomComponentServiceInstaller(ViewGroup parent, MvpVideoPlayerPresenter videoPlayerPresenter,
                                            UserStatusManager userStatusManager, MvpData mvpData, long courseId, long lessonId) {
        super(parent, videoPlayerPresenter, userStatusManager, mvpData, courseId, lessonId);
    }

    @Override
    public void install() {
        ComponentProvider provider = ControllerProvider.getInstance();
        ILivingRoomScaffoldProviderComponentService.ComponentHolder holder = componentHolder;
        new PlayControllerComponentService(provider, courseId, lessonId, userStatusManager).install();
        new AvatarPlayerComponentService(provider, holder.videoContainer, userStatusManager, courseId, lessonId).install();
        new MixPlayerDefinitionServiceImpl(provider, courseId, lessonId).install();
        if (BigReaderStateUtil.INSTANCE.isPeopleEndStyle(courseId, lessonId)) {
            new DigitalHumanInteractComponentServiceImpl(provider, holder.interactContainer, holder.videoContainer,
                    videoPlayerPresenter, new DigitalHumanConfig(null, null, null, null, null, null), courseId, lessonId).install();
        }
        if (provider.findServiceByInterface(ICourseWareComponentService.class) == null) {
            new CourseWareComponentServiceImpl(provider, videoPlayerPresenter, holder.contentContainer, userStatusManager,
                    courseId, lessonId, null, false).install();
        }
        new MixSplitResLoadComponentServiceImpl(provider, holder.interactContainer, courseId, lessonId).install();
        new ControlBarComponentServiceImpl(provider, videoPlayerPresenter, holder.controlBarContainer, userStatusManager,
                courseId, lessonId, false).install();
        new NetCheckerComponentServiceImpl(provider, videoPlayerPresenter, holder.tipsContainer, false, courseId, lessonId,
                userStatusManager).install();
        new LogoutComponentServiceImpl(provider, courseId, lessonId).install();
        new ForceLogoutComponentServiceImpl(provider, courseId, lessonId).install();
        new CaptureComponentServiceImpl(provider, videoPlayerPresenter, holder.root, userStatusManager, courseId, lessonId).install();
        new CameraFullScreenComponentServiceImpl(provider, holder.interactContainer).install();
        new ClassNoteComponentServiceImpl(provider, holder.interactContainer, courseId, lessonId).install();
        new RecordCollectiveSpeakComponentServiceImpl(provider, videoPlayerPresenter, userStatusManager, mvpData, courseId, lessonId).install();
        new MixPkServiceImpl(provider, videoPlayerPresenter, holder.interactContainer, userStatusManager, courseId, lessonId).install();
        new MixLittleStarComponentServiceImpl(provider, videoPlayerPresenter, holder.videoContainer, userStatusManager,
                courseId, lessonId, mvpData.liveType).install();
        new RedBagComponentServiceImpl(provider, holder.interactContainer, userStatusManager, courseId, lessonId).install();
        new ADComponentService(provider, holder.interactContainer, userStatusManager, courseId, lessonId).install();
        new BoxComponentService((ControllerProvider) provider, courseId, lessonId).install();
        new EndClassComponentService(provider, courseId, lessonId).install();
    }
}

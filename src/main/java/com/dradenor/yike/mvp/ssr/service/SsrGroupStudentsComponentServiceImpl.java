/*
 * Study-room group-students service that reuses the HX group student component but supplies its
 * own difference configuration. The service hands its course and lesson ids to a nested
 * configuration, which reads the room's switch config to choose the push-stream mode. An example
 * student pushes in live RTC mode, and anyone else gets the mode inherited from the HX
 * configuration. Avatar view creation passes straight through to the parent configuration.
 */
package com.dradenor.yike.mvp.ssr.service;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.ssr.config.SsrLog;
import com.dradenor.yike.mvp.students.others.hx.HxGroupStudentComponentDiffConfigure;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsComponentServiceImpl;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

import player.stream.RtcMode;

import controller.ComponentProvider;

import roomconfig.SwitchConfigLoader;

@ComponentService(name = "自习室小组")
public class SsrGroupStudentsComponentServiceImpl extends HxGroupStudentsComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SsrGroupStudentsComponentServiceImpl(ComponentProvider componentProvider, MvpVideoPlayerPresenter videoPlayerPresenter, ViewGroup contentContainer, UserStatusManager statusManager, long courseId, long lessonId) {
        super(componentProvider, videoPlayerPresenter, contentContainer, statusManager, courseId, lessonId);
    }

    @Override
    public HxGroupStudentComponentDiffConfigure configDiffConfigure(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 57861, new Class[]{Context.class}, HxGroupStudentComponentDiffConfigure.class);
        if (result.isSupported) {
            return (HxGroupStudentComponentDiffConfigure) result.result;
        } else {
            // Builds a new configuration on each call, carrying the courseId and lessonId fields
            // inherited from the parent service.
            return new SsrGroupStudentComponentDiffConfigureImp(courseId, lessonId);
        }
    }

    public static class SsrGroupStudentComponentDiffConfigureImp extends HxGroupStudentsComponentServiceImpl.HxGroupStudentComponentDiffConfigureImp {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Stored here because the parent configuration is built with no arguments; these ids key
         * the switch-config lookup.
         */
        private long courseId;
        private long lessonId;

        public SsrGroupStudentComponentDiffConfigureImp(long courseId, long lessonId) {
            super();
            this.courseId = courseId;
            this.lessonId = lessonId;
        }

        @Override
        public RtcMode configPushStreamMode() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57862, new Class[0], RtcMode.class);
            if (result.isSupported) {
                return (RtcMode) result.result;
            }

            // Only the exact value 1 marks an example student; 0 or any other value falls through
            // to the parent's mode.
            boolean isExampleStudent = SwitchConfigLoader.load(courseId, lessonId).config.stuExtData.isExampleStudent == 1;
            // Yes/no label used only in the log line below.
            String rtcRole = isExampleStudent ? "是" : "否";
            SsrLog.d("HxGroupStudentService", "推流模式配置 configPushStreamMode() 是否上榜学员： " + rtcRole);

            if (isExampleStudent) {
                // For example, isExampleStudent 1 returns RTC_LIVE without consulting the parent
                // configuration.
                return RtcMode.RTC_LIVE;
            }

            return super.configPushStreamMode();
        }


        @Override
        public <AvatarView extends BaseVideoAvatarView> AvatarView configStudentAvatarView(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 57863, new Class[]{Context.class}, BaseVideoAvatarView.class);
            if (result.isSupported) {
                return (AvatarView) result.result;
            }
            // No customisation: the parent's view is returned cast to the caller's requested
            // subtype, so a mismatched type argument fails at the caller's assignment rather than
            // here.
            BaseVideoAvatarView hxLiveUserAvatarView = super.configStudentAvatarView(context);
            return (AvatarView) hxLiveUserAvatarView;
        }
    }
}

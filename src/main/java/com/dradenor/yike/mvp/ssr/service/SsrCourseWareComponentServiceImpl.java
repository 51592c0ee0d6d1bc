/*
 * Study-room courseware service that reuses the shared courseware component, differing only in
 * making it visible at construction and supplying no difference configuration. The constructor
 * passes every argument to the base class first and then turns visibility on. The visibility
 * override only checks the hot-patch proxy before delegating to the base behaviour.
 */
package com.dradenor.yike.mvp.ssr.service;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.PreLoadData;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.ppt.CourseWareComponentDiffConfigure;
import com.dradenor.yike.mvp.plugin.ppt.service.AbsCourseWareComponentServiceImpl;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import controller.ComponentProvider;

@ComponentService(name = "自习室课件")
public class SsrCourseWareComponentServiceImpl extends AbsCourseWareComponentServiceImpl {
    /**
     * Hot-patch redirect slot passed to PatchProxy at each method entry; when the proxy reports a
     * call unsupported, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SsrCourseWareComponentServiceImpl(ComponentProvider componentProvider, MvpVideoPlayerPresenter videoPlayerPresenter,  ViewGroup contentContainer, UserStatusManager statusManager, long courseId, long lessonId, PreLoadData preLoadData, boolean fullScreen) {
        super(componentProvider, videoPlayerPresenter, contentContainer, statusManager, courseId, lessonId, preLoadData, fullScreen);
        // Runs after super(...) so the base component already exists when it is shown.
        visibilityCourseWareComponent(true);
    }

    @Override
    public void visibilityCourseWareComponent(boolean visibility) {
        // The boolean is boxed as Byte 1 or 0 for the proxy's Object[] arguments, while the
        // signature array still declares boolean.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(visibility ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57860, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.visibilityCourseWareComponent(visibility);
    }

    @Override
    public CourseWareComponentDiffConfigure configDiffConfigure(Context context) {
        // Returns null, so no study-room-specific courseware configuration is supplied to the base
        // class.
        return null;
    }
}

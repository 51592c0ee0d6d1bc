/*
 * Concrete course-ware service registered under the name "课件". It passes every constructor
 * argument to the base, supplies no diff configure, and fixes stream render mode to false whatever
 * the visibility.
 */
package com.dradenor.yike.mvp.plugin.ppt.service;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.PreLoadData;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.ppt.CourseWareComponentDiffConfigure;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import controller.ComponentProvider;

/**
 * 课件功能模块
 */
@ComponentService(name = "课件")
public class CourseWareComponentServiceImpl extends AbsCourseWareComponentServiceImpl {

    public CourseWareComponentServiceImpl(ComponentProvider controllerProvider, MvpVideoPlayerPresenter videoPresenter, ViewGroup contentView, UserStatusManager userStatusManager, long courseId, long lessonId, PreLoadData preLoadData, boolean v) {
        super(controllerProvider, videoPresenter, contentView, userStatusManager, courseId, lessonId, preLoadData, v);
    }

    @Override
    public CourseWareComponentDiffConfigure configDiffConfigure(Context activity) {
        // Called from the base constructor, so the PPTPlugin is built with a null diff configure.
        return null;
    }

    @Override
    public boolean isStreamRenderMode() {
        // Overrides the base inverse-of-visibility rule; visibilityCourseWareComponent still
        // updates the flag, but this method ignores it.
        return false;
    }


}

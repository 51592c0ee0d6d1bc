/*
 * Base course-ware service that builds a PPTPlugin and mounts its view into the host container.
 * The constructor stores the collaborators and then calls init. init loads the switch config for
 * the course and lesson, asks the subclass for a diff configure, and creates the plugin. It then
 * wires the status-view click to the control bar, adds the plugin view and registers the praise
 * receiver. onDestroy undoes these steps, and the query methods delegate to the plugin or to
 * AssetPathResolver.
 */
package com.dradenor.yike.mvp.plugin.ppt.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.PreLoadData;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.bar.service.IControlBarComponentService;
import com.dradenor.yike.mvp.plugin.ppt.CourseWareComponentDiffConfigure;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.input.PPTInfo;
import com.dradenor.yike.mvp.plugin.ppt.input.PPTRequest;
import com.dradenor.yike.mvp.plugin.ppt.message.PPTPraise;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import roomconfig.SwitchConfigLoader;
import controller.ControllerProvider;
import controller.ComponentProvider;

/**
 * 课件功能模块
 */
public abstract class AbsCourseWareComponentServiceImpl extends AbsComponentService implements ICourseWareComponentService {

    //课件视图
    protected ViewGroup courseWareView;

    //课件功能组件
    private PPTPlugin plugin;

    //学生点赞功能组件
    private PPTPraise praise;

    //视频播放器
    protected MvpVideoPlayerPresenter videoPresenter;

    //课件容器
    protected ViewGroup container;

    protected UserStatusManager userStatusManager;

    protected long courseId;
    protected long lessonId;

    protected PreLoadData preLoadData;

    /**
     * Set by configStreamIdWhenStreamRenderMode or filled lazily from the room pull address.
     */
    private String streamRenderStreamId;

    /**
     * 课件组件是否可见
     */
    protected boolean courseWareComponentVisible = false;

    protected boolean useX5Kit = false; //页面是否使用x5内核渲染

    private CourseWareComponentDiffConfigure diffConfigure;

    /**
     * init runs last, so every field is set first; configDiffConfigure is called before any
     * subclass constructor body runs.
     */
    public AbsCourseWareComponentServiceImpl(ComponentProvider controllerProvider, MvpVideoPlayerPresenter videoPresenter, ViewGroup contentView, UserStatusManager userStatusManager, long courseId, long lessonId, PreLoadData preLoadData, boolean v) {
        super(controllerProvider);
        this.videoPresenter = videoPresenter;
        container = contentView;
        this.userStatusManager = userStatusManager;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.preLoadData = preLoadData;
        this.useX5Kit = v;
        init();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        courseWareComponentVisible = false;
        // The praise receiver is unregistered while the plugin still exists, before the plugin is
        // released.
        if (null != plugin && null != praise) {
            plugin.unRegisterReceiver(praise);
        }

        // The view is detached from the host container before the reference is cleared, so it does
        // not stay on screen.
        if (null != container && null != courseWareView) {
            container.removeView(courseWareView);
            courseWareView = null;
        }
        if (null != plugin) {
            plugin.release();
            plugin = null;
        }
        preLoadData = null;
        diffConfigure = null;
    }

    private void init() {
        // Requires the provider's context to be a LiveBaseActivity, or the cast throws.
        LiveBaseActivity activity = (LiveBaseActivity) controllerProvider.getContext();
        SwitchConfigLoader configLoader = SwitchConfigLoader.load(courseId, lessonId);
        this.diffConfigure = configDiffConfigure(activity);
        // Class, room, group and path data come from the switch config loaded just above, so that
        // config must be ready for this course and lesson.
        PPTInfo pptInfo = new PPTInfo(activity, lessonId, courseId, configLoader.studentInfo.classId, configLoader.roomInfo.liveRoomId, configLoader.studentInfo.groupInfos.groupId, configLoader.studentInfo.pathInfo, preLoadData, userStatusManager, useX5Kit);
        plugin = new PPTPlugin(pptInfo, new PPTRequest() {
            @Override
            public void refresh() {
                // When the plugin asks for a refresh, the video player is reloaded.
                videoPresenter.reload();
            }
        }, diffConfigure);
        //点击课件状态视图时切换控制栏的显示状态
        try {
            // Any failure in this getter chain is only printed, so init still goes on to mount the
            // view and register praise.
            plugin.getPresenter().getPptView().getPPTContainerView().getPPTStatusView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IControlBarComponentService controlBarComponentService = ControllerProvider.getInstance().findServiceByInterface(IControlBarComponentService.class);
                    if (controlBarComponentService != null) {
                        controlBarComponentService.switchControllerBarVisibility();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The plugin view is added to the host container before the praise receiver is created
        // from the plugin.
        courseWareView = plugin.getPPTContainerView();
        container.addView(courseWareView);
        praise = new PPTPraise(plugin);
        plugin.registerReceiver(praise);
    }

    /**
     * 配置差异化设置
     */
    public abstract CourseWareComponentDiffConfigure configDiffConfigure(Context activity);

    /**
     * 配置视频流渲染模式时的流Id
     */
    @Override
    public void configStreamIdWhenStreamRenderMode(String streamId) {
        streamRenderStreamId = streamId;
    }

    /**
     * Overrides must call super, or the flag behind isStreamRenderMode stops following visibility.
     */
    @CallSuper
    @Override
    public void visibilityCourseWareComponent(boolean visible) {
        courseWareComponentVisible = visible;
    }

    @Override
    public boolean isStreamRenderMode() {
        // Stream render mode is the inverse of visibility: when the course ware is visible this
        // returns false, and when it is hidden it returns true.
        return !courseWareComponentVisible;
    }

    @Override
    public ViewGroup getCoverView() {
        return AssetPathResolver.coverView(this);
    }

    @Override
    public void onGetActivityResult(int requestCode, int resultCode, Intent data) {
        if (plugin != null) {
            plugin.onGetActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public ViewGroup getPPTStatusView() {
        return AssetPathResolver.pptStatusView(this);
    }

    @Override
    public int getCurrentPptStatus() {
        return AssetPathResolver.currentPptStatus(this);
    }


    @Override
    public void setCoursewareControlShowing(boolean isControllerBarShow) {
        AssetPathResolver.setControlShowing(this, isControllerBarShow);
    }

    @Override
    public String getStreamIdWhenStreamRenderMode() {
        // A null or empty id triggers a config lookup whose pull address is cached; if that
        // address is also empty, the lookup repeats on the next call.
        if (TextUtils.isEmpty(streamRenderStreamId)) {
            SwitchConfigLoader configLoader = SwitchConfigLoader.load(courseId, lessonId);
            streamRenderStreamId = configLoader.roomInfo.pullAddress;
        }
        return streamRenderStreamId;
    }


    /**
     * 获取指定的视频区域
     */
    @Override
    public ViewGroup getVideoArea(int renderType) {
        // Returns null once onDestroy has cleared the plugin.
        if (null != plugin) {
            return plugin.getVideoArea(renderType);
        }
        return null;
    }

    @Override
    public boolean isHalfContainer() {
        return AssetPathResolver.isHalfContainer(this);
    }

    @Override
    public void injectData2CourseWare(String type, String json) {
        if (null != plugin) {
            plugin.injectCourseWareData(type, json);
        }
    }

    @Override
    public boolean isCanCapture() {
        // Reports false once the plugin is gone.
        return null != plugin && plugin.isCanCapture();
    }
}

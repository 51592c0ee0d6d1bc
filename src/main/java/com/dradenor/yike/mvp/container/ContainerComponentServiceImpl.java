/*
 * Builds and runs the courseware area of a lesson room: the constructor records a start time,
 * reports course entry and calls initView, which wraps the shared ContainerManager content in a
 * LectureView and adds it to the given container. A PPTStatusView inside that LectureView shows a
 * numbered state derived from userStatusManager.liveStatus, refreshed when the manager reports
 * ready and when the lesson status changes. Lifecycle callbacks pause and resume the shared video
 * and audio players, forward activity results, and on destroy release the manager, the views and
 * the status listener. Most methods expect initView to have run and onDestroy not yet.
 */
package com.dradenor.yike.mvp.container;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.lifecycle.LifecycleOwner;

import app.log3.RoomStat;
import app.player2.EmptyPlayerListener;
import app.stat.StatReporter;

import com.baidu.homework.activity.web.actions.audio.AudioPlayer;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.base.Callback;
import com.dradenor.yike.mvp.container.util.CommonParamUtil;
import com.dradenor.yike.mvp.container.util.video.VideoPlayerV2;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.evaluate.CourseEvaluateChecker;
import com.dradenor.yike.mvp.plugin.bar.service.IControlBarComponentService;
import com.dradenor.yike.mvp.plugin.common.util.MvpStat;
import com.dradenor.yike.mvp.plugin.player.IPlayControllerComponentService;
import com.dradenor.yike.mvp.plugin.ppt.CourseWareComponentDiffConfigure;
import com.dradenor.yike.mvp.plugin.ppt.service.AssetPathResolver;
import com.dradenor.yike.mvp.plugin.ppt.service.ICourseWareComponentService;
import com.dradenor.yike.mvp.plugin.ppt.view.LectureView;
import com.dradenor.yike.mvp.plugin.ppt.view.PPTStatusView;
import com.dradenor.yike.mvp.plugin.videoplayer.fe.FeVideoPlayer;
import com.dradenor.yike.mvp.util.L;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import controller.ComponentProvider;
import controller.ControllerProvider;

import java.util.ArrayList;

import roomconfig.SwitchConfigLoader;

/**
 * 课件容器组件服务
 */
public class ContainerComponentServiceImpl extends AbsComponentService implements ICourseWareComponentService, PPTStatusView.IReLoadListener {
    /**
     * Set in initView and nulled by releaseView; getVideoArea and addContainerContent use it
     * without a null check, so they require initView to have run and releaseView not yet.
     */
    protected LectureView lectureView;
    protected MvpVideoPlayerPresenter videoPresenter;
    protected ViewGroup container;
    protected UserStatusManager userStatusManager;
    protected long courseId;
    protected long lessonId;
    private CourseWareComponentDiffConfigure diffConfigure;
    /**
     * Static, so each new instance overwrites it; the ready callback subtracts it from the current
     * time, e.g. built at 1000 ms and ready at 3500 ms reports "2500".
     */
    public static long PPT_INIT_TIME;
    /**
     * Obtained from ContainerManager.getInstance() in initView; released and nulled in onDestroy,
     * after which the null-checked callers do nothing.
     */
    public ContainerManager containerManager;
    private LiveBaseActivity activity;
    private String streamRenderStreamId;
    /**
     * Keeps the ready statistics to one report per instance even when the ready callback fires
     * with true more than once.
     */
    private boolean isReadyStat = false;

    private PPTStatusView statusView;

    /**
     * isStreamRenderMode returns its negation, so stream render mode holds until
     * visibilityCourseWareComponent(true) and again after onDestroy.
     */
    protected boolean courseWareComponentVisible = false;

    /**
     * Fields are assigned before initView because it reads activity, userStatusManager and the
     * course and lesson ids; the provider's context must be a LiveBaseActivity or the cast throws.
     */
    public ContainerComponentServiceImpl(ComponentProvider innerProvider, MvpVideoPlayerPresenter videoPresenter, ViewGroup container, UserStatusManager userStatusManager, long courseId, long lessonId) {
        super(innerProvider);
        this.videoPresenter = videoPresenter;
        this.container = container;
        this.userStatusManager = userStatusManager;
        this.courseId = courseId;
        this.lessonId = lessonId;
        activity = (LiveBaseActivity) innerProvider.getContext();
        PPT_INIT_TIME = System.currentTimeMillis();
        RoomStat.report(RoomStat.courseEnter, courseId, lessonId);
        initView();
    }

    public boolean lbpCanCapture() {
        return true;
    }

    /**
     * 直播二期播放完成的处理
     */
    private void initLiveTwoComplete() {
        // Any null in the cache lookup chain throws inside this try and is only printed, so no
        // completion listener is registered.
        try {
            StyleConfigDTO.ShowEndPageDTO showEndPageDTO = InitRoomCache.getInstance().getValue(courseId, lessonId).studentTplConf.styleConfigDTO.showEndPageConf;
            // Only an end-page type of 3 registers the listener; a missing config or any other
            // type returns here.
            if (showEndPageDTO == null || showEndPageDTO.type.intValue() != 3) {
                return;
            }
            IPlayControllerComponentService controlService = ControllerProvider.getInstance().findServiceByInterface(IPlayControllerComponentService.class);
            if (controlService != null) {
                controlService.addVideoListener(new EmptyPlayerListener() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        L.e("", "伪直播2.0播放完成,检查课堂评价");
                        // Shows status 5, the same state showPPTStatus uses for an ended lesson,
                        // then runs the evaluation check only if course info exists with a
                        // positive videoStartTime.
                        showPPTStatusView(5);
                        TeachingInitroom.CourseInfo courseInfo = SwitchConfigLoader.load(courseId, lessonId).courseInfo;
                        if (courseInfo != null && courseInfo.videoStartTime > 0) {
                            CourseEvaluateChecker.getChecker().checkEvaluate(AppInitializer.getApplication(),
                                    1, courseId, lessonId, courseInfo.curLiveRoomId, null);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void lessonFinish() {
        if (containerManager != null) {
            containerManager.lessonFinish();
        }
    }

    /**
     * Removes the lecture view from its parent before dropping the references; the status listener
     * is removed so later lesson updates cannot reach the released status view.
     */
    private void releaseView() {
        if (container != null && lectureView != null) {
            container.removeView(lectureView);
            lectureView = null;
        }
        container = null;
        lectureView = null;
        if (statusView != null) {
            statusView.release();
            statusView = null;
        }
        lectureView = null;
        activity = null;
        userStatusManager.removeChangeListener(listener);
    }

    @Override
    public void refresh() {
        videoPresenter.reload();
    }


    public void addContainerContent() {
        // Called once from initView; Android throws if a view that already has a parent is added
        // again.
        container.addView(lectureView);
    }

    @Override
    public ViewGroup getVideoArea(int index) {
        return lectureView.getVideoArea(index);
    }

    /**
     * Sets type 6 without touching visibility, unlike showPPTStatusView.
     */
    public void hidePPTStatusView() {
        if (statusView != null) {
            statusView.showPPTStatusView(6, null);
        }
    }

    @Override
    public void configStreamIdWhenStreamRenderMode(String streamId) {
        streamRenderStreamId = streamId;
    }

    @Override
    public String getStreamIdWhenStreamRenderMode() {
        // When no id was configured or it is empty, reads the pull address from the switch config
        // and caches it for later calls.
        if (TextUtils.isEmpty(streamRenderStreamId)) {
            streamRenderStreamId = SwitchConfigLoader.load(courseId, lessonId).streamInfo.pullAddress;
        }
        return streamRenderStreamId;
    }

    public void initView() {

        // Must be set before the LectureView is built because its overrides read it; the base
        // configDiffConfigure returns null, so the default status view and a radius of 8 apply
        // unless a subclass supplies a configure.
        diffConfigure = configDiffConfigure(activity);

        lectureView = new LectureView(activity) {
            @Override
            public <StatusView extends PPTStatusView> StatusView generatePptStatusView(Context context) {
                if (diffConfigure == null) {
                    return super.generatePptStatusView(context);
                }
                return (StatusView) diffConfigure.configPptStatusView(context);
            }

            @Override
            public int getRadiusInDp() {
                if (diffConfigure == null) {
                    return 8;
                }
                return diffConfigure.configRadius();
            }
        };
        // This instance becomes the status view's reload listener.
        statusView = lectureView.getPPTStatusView();
        statusView.setListener(this);
        containerManager = ContainerManager.getInstance();
        // On a true result the status view is refreshed from the live status and the load-time
        // statistics are sent once.
        containerManager.setReadyCall(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean isReady) {
                if (isReady) {
                    showPPTStatus();
                    if (!isReadyStat) {
                        isReadyStat = true;
                        StatReporter.track(MvpStat.YK_N325_COURSE_WARE_READY, "loadTime", (System.currentTimeMillis() - PPT_INIT_TIME) + "");
                        RoomStat.report(RoomStat.courseWareReady, courseId, lessonId, "duration", System.currentTimeMillis() - PPT_INIT_TIME + "", "isNew", "1");
                    }
                }
            }
        });
        // The manager's content goes into the lecture view before the lecture view is attached to
        // the container.
        lectureView.addLectureContentView(containerManager.getContent());
        // Only the lesson status callback acts: it refreshes the status view and calls the
        // subclass hook notifyFELessonStatusUpadate.
        listener = new UserStatusManager.UserStatusChangeListener() {

            @Override
            public void onUserStatusUpdate(UserStatusManager.UserItem item) {
            }

            @Override
            public void onLessonStatusUpdate() {
                L.e("ppt", " onLessonStatusUpdate.... ");
                showPPTStatus();
                notifyFELessonStatusUpadate();
            }

            @Override
            public void onOwnForbidStatusUpdate(UserStatusManager.UserItem item) {

            }

            @Override
            public void onUserJoin() {

            }

            @Override
            public void onTeacherCamerStatChange(boolean open) {

            }

            @Override
            public void onUserLabelUpdata(UserStatusManager.UserItem item, ArrayList<Init.LabelItem> labelData) {

            }
        };
        userStatusManager.addChangeListener(listener);
        // Tapping the status view toggles the control bar, or does nothing if no control bar
        // service is registered.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IControlBarComponentService componentService = ControllerProvider.getInstance().findServiceByInterface(IControlBarComponentService.class);
                if (null == componentService) {
                    return;
                }
                componentService.switchControllerBarVisibility();
            }
        });
        addContainerContent();
        // A liveStatus of 1 gives type 6 on both branches; other values go through the switch in
        // showPPTStatus.
        if (userStatusManager.liveStatus == 1) {
            showPPTStatusView(1);
        } else {
            showPPTStatus();
        }
        // Runs last, after the view and listeners are in place, and only adds a player completion
        // listener.
        initLiveTwoComplete();
    }

    /**
     * 课堂状态变化时回调，子类可覆盖以通知前端。
     */
    public void notifyFELessonStatusUpadate() {

    }

    @Override
    public ViewGroup getPPTStatusView() {
        return AssetPathResolver.resolvePptStatus(this);
    }

    /**
     * Hook for subclasses; returning null keeps the LectureView defaults.
     */
    public CourseWareComponentDiffConfigure configDiffConfigure(Context activity) {
        return null;
    }

    @Override
    public boolean isCanCapture() {
        // Capture is allowed only when the container is not blocked and the status is 6; with
        // status 5, for example, this returns false.
        if (containerManager.isContainerInBlock()) {
            return false;
        }
        return getPptStatus() == 6;
    }

    /**
     * Returns the same value as getCurrentPptStatus.
     */
    public int getPptStatus() {
        return statusView.getPptStatus();
    }

    @Override
    public int getCurrentPptStatus() {
        return statusView.getPptStatus();
    }

    @Override
    public void retryLoad() {

    }

    /**
     * Assigned in initView and removed in releaseView.
     */
    private UserStatusManager.UserStatusChangeListener listener;

    /**
     * Maps liveStatus 0 to type 4, 1 to 6, 2 to 5 plus lessonFinish, and 4 to 2 while pausing both
     * shared video players; any other value leaves the view unchanged.
     */
    public void showPPTStatus() {
        //直播状态
        switch (userStatusManager.liveStatus) {
            case 0:
                showPPTStatusView(4);
                break;

            case 1:
                showPPTStatusView(6);
                break;
            case 2: //已结束
                showPPTStatusView(5);
                lessonFinish();
                break;

            case 4:
                showPPTStatusView(2);
                VideoPlayerV2.getInstance().pause();
                FeVideoPlayer.getInstance().pause(null);
                break;
        }
    }

    public void showPPTStatusView(int type) {
        showPPTStatusView(type, null);
    }

    /**
     * Forces the status view visible before setting its type; does nothing once releaseView has
     * cleared it.
     */
    public void showPPTStatusView(int type, View.OnClickListener listener) {
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
            statusView.showPPTStatusView(type, listener);
        }
    }

    @Override
    public ViewGroup getCoverView() {
        return AssetPathResolver.resolveCover(this);
    }

    @Override
    public boolean isHalfContainer() {
        return AssetPathResolver.isHalf(this);
    }

    @Override
    public void injectData2CourseWare(String key, String data) {
        // After onDestroy the manager is null and the data is dropped.
        if (containerManager != null) {
            containerManager.getAppContainerPresenter().injectDataToContainer(key, data);
        }
    }

    @Override
    public void setCoursewareControlShowing(boolean show) {
        AssetPathResolver.setControlShowing(this, show);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // The manager is released and nulled before releaseView, which does not use it.
        super.onDestroy(owner);
        courseWareComponentVisible = false;
        if (null != containerManager) {
            containerManager.release();
            containerManager = null;
        }
        releaseView();
        CommonParamUtil.getInstance().release();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        // Pauses the shared web video and audio players; onResume restarts the video only if it is
        // showing, while audio is resumed every time.
        FeVideoPlayer.getInstance().pause(null);
        AudioPlayer.getInstance().pauseAudio();
    }

    @Override
    public void onGetActivityResult(int requestCode, int resultCode, Intent data) {
        // The manager gets the result first, then the activity; the activity call is guarded so
        // its exception does not propagate, and the activity is null after releaseView.
        if (containerManager != null) {
            containerManager.onGetActivityResult(requestCode, resultCode, data);
        }

        try {
            if (activity != null) {
                activity.onWebActionActivityResult(null, requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        if (FeVideoPlayer.getInstance().isShowing()) {
            FeVideoPlayer.getInstance().play();
        }
        AudioPlayer.getInstance().playAudio();
    }

    @Override
    public boolean isStreamRenderMode() {
        return !courseWareComponentVisible;
    }

    @Override
    @CallSuper
    public void visibilityCourseWareComponent(boolean visible) {
        // Subclasses must call super so isStreamRenderMode keeps reading the current visibility.
        courseWareComponentVisible = visible;
    }
}

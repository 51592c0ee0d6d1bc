package com.dradenor.yike.mvp.plugin.bar.service;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.bar.LiveControlBar;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.ILogoutComponentService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import controller.ComponentProvider;
import controller.ControllerProvider;

/**
 * The control bar as a room component: a subclass gives the room type's configure, this builds
 * the LiveControlBar in the controller panel from it and serves the bar to the other components.
 * The bar's back entry asks the logout component to confirm leaving, or finishes the page when
 * there is none.
 */
public abstract class AbsControlBarComponentServiceImpl extends AbsComponentService implements IControlBarComponentService {
    protected final MvpVideoPlayerPresenter mPresenter;
    protected final ViewGroup controllerPanel;
    protected final UserStatusManager userStatusManager;
    protected final long courseId;
    protected final long lessonId;
    protected final boolean isXinController;
    protected final LiveControlBar liveControlBar;

    public AbsControlBarComponentServiceImpl(ComponentProvider componentProvider, MvpVideoPlayerPresenter mPresenter,
                                             ViewGroup controllerPanel, UserStatusManager userStatusManager,
                                             long courseId, long lessonId, boolean isXinController) {
        super(componentProvider);
        this.mPresenter = mPresenter;
        this.controllerPanel = controllerPanel;
        this.userStatusManager = userStatusManager;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.isXinController = isXinController;
        liveControlBar = new LiveControlBar(controllerPanel, configComponentDiffConfigure(controllerPanel.getContext()),
                this::quitPage);
    }

    public abstract ControlBarComponentDiffConfigure configComponentDiffConfigure(Context context);

    private void quitPage() {
        ILogoutComponentService logoutService = ControllerProvider.getInstance().findServiceByInterface(ILogoutComponentService.class);
        if (logoutService != null) {
            logoutService.showLogoutView();
        } else if (controllerProvider.getContext() instanceof Activity) {
            ((Activity) controllerProvider.getContext()).finish();
        }
    }

    @Override
    public LiveControlBar providerPlugin() {
        return liveControlBar;
    }

    /** Shows the bar and keeps it, as a debug aid. */
    @Override
    public void debugForceVisibleSeekBarForLbp() {
        liveControlBar.setOperating(true);
        liveControlBar.showControlBar(true);
    }

    @Override
    public void setIsOperating(boolean isOperating) {
        liveControlBar.setOperating(isOperating);
    }

    /** This bar opens no class intro, so there is none to close. */
    @Override
    public void closeClassIntroDialog() {
    }

    /** Ends every interaction that is still active, without feedback to the user. */
    @Override
    public void forceFinishAllInteracts(String startPluginCmd) {
        for (ComponentProvider.ServiceInfo info : ControllerProvider.getInstance().getServiceInfos()) {
            if (info.service != this && info.service.isServiceActive()) {
                info.service.forceFinishNoneAnyFeedback();
            }
        }
    }

    @Override
    public void setFastModeBtnClickable(boolean clickable, String startPluginCmd) {
        liveControlBar.setEntryClickable(R.id.control_bar_fast_mode, clickable);
    }

    @Override
    public void forceControllerBarVisibility(boolean visible) {
        liveControlBar.showControlBar(visible);
    }

    @Override
    public void switchControllerBarVisibility() {
        liveControlBar.switchVisibility();
    }

    @Override
    public void refresh() {
        liveControlBar.refresh();
    }

    /** The bar keeps the room in its normal layout; it is shown again. */
    @Override
    public void forceNoneFullScreen() {
        liveControlBar.showControlBar(true);
    }

    @Override
    public void updateDefinitionSummary(CharSequence characterSequence, int[] waterGoodLevel, float[] waterGoodValue) {
        liveControlBar.updateDefinitionSummary(characterSequence, waterGoodLevel, waterGoodValue);
    }

    @Override
    public void setFullScreenBtnClickable(boolean clickable, String tag) {
        liveControlBar.setEntryClickable(R.id.control_bar_full_screen, clickable);
    }

    @Override
    public boolean isDefinitionViewVisible() {
        return liveControlBar.isDefinitionViewVisible();
    }

    @Override
    public boolean isOnlyShowTeacherChat() {
        return liveControlBar.isOnlyTeacherChat();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        liveControlBar.onResume();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        super.onStop(owner);
        liveControlBar.onStop();
    }

    @Override
    public void release() {
        super.release();
        liveControlBar.release();
    }
}

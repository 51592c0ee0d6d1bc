package com.dradenor.yike.mvp.plugin.bar.service;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.plugin.bar.AbsLiveTimerManager;
import com.dradenor.yike.mvp.plugin.bar.LiveControlBar;
import com.dradenor.yike.mvp.plugin.plugin.IPluginVariantDiffConfigure;

/**
 * What a room type sets for its control bar: which entries show, its layout, its auto-hide
 * handler and its clock (null for none).
 */
public interface ControlBarComponentDiffConfigure extends IPluginVariantDiffConfigure {
    boolean visibleOnlyTeacherChatComponent();

    boolean visibleHelpCenterFunComponent();

    boolean visibleScoreFunComponent();

    boolean visibleClearChatMsgFunComponent();

    boolean visibleDefinitionFunComponent();

    boolean visibleFullScreenComponent();

    boolean visibleKeyLabelFunComponent();

    boolean visibleSpeedFunComponent();

    boolean visibleFastModeFunComponent();

    boolean visiblePauseAndResumeFunComponent();

    boolean visibleLabelListFunComponent();

    int getLayout();

    void onLayoutInflated(ViewGroup controllerPanel);

    LiveControlBar.MediaTimeHandler configAutoDelayHideControlBarDelegate(LiveControlBar liveControlBar);

    AbsLiveTimerManager configLiveTimeManager(LiveControlBar liveControlBar);
}

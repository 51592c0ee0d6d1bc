/*
 * Component service that builds a NetCheckerPlugin for a room and, for big-read-book rooms, a
 * NetTipPlugin whose tips view is added to a supplied container. Construction reads the room's
 * switch config to build a NetInfo. It also builds a NetRequest whose hooks fetch teacher-stream
 * statistics from the video presenter, refresh through the control bar service and pause playback
 * through the play controller service. A user status listener pauses checking on certain live
 * statuses. When the tips plugin exists, the checker's reports and network changes are forwarded
 * to it. onDestroy detaches the tips view and the listener.
 */
package com.dradenor.yike.mvp.plugin.net.service;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.bar.service.IControlBarComponentService;
import com.dradenor.yike.mvp.plugin.net.NetCheckerPlugin;
import com.dradenor.yike.mvp.plugin.net.NetTipPlugin;
import com.dradenor.yike.mvp.plugin.net.NetTipsRequester;
import com.dradenor.yike.mvp.plugin.net.input.NetInfo;
import com.dradenor.yike.mvp.plugin.net.input.NetRequest;
import com.dradenor.yike.mvp.plugin.net.input.NetTipsInfo;
import com.dradenor.yike.mvp.plugin.net.ui.NoWifiDialog;
import com.dradenor.yike.mvp.plugin.net.ui.VideoReportCallBack;
import com.dradenor.yike.mvp.plugin.player.IPlayControllerComponentService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import roomconfig.SwitchConfigLoader;

import controller.ComponentProvider;
import controller.ControllerProvider;

import player.stream.StreamStats;

@ComponentService(name = "网络检测")
public class NetCheckerComponentServiceImpl extends AbsComponentService implements INetCheckerComponentService {
    /**
     * 用户状态管理类监听
     */
    private UserStatusManager.UserStatusChangeListener userStatusChangeListener;
    /**
     * Set in init before any tips setup and cleared in onDestroy, after which every public call
     * here is a no-op.
     */
    private NetCheckerPlugin plugin;
    private UserStatusManager userStatusManager;

    private NetTipPlugin mNetTipPlugin;
    /**
     * Created only when isBigReadBook is true and a container is supplied; otherwise both fields
     * stay null.
     */
    private NetTipsContainer netTipsContainer;

    public NetCheckerComponentServiceImpl(ComponentProvider controllerProvider,
                                          MvpVideoPlayerPresenter videoPlayerPresenter,
                                          ViewGroup tipsContainer,
                                          boolean isBigReadBook, long mediaId, long stageId,
                                          UserStatusManager userStatusManager) {
        super(controllerProvider);
        this.userStatusManager = userStatusManager;
        // init must run before initTipsPlugin, because initTipsPlugin installs the report callback
        // on plugin.
        init(videoPlayerPresenter, mediaId, stageId);
        if (isBigReadBook) {
            initTipsPlugin(controllerProvider, tipsContainer, mediaId, stageId);
        }
    }

    private void init(MvpVideoPlayerPresenter videoPlayerPresenter, long mediaId, long stageId) {
        Context context = getControllerProvider().getContext();
        // The provider's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        // The config is loaded once for each field here and again for the stream address below;
        // the values read are the poor-network count and duration, plus two reading-mode flags for
        // this media and stage.
        NetInfo info = new NetInfo(activity,
                SwitchConfigLoader.load(mediaId, stageId).netConfig.poorNetCount,
                SwitchConfigLoader.load(mediaId, stageId).netConfig.poorNetDuration,
                BigReaderStateUtil.INSTANCE.isBigReadBookFakeLive(mediaId, stageId),
                BigReaderStateUtil.INSTANCE.isPeopleEndStyle(mediaId, stageId));
        // Captured by the request below, so each poll reads statistics for this one stream
        // address.
        String teacherStreamId = SwitchConfigLoader.load(mediaId, stageId).streamConfig.pullAddress;

        plugin = new NetCheckerPlugin(info, new NetRequest() {
            @Override
            public StreamStats getStaticsReport() {
                return videoPlayerPresenter.getStaticsReport(teacherStreamId);
            }

            @Override
            public void refreshRoom() {
                // The service is looked up at call time, so if the control bar service is missing
                // the refresh is simply skipped.
                IControlBarComponentService barService = ControllerProvider.getInstance().findServiceByInterface(IControlBarComponentService.class);
                if (barService != null) {
                    barService.refresh();
                }
            }

            // These overrides only delegate to the interface defaults: checking stays on, no
            // stream is pulled, no custom dialog is built, and nothing happens after the confirm
            // click.
            @Override
            public boolean needCheckStreamQuality() {
                return NetRequest.super.needCheckStreamQuality();
            }

            @Override
            public void pullTeacherStream() {
                NetRequest.super.pullTeacherStream();
            }

            @Override
            public void onShowNoWifiDia() {
                IPlayControllerComponentService service = ControllerProvider.getInstance().findServiceByInterface(IPlayControllerComponentService.class);
                if (service != null) {
                    // Playback is paused, with argument true, when the checker asks for the
                    // no-Wi-Fi reaction.
                    service.pause(true);
                }
            }

            @Override
            public NoWifiDialog generateDia() {
                return NetRequest.super.generateDia();
            }

            @Override
            public void onRefreshAfterConfirmClick() {
                NetRequest.super.onRefreshAfterConfirmClick();
            }
        });

        userStatusChangeListener = new UserStatusManager.DefaultUserStatusChangeListenerImpl() {
            @Override
            public void onLessonStatusUpdate() {
                if (userStatusManager == null) {
                    return;
                }
                int liveStatus = userStatusManager.liveStatus;
                // 直播状态为 2 或 4 时暂停网络检测
                if (liveStatus == 2 || liveStatus == 4) {
                    if (plugin != null) {
                        plugin.pauseCheck();
                    }
                }
            }
        };
        // Removed again in onDestroy; until then the manager holds this listener, which reaches
        // plugin through the enclosing instance.
        userStatusManager.addChangeListener(userStatusChangeListener);
    }

    private void initTipsPlugin(ComponentProvider controllerProvider, ViewGroup tipsContainer, long mediaId, long stageId) {
        if (tipsContainer == null) {
            return;
        }

        // Inside a RelativeLayout the tips view fills its parent; other containers get the default
        // layout params that addView generates.
        if (tipsContainer instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            netTipsContainer = new NetTipsContainer(controllerProvider.getContext());
            tipsContainer.addView(netTipsContainer, layoutParams);
        } else {
            netTipsContainer = new NetTipsContainer(controllerProvider.getContext());
            tipsContainer.addView(netTipsContainer);
        }
        // The context must be a LiveBaseActivity here; NetTipsInfo takes stageId before mediaId,
        // the reverse of this method's parameters.
        mNetTipPlugin = new NetTipPlugin(new NetTipsInfo((LiveBaseActivity) controllerProvider.getContext(), stageId, mediaId), new NetTipsRequester() {
            @Override
            public ViewGroup getContainer() {
                return netTipsContainer;
            }
        });
        // Routes the checker's stream reports and network changes to the tips plugin; the null
        // checks make them no-ops once onDestroy clears mNetTipPlugin.
        plugin.setReprotCallBack(new VideoReportCallBack() {
            @Override
            public void onReport(StreamStats stats) {
                if (mNetTipPlugin != null) {
                    mNetTipPlugin.notifyReport(stats);
                }
            }

            @Override
            public void onNetChange() {
                if (mNetTipPlugin != null) {
                    mNetTipPlugin.onNetChange();
                }
            }
        });
    }

    public void pauseNetCheck() {
        if (plugin != null) {
            plugin.pauseCheck();
        }
    }

    /**
     * Delegates to the plugin; pairs with pauseNetCheck and with the pause made by the status
     * listener.
     */
    public void restartCheck() {
        if (plugin != null) {
            plugin.restartCheck();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        plugin = null;

        // Detaches the tips view from the container it was added to in initTipsPlugin.
        if (netTipsContainer != null) {
            ((ViewGroup) netTipsContainer.getParent()).removeView(netTipsContainer);
        }
        mNetTipPlugin = null;

        if (userStatusManager != null) {
            // Unregisters the listener added in init, so the manager no longer calls back into
            // this destroyed service.
            userStatusManager.removeChangeListener(userStatusChangeListener);
        }
        userStatusManager = null;
    }

    @Override
    public void showNetFailDialog() {
        if (plugin != null) {
            plugin.showNetFailDialog();
        }
    }

    /**
     * A plain FrameLayout subtype that hosts the tips plugin's views and is handed out through
     * NetTipsRequester.getContainer.
     */
    public static final class NetTipsContainer extends FrameLayout {
        public NetTipsContainer(@NonNull Context context) {
            super(context);
        }
    }
}

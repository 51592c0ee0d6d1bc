/*
 * Runs a playback "more" menu built from a DefinitionPanel and a lazily created EyeProtectOverlay.
 * onMoreClick prepares the panel, syncs its enabled state with whether the overlay is open, then
 * shows it. The inner click listener given to the panel handles the eye-protect toggle and the
 * close button. The toggle is refused with a toast while the platform-wide eye-protect setting is
 * on. Otherwise it reports "EYE_VIEW_CLOSE", flips the overlay and records statistics. dismiss
 * also closes the overlay and drops the panel, so the controller is not reused after it.
 */
package com.syronix.airclass.live.playback.util;

import android.view.View;

import playback.data.PlaybackArgs;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;
import app.stat.StatKeys;
import eyeprotect.EyeProtectOverlay;
import logging.Logger2;
import statistics.Statistics;
import com.syronix.airclass.live.R;

public class MoreButtonController {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LiveBaseActivity activity;
    private EyeProtectOverlay menuView;
    private DefinitionPanel menuHelper;
    private int menuStyle;
    private ResultCallback<String> resultCallback;

    private PlaybackArgs config;

    public MoreButtonController(LiveBaseActivity activity, ResultCallback<String> callback, PlaybackArgs PlaybackArgs) {


        this.activity = activity;
        this.resultCallback = callback;
        this.config = PlaybackArgs;
        // config is read directly here, so it must be non-null when the controller is built.
        this.menuStyle = config.teachingType;

        // The panel receives the inner listener, so its clicks come back to this controller's
        // activity and callbacks.
        menuHelper = new DefinitionPanel(config, new MoreMenuClickListener());

    }

    public void onMoreClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18809, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger2.debug("nmediamanager morebtn  moreBtnView" + menuHelper);
        // prepare runs before showMenu because showMenu writes enabled state into the panel; show
        // comes last, once that state is set.
        menuHelper.prepare(activity);
        showMenu();
        menuHelper.show(activity);
    }

    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18810, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The result callback is told first, even if the panel has already been dropped.
        resultCallback.callback("VIEW_COLE");
        if (menuHelper != null) {
            menuHelper.dismiss();
        }
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18811, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        close();
        if (menuView != null && menuView.isShowing()) {
            menuView.close();
        }
        // After this, close still runs because it checks for null, but onMoreClick and
        // updateMenuState would need a new panel.
        menuHelper = null;
    }

    private void showMenu() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18812, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The overlay is created once and reused, so its open state carries over from one menu
        // opening to the next.
        if (menuView == null) {
            menuView = new EyeProtectOverlay(activity);

        }
        // The overlay's current open state is passed so that the panel's controls match it when
        // shown.
        menuHelper.applyEnabledState(menuView.isOpened(), activity);
    }

    public boolean isMenuShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18814, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns false when the overlay was never created.
        return menuView != null && menuView.isShowing();
    }

    public void setExpanded(boolean isExpand) {
        if (PatchProxy.proxy(new Object[]{new Byte(isExpand ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18815, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Expansion is passed on only to a showing overlay; otherwise the call is ignored.
        if (menuView != null && menuView.isShowing()) {
            menuView.setExpanded(isExpand);

        }
    }

    public class MoreMenuClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        MoreMenuClickListener() {
        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18817, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only these two view ids are handled; clicks on any other view do nothing.
            if (view.getId() == R.id.rl_share_wechat) {
                //平台护眼模式已开启  若开启 不处理
                if (ServiceProvider.get(UserService.class).isEyeProtectOpened()) {
                    ToastUtil.showToastText(activity.getResources().getString(R.string.eye_protect_opend));
                    Logger2.warn("平台护眼模式已开启, 不处理....");
                    return;
                }
                // The callback fires before the toggle, whichever direction the toggle then goes.
                resultCallback.callback("EYE_VIEW_CLOSE");
                updateMenuState();
            } else if (view.getId() == R.id.ic_share_panel_close) {
                close();
            }
        }
    }

    /**
     * 根据更多菜单中点击效果更新icon和播放器底层状态
     */
    private void updateMenuState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18813, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (menuView == null) {
            menuView = new EyeProtectOverlay(activity);
        }
        // A locked overlay is left unchanged, with no statistics, although the caller has already
        // sent "EYE_VIEW_CLOSE".
        if (menuView.isLocked()) return;
        // An open overlay is closed and a closed one is opened; the disabled-state argument is
        // true when closing and false when opening.
        if (menuView.isOpened()) {
            if (config != null) {
                if (config.isReportEnabled()) {
                    // The statistics event is sent only when reporting is enabled, while
                    // PlaybackLog.report below runs either way.
                    Statistics.onEvent("KZ_N4_9_2");
                }
            }
            menuHelper.applyDisabledState(true, activity);
            menuView.close();
            PlaybackLog.report(StatKeys.EYE_PROTECT_CLOSE, config);
        } else {
            if (config != null) {
                if (config.isReportEnabled()) {
                    Statistics.onEvent("KZ_N4_10_2");
                }
            }
            menuHelper.applyDisabledState(false, activity);
            menuView.open();
            PlaybackLog.report(StatKeys.EYE_PROTECT_OPEN, config);
        }
    }
}

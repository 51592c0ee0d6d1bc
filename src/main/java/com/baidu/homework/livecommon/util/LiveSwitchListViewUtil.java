/*
 * Extends SwitchListViewUtil so that the no-network state is shown with a caller-supplied view and
 * button instead of the base class's handling. showView sends NO_NETWORK_VIEW to
 * applyNoNetworkView and every other type to the superclass. applyNoNetworkView logs an event,
 * wires the retry listener when clicks are enabled, and displays the view through the
 * SwitchViewUtil built around the loading view. The constructor's isShowNoNetworkClick decides
 * whether the button or the whole view carries the refresh listener.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.baidu.homework.common.ui.util.SwitchViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.stat.StatLogger;

public class LiveSwitchListViewUtil extends SwitchListViewUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 是否显示无网络和无数据状态点击
     */
    private boolean showNoNetworkClick = true;
    private int pendingState;
    private View noNetworkButton;
    private View noNetworkView;
    private SwitchViewUtil switchViewUtil;

    private LiveSwitchListViewUtil(Activity actiivity, SwitchViewUtil mainView, View.OnClickListener tryAgainLisener) {
        super(actiivity, mainView, tryAgainLisener);
        // Keeps its own reference to mainView so that applyNoNetworkView calls showCustomView on
        // the same instance the superclass received.
        switchViewUtil = mainView;
    }

    public LiveSwitchListViewUtil(Activity activity, View loadingView, View noNetworkView, Button noNetworkButton,
                                  View.OnClickListener noNetRefrenshListener, boolean isShowNoNetworkClick) {
        // The superclass gets a null retry listener; the refresh listener is installed below
        // according to showNoNetworkClick.
        this(activity, new SwitchViewUtil(activity, loadingView), null);
        pendingState = 1 >> 1;
        this.noNetworkView = noNetworkView;
        this.noNetworkButton = noNetworkButton;
        this.showNoNetworkClick = isShowNoNetworkClick;

        if (showNoNetworkClick) {
            this.setViewOnClickListener(ViewType.NO_NETWORK_VIEW, noNetRefrenshListener);
        } else {
            // With clicks disabled, the button is hidden, the label text is replaced from a string
            // resource, and the whole view takes the listener; noNetworkView and noNetworkButton
            // must be non-null on this path.
            noNetworkButton.setVisibility(View.GONE);
            TextView textView = noNetworkView.findViewById(2131364275);
            textView.setText(activity.getResources().getString(2131821199));
            noNetworkView.setOnClickListener(noNetRefrenshListener);
        }
    }


    public void applyNoNetworkView(ViewType viewType, View view, View buttonView) {
        if (PatchProxy.proxy(new Object[]{viewType, view, buttonView}, this, changeQuickRedirect, false, 14511, new Class[]{ViewType.class, View.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        StatLogger.logEvent("YK_N383_2_1", "");
        if (showNoNetworkClick) {
            // The touch listener is cleared only on a view that already has a click listener.
            if (view.hasOnClickListeners()) {
                view.setOnTouchListener(null);
            }
            // The button receives the inherited mNoNetViewListaner only for NO_NETWORK_VIEW and
            // only when that listener is set; otherwise the button keeps whatever listener it had.
            if (viewType.equals(ViewType.NO_NETWORK_VIEW) && null != mNoNetViewListaner) {
                    buttonView.setOnClickListener(mNoNetViewListaner);
            }
        }
        switchViewUtil.showCustomView(view);
    }

    @Override
    public void showView(ViewType viewType) {
        if (PatchProxy.proxy(new Object[]{viewType}, this, changeQuickRedirect, false, 14510, new Class[]{ViewType.class}, Void.TYPE).isSupported) {
            return;
        }
        if (viewType.equals(ViewType.NO_NETWORK_VIEW)) {
            applyNoNetworkView(viewType, noNetworkView, noNetworkButton);
        } else {
            super.showView(viewType);
        }
    }
}
